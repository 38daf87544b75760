/*
 * Builds Retrofit through RetrofitModule.provideRetrofit from the OkHttpClient given by
 * clientProvider, so the CountryInfoApi factory depends on this one.
 */
package com.raldeto.tnt.di.modules;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final RetrofitModule module;
  private final Provider<OkHttpClient> clientProvider;

  public RetrofitModule_ProvideRetrofitFactory(
      RetrofitModule module, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  /**
   * Each call fetches the client and asks the module again; reuse comes only from a wrapping
   * ScopedProvider. A null result throws NullPointerException.
   */
  @Override
  public Retrofit get() {
    Retrofit result = module.provideRetrofit(clientProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<Retrofit> create(
      RetrofitModule module, Provider<OkHttpClient> clientProvider) {
    return new RetrofitModule_ProvideRetrofitFactory(module, clientProvider);
  }
}
