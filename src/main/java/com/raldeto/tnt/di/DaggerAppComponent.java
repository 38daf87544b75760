/*
 * Implements AppComponent by wiring providers into one chain. An HTTP logging interceptor feeds
 * the OkHttp client, which feeds Retrofit, then CountryInfoApi, then CountryInfoService, alongside
 * a ChannelProgramManager that needs no inputs. Builder collects the three modules and passes
 * itself to the private constructor, which runs initialize once to create every provider and
 * injector. The inject methods then fill fields of activities, the fragment and the presenter from
 * those providers.
 */
package com.raldeto.tnt.di;

import com.raldeto.tnt.app.CountryInfoApi;
import com.raldeto.tnt.di.modules.ApiModule;
import com.raldeto.tnt.di.modules.ApiModule_ProvideCountryInfoApiFactory;
import com.raldeto.tnt.di.modules.CountryInfo;
import com.raldeto.tnt.di.modules.CountryInfo_ProvideCountryInfoApiServiceFactory;
import com.raldeto.tnt.di.modules.RetrofitModule;
import com.raldeto.tnt.di.modules.RetrofitModule_ProvideClientFactory;
import com.raldeto.tnt.di.modules.RetrofitModule_ProvideLoggingInterceptorFactory;
import com.raldeto.tnt.di.modules.RetrofitModule_ProvideRetrofitFactory;
import com.raldeto.tnt.managers.ChannelProgramManager;
import com.raldeto.tnt.managers.ChannelProgramManager_Factory;
import com.raldeto.tnt.mvp.CountryInfoService;
import com.raldeto.tnt.mvp.presenters.HomePresenter;
import com.raldeto.tnt.mvp.presenters.HomePresenter_Factory;
import com.raldeto.tnt.mvp.presenters.HomePresenter_MembersInjector;
import com.raldeto.tnt.ui.activities.DetailsActivity;
import com.raldeto.tnt.ui.activities.HomeActivity;
import com.raldeto.tnt.ui.activities.HomeActivity_MembersInjector;
import com.raldeto.tnt.ui.activities.ProgramListActivity;
import com.raldeto.tnt.ui.fragments.ProgramListFragment;
import com.raldeto.tnt.ui.fragments.ProgramListFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  private Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

  private Provider<OkHttpClient> provideClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<CountryInfoApi> provideCountryInfoApiProvider;

  private Provider<CountryInfoService> provideCountryInfoApiServiceProvider;

  private Provider<ChannelProgramManager> channelProgramManagerProvider;

  private MembersInjector<HomeActivity> homeActivityMembersInjector;

  private MembersInjector<HomePresenter> homePresenterMembersInjector;

  private Provider<HomePresenter> homePresenterProvider;

  private MembersInjector<ProgramListFragment> programListFragmentMembersInjector;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Same as builder().build(), so every module is its default instance.
   */
  public static AppComponent create() {
    return builder().build();
  }

  /**
   * Order matters because each factory captures the provider field assigned before it. Creating a
   * provider ahead of its dependency would hand it a field that is still null. ScopedProvider
   * keeps the first object it obtains, so each link of the chain exists once per component.
   */
  private void initialize(final Builder builder) {
    this.provideLoggingInterceptorProvider =
        ScopedProvider.create(
            RetrofitModule_ProvideLoggingInterceptorFactory.create(builder.retrofitModule));
    this.provideClientProvider =
        ScopedProvider.create(
            RetrofitModule_ProvideClientFactory.create(
                builder.retrofitModule, provideLoggingInterceptorProvider));
    this.provideRetrofitProvider =
        ScopedProvider.create(
            RetrofitModule_ProvideRetrofitFactory.create(builder.retrofitModule, provideClientProvider));
    this.provideCountryInfoApiProvider =
        ScopedProvider.create(
            ApiModule_ProvideCountryInfoApiFactory.create(builder.apiModule, provideRetrofitProvider));
    this.provideCountryInfoApiServiceProvider =
        ScopedProvider.create(
            CountryInfo_ProvideCountryInfoApiServiceFactory.create(
                builder.countryInfo, provideCountryInfoApiProvider));
    // A single scoped ChannelProgramManager is shared by HomePresenter and ProgramListFragment
    // injection.
    this.channelProgramManagerProvider = ScopedProvider.create(ChannelProgramManager_Factory.create());
    // Sets the service and the manager on a HomePresenter. It is used both by
    // inject(HomePresenter) and through homePresenterProvider.
    this.homePresenterMembersInjector =
        HomePresenter_MembersInjector.create(
            provideCountryInfoApiServiceProvider, channelProgramManagerProvider);
    // Not wrapped in ScopedProvider, so nothing in this component caches presenters.
    this.homePresenterProvider = HomePresenter_Factory.create(homePresenterMembersInjector);
    // The first argument is a no-op injector, so the presenter from homePresenterProvider is the
    // only dependency supplied.
    this.homeActivityMembersInjector =
        HomeActivity_MembersInjector.create(MembersInjectors.noOp(), homePresenterProvider);
    this.programListFragmentMembersInjector =
        ProgramListFragment_MembersInjector.create(
            MembersInjectors.noOp(), channelProgramManagerProvider);
  }

  /**
   * This method and the next two use a no-op injector, so the object passed in is left unchanged.
   */
  @Override
  public void inject(ChannelProgramManager channelProgramManager) {
    MembersInjectors.<ChannelProgramManager>noOp().injectMembers(channelProgramManager);
  }

  @Override
  public void inject(ProgramListActivity programListActivity) {
    MembersInjectors.<ProgramListActivity>noOp().injectMembers(programListActivity);
  }

  @Override
  public void inject(DetailsActivity detailsActivity) {
    MembersInjectors.<DetailsActivity>noOp().injectMembers(detailsActivity);
  }

  @Override
  public void inject(HomeActivity homeActivity) {
    homeActivityMembersInjector.injectMembers(homeActivity);
  }

  @Override
  public void inject(ProgramListFragment programListFragment) {
    programListFragmentMembersInjector.injectMembers(programListFragment);
  }

  @Override
  public void inject(HomePresenter homePresenter) {
    homePresenterMembersInjector.injectMembers(homePresenter);
  }

  public static final class Builder {
    private CountryInfo countryInfo;

    private ApiModule apiModule;

    private RetrofitModule retrofitModule;

    private Builder() {}

    /**
     * Any module not set is created with its no-argument constructor. The setters reject null with
     * NullPointerException, so initialize never receives a null module.
     */
    public AppComponent build() {
      if (countryInfo == null) {
        this.countryInfo = new CountryInfo();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (retrofitModule == null) {
        this.retrofitModule = new RetrofitModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder countryInfo(CountryInfo countryInfo) {
      if (countryInfo == null) {
        throw new NullPointerException("countryInfo");
      }
      this.countryInfo = countryInfo;
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      if (apiModule == null) {
        throw new NullPointerException("apiModule");
      }
      this.apiModule = apiModule;
      return this;
    }

    public Builder retrofitModule(RetrofitModule retrofitModule) {
      if (retrofitModule == null) {
        throw new NullPointerException("retrofitModule");
      }
      this.retrofitModule = retrofitModule;
      return this;
    }
  }
}
