/*
 * Supplies CountryInfoApi by letting the shared Retrofit build an implementation; @Singleton keeps
 * one per component.
 */
package com.raldeto.tnt.di.modules;

import com.raldeto.tnt.app.CountryInfoApi;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;

@Module
public class ApiModule {
    @Provides
    @Singleton
    CountryInfoApi provideCountryInfoApi(Retrofit retrofit) {
        return retrofit.create(CountryInfoApi.class);
    }
}
