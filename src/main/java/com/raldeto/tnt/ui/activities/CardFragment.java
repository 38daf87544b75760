/*
 * Shows one TV channel as a card page in a pager. getInstance stores a position in the arguments,
 * and onCreateView uses it to pick the channel from TVChannelUtils.getChannelList(). The card
 * shows the channel logo through Glide and an underlined title. A touch click opens
 * ProgramListActivity with the channel's name and thumbnail. The inner button and the D-pad Center
 * key open VideoViewActivity with the name when the device is online, and show a toast otherwise.
 */
package com.raldeto.tnt.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.raldeto.tnt.R;
import com.raldeto.tnt.mvp.common.utils.ConnectivityUtils;
import com.raldeto.tnt.mvp.common.utils.TVChannelUtils;
import com.raldeto.tnt.mvp.common.utils.TextUtils;
import com.raldeto.tnt.mvp.models.ChannelTV;
import com.raldeto.tnt.ui.widgets.Slide;

public class CardFragment extends Fragment {
    private CardView cardView;
    private Slide shimmerViewContainer;

    /**
     * The position goes into the arguments Bundle so the system can rebuild the fragment with it.
     * It must be a valid index into the channel list.
     */
    public static Fragment getInstance(int position) {
        Fragment cardFragment = new CardFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        cardFragment.setArguments(bundle);
        return cardFragment;
    }

    @SuppressLint("DefaultLocale")
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.item_viewpager, container, false);
        int mPosition = getArguments().getInt("position");
        // Throws IndexOutOfBoundsException if the channel list has fewer entries than the stored
        // position needs.
        final ChannelTV channelTV = TVChannelUtils.getChannelList().get(mPosition);

        cardView = view.findViewById(R.id.cardView);

        cardView.setTag(mPosition);

        // Pressing down from the card moves focus to the home item of the bottom bar.
        cardView.setNextFocusDownId(R.id.navigation_home);
        // Focus tints the card transparent_blue, and white comes back when focus leaves.
        cardView.setOnFocusChangeListener((view1, hasFocus) -> view1.setBackgroundColor(hasFocus ? view1.getContext().getResources().getColor(R.color.transparent_blue) : Color.WHITE));
        // Blue only if the view is already selected when it is built; no line here changes that
        // state.
        cardView.setCardBackgroundColor(cardView.isSelected() ? Color.BLUE : Color.WHITE);
        // Center is consumed, so from the D-pad it opens the live stream and never triggers the
        // click listener (the program list). Touch clicks still open the program list. The stream
        // opens on the press; the release is consumed too.
        cardView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                final boolean isConnected = ConnectivityUtils.isConnected(getActivity());
                if (isConnected) {
                    Intent intent = new Intent(getActivity(), VideoViewActivity.class);
                    intent.putExtra("channelName", channelTV.getName());
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(),
                            "Il n'y a pas de connexion au internet, veuillez bien vérfier que vous étes connecté!",
                            Toast.LENGTH_LONG).show();
                }
                return true;
            }

            return false;
        });

        shimmerViewContainer = view.findViewById(R.id.slide);
        shimmerViewContainer.setText("Regarder en direct");
        // A resource boolean, so its value depends on the configuration qualifiers. It sets the
        // text size here and the logo height below.
        boolean isLanscape = view.getContext().getResources().getBoolean(R.bool.isLandscape);
        if (isLanscape) {
            shimmerViewContainer.setTextSize(15);
        } else {
            shimmerViewContainer.setTextSize(16);
        }

        // Allows up to eight times the current elevation; for example, 4 px allows up to 32 px.
        cardView.setMaxCardElevation(cardView.getCardElevation() * 8);


        final TextView titleView = view.findViewById(R.id.title);
        // A TextView runs a marquee only while it is selected, so this starts the scrolling if the
        // layout uses marquee ellipsizing.
        titleView.setSelected(true);
        final ImageView channelLogo = view.findViewById(R.id.channel_logo);
        final LinearLayout button = view.findViewById(R.id.button);

        // The channel name is the only format argument, and TextUtils.getSpannedText turns the
        // formatted string into styled text.
        titleView.setText(TextUtils.getSpannedText(String.format(getString(R.string.programm_tv_text), channelTV.getName())));
        titleView.setPaintFlags(titleView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Touch clicks only; the key listener consumes D-pad Center before it can become a click.
        cardView.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ProgramListActivity.class);
            intent.putExtra("channelName", channelTV.getName());
            intent.putExtra("channelThumbnail", channelTV.getThumbnail());
            startActivity(intent);
        });

        // Uses the same connectivity check and stream launch as the Center key above, so changes
        // must be made in both places.
        button.setOnClickListener(v -> {
            boolean isConnected = ConnectivityUtils.isConnected(getActivity());
            if (isConnected) {
                Intent intent = new Intent(getActivity(), VideoViewActivity.class);
                intent.putExtra("channelName", channelTV.getName());
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(),
                        "Il n'y a pas de connexion au internet, veuillez bien vérfier que vous étes connecté!",
                        Toast.LENGTH_LONG).show();
            }
        });

        boolean isTablet = getResources().getBoolean(R.bool.isTablet);

        DrawableRequestBuilder mRequestBuilder = Glide.with(getActivity())
                .load(channelTV.getThumbnail());
        // Tablets load the logo at 400 by 300. Phones load it 600 wide, with a height of 150 in
        // landscape and 600 in portrait.
        final int width = isTablet ? 400 : 600;
        if (isTablet) {
            mRequestBuilder.override(width, 300).into(channelLogo);
        } else if (isLanscape) {
            mRequestBuilder.override(width, 150).into(channelLogo);
        } else {
            mRequestBuilder.override(width, 600).into(channelLogo);
        }

        return view;
    }

    /**
     * Null until onCreateView has run.
     */
    public CardView getCardView() {
        return cardView;
    }

}
