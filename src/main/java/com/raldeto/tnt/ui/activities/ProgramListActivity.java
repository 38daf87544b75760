/*
 * Screen for one channel: it takes the channel name and logo address from the launching intent,
 * shows them in the toolbar and the header image, and hosts a ProgramListFragment for that name in
 * R.id.container. The up arrow closes it.
 */
package com.raldeto.tnt.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.raldeto.tnt.R;
import com.raldeto.tnt.app.TntFranceApp;
import com.raldeto.tnt.ui.fragments.ProgramListFragment;

/**
 * A channel's programmes, from the extras "channelName" and "channelThumbnail" (its logo's address).
 */
public class ProgramListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TntFranceApp.getAppComponent().inject(this);
        setContentView(R.layout.activity_program_list);
        String channelName = getIntent().getStringExtra("channelName");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is present; a
        // missing extra gives no title.
        getSupportActionBar().setTitle(channelName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView channelLogo = findViewById(R.id.channel_logo);
        // The placeholder shows while the logo loads or when the address is missing.
        Glide.with(this).load(getIntent().getStringExtra("channelThumbnail"))
                .placeholder(R.drawable.ic_channel_holder)
                .into(channelLogo);

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ProgramListFragment.getInstance(channelName))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
