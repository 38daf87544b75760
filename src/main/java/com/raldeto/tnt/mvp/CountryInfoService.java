package com.raldeto.tnt.mvp;

import com.raldeto.tnt.app.CountryInfoApi;

/**
 * Wraps CountryInfoApi for the presenters. Nothing calls it yet.
 */
public class CountryInfoService {
    private final CountryInfoApi countryInfoApi;

    public CountryInfoService(CountryInfoApi countryInfoApi) {
        this.countryInfoApi = countryInfoApi;
    }
}
