/*
 * Home screen that pages through one card per home channel. onCreate injects the presenter, counts
 * TVChannelUtils' channels and gives a ViewPager an adapter that builds a CardFragment for each
 * position; the layout comes from getContentViewId and the selected navigation item from
 * getNavigationMenuItemId.
 */
package com.raldeto.tnt.ui.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raldeto.tnt.R;
import com.raldeto.tnt.app.TntFranceApp;
import com.raldeto.tnt.mvp.common.utils.TVChannelUtils;
import com.raldeto.tnt.mvp.presenters.HomePresenter;

import javax.inject.Inject;

/**
 * The launcher: one CardFragment card per channel of TVChannelUtils.getChannelList().
 */
public class HomeActivity extends BaseActivity {

    @Inject
    HomePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TntFranceApp.getAppComponent().inject(this);

        // Counted once, so the pager's size stays fixed while this activity lives.
        final int channelCount = TVChannelUtils.getChannelList().size();
        ViewPager viewPager = findViewById(R.id.viewpager);
        // Only the page on screen is resumed; pages left behind have their state saved and their
        // fragments destroyed.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return CardFragment.getInstance(position);
            }

            @Override
            public int getCount() {
                return channelCount;
            }
        });
    }

    @Override
    int getContentViewId() {
        return R.layout.activity_home;
    }

    @Override
    int getNavigationMenuItemId() {
        return R.id.navigation_home;
    }
}
