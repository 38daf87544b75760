/*
 * Declares the app's one Dagger graph: RetrofitModule builds the HTTP client and Retrofit,
 * ApiModule turns Retrofit into CountryInfoApi, and CountryInfo wraps that API in
 * CountryInfoService. Each inject method fills the @Inject fields of the class it takes.
 */
package com.raldeto.tnt.di;

import com.raldeto.tnt.di.modules.ApiModule;
import com.raldeto.tnt.di.modules.CountryInfo;
import com.raldeto.tnt.di.modules.RetrofitModule;
import com.raldeto.tnt.managers.ChannelProgramManager;
import com.raldeto.tnt.mvp.presenters.HomePresenter;
import com.raldeto.tnt.ui.activities.DetailsActivity;
import com.raldeto.tnt.ui.activities.HomeActivity;
import com.raldeto.tnt.ui.activities.ProgramListActivity;
import com.raldeto.tnt.ui.fragments.ProgramListFragment;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = {RetrofitModule.class, ApiModule.class, CountryInfo.class})
public interface AppComponent {
    // ChannelProgramManager calls this from its own constructor.
    void inject(ChannelProgramManager channelProgramManager);

    void inject(ProgramListActivity programListActivity);

    void inject(DetailsActivity detailsActivity);

    void inject(HomeActivity homeActivity);

    void inject(ProgramListFragment programListFragment);

    void inject(HomePresenter homePresenter);
}
