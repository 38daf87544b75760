/*
 * Dagger's field injector for HomePresenter: it keeps one provider per @Inject field and, on each
 * injectMembers call, asks both for a value and writes it straight into the package-visible field.
 * HomePresenter_Factory runs it right after construction.
 */
package com.raldeto.tnt.mvp.presenters;

import com.raldeto.tnt.managers.ChannelProgramManager;
import com.raldeto.tnt.mvp.CountryInfoService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills HomePresenter's two @Inject fields from their providers, asked again on every injection.
 */
public final class HomePresenter_MembersInjector implements MembersInjector<HomePresenter> {
  private final Provider<CountryInfoService> countryInfoServiceProvider;
  private final Provider<ChannelProgramManager> channelProgramManagerProvider;

  public HomePresenter_MembersInjector(
      Provider<CountryInfoService> countryInfoServiceProvider,
      Provider<ChannelProgramManager> channelProgramManagerProvider) {
    this.countryInfoServiceProvider = countryInfoServiceProvider;
    this.channelProgramManagerProvider = channelProgramManagerProvider;
  }

  @Override
  public void injectMembers(HomePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in declaration order; if the first provider throws, channelProgramManager
    // stays unset.
    instance.countryInfoService = countryInfoServiceProvider.get();
    instance.channelProgramManager = channelProgramManagerProvider.get();
  }

  /**
   * Only stores the providers; nothing is fetched until injectMembers.
   */
  public static MembersInjector<HomePresenter> create(
      Provider<CountryInfoService> countryInfoServiceProvider,
      Provider<ChannelProgramManager> channelProgramManagerProvider) {
    return new HomePresenter_MembersInjector(countryInfoServiceProvider, channelProgramManagerProvider);
  }
}
