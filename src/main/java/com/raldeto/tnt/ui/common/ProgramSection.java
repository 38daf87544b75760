/*
 * Renders one channel as a section of a sectioned RecyclerView: a header with the channel's title
 * and logo, then one section_item row per programme of list. Rows are filled through the static
 * bindProgram, while the like button, the TV focus setup and the header's link to
 * ProgramListActivity belong to the section. A like tap flips the Program in memory, redraws the
 * star and hands the change to FavoriteTask, which writes it to Room.
 */
package com.raldeto.tnt.ui.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.raldeto.tnt.R;
import com.raldeto.tnt.app.TntFranceApp;
import com.raldeto.tnt.managers.DaoAccessProgram;
import com.raldeto.tnt.mvp.models.Program;
import com.raldeto.tnt.ui.activities.DetailsActivity;
import com.raldeto.tnt.ui.activities.ProgramListActivity;
import com.raldeto.tnt.utils.AndroidUtils;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.List;

/**
 * One channel of the Tonight screen: its header, then its programmes, each with a like button that
 * stores the programme as a favourite or removes it.
 */
public class ProgramSection extends StatelessSection {

    /**
     * Shown in the header and passed to ProgramListActivity as "channelName".
     */
    private final String title;
    /**
     * The programmes drawn as rows; the row count is its size.
     */
    private final List<Program> list;
    /**
     * Only its first programme is read, for the header logo; it may be null or empty.
     */
    private final List<Program> channelList;
    /**
     * A category equal to this is drawn in blue; it must not be null, since bindProgram calls
     * equals on it.
     */
    private final String filtredCategory;
    /**
     * Passed in by the caller; it is used only as the TV row tag.
     */
    private final int positionItem;

    public ProgramSection(String title, List<Program> list, List<Program> channelList, String filtredCategory, int position) {
        // The library inflates section_item for rows and section_header for the header.
        super(SectionParameters.builder()
                .itemResourceId(R.layout.section_item)
                .headerResourceId(R.layout.section_header)
                .build());
        this.title = title;
        this.list = list;
        this.channelList = channelList;
        this.filtredCategory = filtredCategory;
        this.positionItem = position;
    }

    @Override
    public int getContentItemsTotal() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final Context context = itemHolder.rootView.getContext();
        // The Program object itself, not a copy, so a like tap changes what later binds of this
        // position show.
        final Program program = list.get(position);

