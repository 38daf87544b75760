/*
 * Builds the graph's one CountryInfoService around the CountryInfoApi from ApiModule, so both
 * share Retrofit's client.
 */
package com.raldeto.tnt.di.modules;

import com.raldeto.tnt.app.CountryInfoApi;
import com.raldeto.tnt.mvp.CountryInfoService;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class CountryInfo {
    @Provides
    @Singleton
    CountryInfoService provideCountryInfoApiService(CountryInfoApi countryInfoApi) {
        return new CountryInfoService(countryInfoApi);
    }
}
