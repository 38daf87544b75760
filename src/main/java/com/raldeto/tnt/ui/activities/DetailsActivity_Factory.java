/*
 * Dagger factory that builds a DetailsActivity with its constructor and then runs the members
 * injector on it before returning it.
 */
package com.raldeto.tnt.ui.activities;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class DetailsActivity_Factory implements Factory<DetailsActivity> {
  private final MembersInjector<DetailsActivity> membersInjector;

  public DetailsActivity_Factory(MembersInjector<DetailsActivity> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public DetailsActivity get() {
    DetailsActivity activity = new DetailsActivity();
    membersInjector.injectMembers(activity);
    return activity;
  }

  /**
   * Static entry point that wraps the given injector in a new factory.
   */
  public static Factory<DetailsActivity> create(MembersInjector<DetailsActivity> membersInjector) {
    return new DetailsActivity_Factory(membersInjector);
  }
}