        // On TV the card is focusable and carries its section index for the screen's onKeyDown.
        if (AndroidUtils.isAndroidTV(context)) {
            itemHolder.rootView.setClickable(true);
            itemHolder.rootView.setFocusableInTouchMode(true);
            itemHolder.rootView.setFocusable(true);
            itemHolder.rootView.setTag(positionItem);
            // setForeground on a plain View exists only from API 23, so older TV devices get no
            // focus drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                itemHolder.rootView.setForeground(context.getDrawable(R.drawable.custom_bg));
            }
        }

        bindProgram(itemHolder, program, filtredCategory);

        // Set on every bind, since a recycled row would otherwise keep the previous programme's
        // star and listener.
        showFavorite(itemHolder.tvLikeImageView, program);
        itemHolder.tvLikeImageView.setOnClickListener(v -> {
            // Memory first, so the star updates at once; the database write follows in the
            // background.
            program.setFavorite(!program.isFavorite());
            showFavorite(itemHolder.tvLikeImageView, program);
            // execute() queues tasks on AsyncTask's single serial thread, so quick taps reach Room
            // in tap order; each task reads favorite when it runs.
            new FavoriteTask(TntFranceApp.getDatabase(context).daoAccessProgram(), program).execute();
        });
    }

    /**
     * Shows a programme in a section_item row, its category in blue when it is filtredCategory; a
     * click opens its details and the share button a chooser.
     */
    public static void bindProgram(ItemViewHolder holder, Program program, String filtredCategory) {
        final Context context = holder.rootView.getContext();
        // Hidden rather than left empty, so the badge takes no space.
        if (!program.getDiffusionState().isEmpty()) {
            holder.programState.setText(program.getDiffusionState());
            holder.programState.setVisibility(View.VISIBLE);
        } else {
            holder.programState.setVisibility(View.GONE);
        }
        holder.programCategory.setText(program.getCategory());
        // equals is exact, so a category that differs only in case stays gray.
        if (filtredCategory.equals(program.getCategory())) {
            holder.programCategory.setTextColor(ContextCompat.getColor(context, R.color.blue));
        } else {
            holder.programCategory.setTextColor(Color.GRAY);
        }
        holder.programDuration.setText(program.getDuration());
        holder.tvTitle.setText(program.getName());
        holder.tvTime.setText(program.getTime());

        // For a link containing "64x90" this asks for the 355x200 size; other links pass through
        // unchanged.
        final String thumb = program.getThumbnailLink().replace("64x90", "355x200");
        // Neither disk nor memory cache is used, so every bind loads the image afresh; dontAnimate
        // avoids a fade on recycled rows.
        Glide.with(context).load(thumb)
                .placeholder(R.drawable.ic_channel_holder)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate()
                .into(holder.imgView);

        // Opens DetailsActivity with the six extras it reads.
        holder.rootView.setOnClickListener(v -> {
            Intent intent = new Intent(context, DetailsActivity.class);
            intent.putExtra("item_id_extra_key", program.getLink());
            intent.putExtra("channel_name_id_extra_key", program.getChannelName());
            // The enlarged thumbnail address, the same one shown in the row.
            intent.putExtra("thumb_id_extra_key", thumb);
            intent.putExtra("title_id_extra_key", program.getName());
            intent.putExtra("time_id_extra_key", program.getTime());
            intent.putExtra("category_id_extra_key", program.getCategory());
            context.startActivity(intent);
        });

        holder.tvShareImageView.setOnClickListener(v -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // Both texts fill their format strings with the channel name only.
            sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                    String.format(context.getString(R.string.now_program), program.getChannelName()));
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    String.format(context.getString(R.string.share_details_program_text), program.getChannelName()));
            // The chooser makes the user pick the target app each time, under the share_program
            // title.
            context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share_program)));
        });
    }

    /**
     * Sets the star from favorite, so it always matches the Program's current state.
     */
    private static void showFavorite(ImageView likeView, Program program) {
        likeView.setImageResource(program.isFavorite() ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        final Context context = headerHolder.viewHolder.getContext();
        headerHolder.tvChannelTitle.setText(title);

        // The logo comes from the channel's first programme, so a channel with none shows only
        // its title and gets no click handler.
        if (channelList != null && !channelList.isEmpty()) {
            // Enlarges the logo by swapping "30x30" for "200x200"; the same address is passed on
            // as "channelThumbnail".
            String linkURL = channelList.get(0).getChannelLinkLogo().replace("30x30", "200x200");
            Glide.with(context).load(linkURL)
                    .placeholder(R.drawable.ic_channel_holder)
                    .centerCrop()
                    .dontAnimate()
                    .into(headerHolder.imgChannelLogo);

            // Opens ProgramListActivity with the two extras it reads.
            headerHolder.viewHolder.setOnClickListener(view -> {
                Intent intent = new Intent(context, ProgramListActivity.class);
                intent.putExtra("channelName", title);
                intent.putExtra("channelThumbnail", linkURL);
                context.startActivity(intent);
            });
        }
    }

    /**
     * Stores the programme when it is a favourite and removes it otherwise, off the main thread.
     */
    private static class FavoriteTask extends AsyncTask<Void, Void, Void> {
        private final DaoAccessProgram dao;
        private final Program program;

        FavoriteTask(DaoAccessProgram dao, Program program) {
            this.dao = dao;
            this.program = program;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Insert uses REPLACE, so liking an already stored programme overwrites its row;
            // delete matches by id.
            if (program.isFavorite()) {
                dao.insertProgram(program);
            } else {
                dao.deleteProgram(program);
            }
            return null;
        }
    }

    /**
     * Views of section_header, looked up once per holder.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvChannelTitle;
        private final ImageView imgChannelLogo;
        private final View viewHolder;

        HeaderViewHolder(View view) {
            super(view);
            viewHolder = view;
            tvChannelTitle = view.findViewById(R.id.tvChannelTitle);
            imgChannelLogo = view.findViewById(R.id.imgChannelLogo);
        }
    }

    /**
     * The views of a section_item row. ProgramListFragment binds its rows with it too.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvTitle;
        public final ImageView imgView;
        public final TextView tvTime;
        public final TextView programDuration;
        public final TextView programCategory;
        public final TextView programState;
        public final ImageView tvLikeImageView;
        public final ImageView tvShareImageView;
        /**
         * The whole row, used for clicks, focus and the Context.
         */
        public final View rootView;

        /**
         * Looks up each view once so that later binds reuse it.
         */
        public ItemViewHolder(View view) {
            super(view);
            rootView = view;
            tvTitle = view.findViewById(R.id.tvTitle);
            imgView = view.findViewById(R.id.imgView);
            tvTime = view.findViewById(R.id.tvTime);
            programDuration = view.findViewById(R.id.duration_id);
            programCategory = view.findViewById(R.id.category_id);
            programState = view.findViewById(R.id.program_live_state);
            tvLikeImageView = view.findViewById(R.id.likeImageView);
            tvShareImageView = view.findViewById(R.id.shareImageView);
        }
    }
}
