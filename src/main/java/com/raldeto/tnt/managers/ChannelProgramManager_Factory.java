package com.raldeto.tnt.managers;

import dagger.internal.Factory;

/**
 * Creates a ChannelProgramManager with its @Inject constructor. DaggerAppComponent wraps it in a
 * ScopedProvider, so the graph shares one.
 */
public enum ChannelProgramManager_Factory implements Factory<ChannelProgramManager> {
  INSTANCE;

  @Override
  public ChannelProgramManager get() {
    return new ChannelProgramManager();
  }

  public static Factory<ChannelProgramManager> create() {
    return INSTANCE;
  }
}
