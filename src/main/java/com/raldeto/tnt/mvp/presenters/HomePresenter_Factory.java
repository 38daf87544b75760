package com.raldeto.tnt.mvp.presenters;

import dagger.MembersInjector;
import dagger.internal.Factory;

/**
 * Creates a new HomePresenter on every get() and fills its fields with membersInjector. Not scoped.
 */
public final class HomePresenter_Factory implements Factory<HomePresenter> {
  private final MembersInjector<HomePresenter> membersInjector;

  public HomePresenter_Factory(MembersInjector<HomePresenter> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public HomePresenter get() {
    HomePresenter instance = new HomePresenter();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<HomePresenter> create(MembersInjector<HomePresenter> membersInjector) {
    return new HomePresenter_Factory(membersInjector);
  }
}
