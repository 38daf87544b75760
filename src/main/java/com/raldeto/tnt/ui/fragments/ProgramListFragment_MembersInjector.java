/*
 * Used by the injection framework for ProgramListFragment. It can assign the fragment's
 * package-private channelProgramManager field directly because it sits in the same package. create
 * is the static factory that pairs the supertype injector with the manager's provider.
 */
package com.raldeto.tnt.ui.fragments;

import com.raldeto.tnt.managers.ChannelProgramManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Runs the supertype's injector, then sets the fragment's ChannelProgramManager from its provider.
 */
public final class ProgramListFragment_MembersInjector implements MembersInjector<ProgramListFragment> {
  private final MembersInjector<? super ProgramListFragment> supertypeInjector;
  private final Provider<ChannelProgramManager> channelProgramManagerProvider;

  public ProgramListFragment_MembersInjector(
      MembersInjector<? super ProgramListFragment> supertypeInjector,
      Provider<ChannelProgramManager> channelProgramManagerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.channelProgramManagerProvider = channelProgramManagerProvider;
  }

  @Override
  public void injectMembers(ProgramListFragment instance) {
    // Fails at once with an explicit message, before the supertype injector or the field
    // assignment is reached.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Whether fragments and other clients share one manager depends on what this provider returns.
    // TntFranceAppTest checks that the presenter and the fragment get the same instance.
    instance.channelProgramManager = channelProgramManagerProvider.get();
  }

  public static MembersInjector<ProgramListFragment> create(
      MembersInjector<? super ProgramListFragment> supertypeInjector,
      Provider<ChannelProgramManager> channelProgramManagerProvider) {
    return new ProgramListFragment_MembersInjector(supertypeInjector, channelProgramManagerProvider);
  }
}
