/*
 * Produces CountryInfoService by giving the CountryInfoApi from countryInfoApiProvider to the
 * CountryInfo module. Building a service therefore first builds, or reuses, the whole Retrofit
 * chain behind that provider.
 */
package com.raldeto.tnt.di.modules;

import com.raldeto.tnt.app.CountryInfoApi;
import com.raldeto.tnt.mvp.CountryInfoService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CountryInfo_ProvideCountryInfoApiServiceFactory
    implements Factory<CountryInfoService> {
  private final CountryInfo module;
  private final Provider<CountryInfoApi> countryInfoApiProvider;

  public CountryInfo_ProvideCountryInfoApiServiceFactory(
      CountryInfo module, Provider<CountryInfoApi> countryInfoApiProvider) {
    this.module = module;
    this.countryInfoApiProvider = countryInfoApiProvider;
  }

  @Override
  public CountryInfoService get() {
    // The API is fetched on every call; whether it is new or reused depends on the provider passed
    // to create.
    CountryInfoService result = module.provideCountryInfoApiService(countryInfoApiProvider.get());
    // A null from the module raises NullPointerException, so injected fields never receive null.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<CountryInfoService> create(
      CountryInfo module, Provider<CountryInfoApi> countryInfoApiProvider) {
    return new CountryInfo_ProvideCountryInfoApiServiceFactory(module, countryInfoApiProvider);
  }
}
