/*
 * Dagger's field injector for HomeActivity, built by create from the injector of its supertype and
 * a HomePresenter provider. injectMembers rejects null, hands the activity to the supertype
 * injector, then sets presenter.
 */
package com.raldeto.tnt.ui.activities;

import com.raldeto.tnt.mvp.presenters.HomePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Runs the supertype's injector, then sets HomeActivity's presenter from its provider.
 */
public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final MembersInjector<? super HomeActivity> supertypeInjector;
  private final Provider<HomePresenter> presenterProvider;

  public HomeActivity_MembersInjector(
      MembersInjector<? super HomeActivity> supertypeInjector, Provider<HomePresenter> presenterProvider) {
    this.supertypeInjector = supertypeInjector;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields come first, so the base class is filled before this subclass's field.
    supertypeInjector.injectMembers(instance);
    // The provider is asked again on every injection, so each new activity instance gets its own
    // lookup.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<HomeActivity> create(
      MembersInjector<? super HomeActivity> supertypeInjector, Provider<HomePresenter> presenterProvider) {
    return new HomeActivity_MembersInjector(supertypeInjector, presenterProvider);
  }
}
