/*
 * Produces CountryInfoApi by passing the Retrofit instance from retrofitProvider to
 * ApiModule.provideCountryInfoApi. create is the static entry point used while the component is
 * wired.
 */
package com.raldeto.tnt.di.modules;

import com.raldeto.tnt.app.CountryInfoApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideCountryInfoApiFactory
    implements Factory<CountryInfoApi> {
  private final ApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideCountryInfoApiFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Each call fetches Retrofit and asks the module again; any reuse comes only from a wrapping
   * ScopedProvider. A null result throws instead of being returned.
   */
  @Override
  public CountryInfoApi get() {
    CountryInfoApi result = module.provideCountryInfoApi(retrofitProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<CountryInfoApi> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideCountryInfoApiFactory(module, retrofitProvider);
  }
}
