package com.raldeto.tnt.mvp.presenters;

import com.raldeto.tnt.managers.ChannelProgramManager;
import com.raldeto.tnt.mvp.CountryInfoService;

import javax.inject.Inject;

/**
 * The home screen's presenter. Its fields are filled by HomePresenter_MembersInjector.
 */
public class HomePresenter {
    @Inject
    CountryInfoService countryInfoService;

    @Inject
    ChannelProgramManager channelProgramManager;

    @Inject
    public HomePresenter() {
    }
}
