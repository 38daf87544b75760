/*
 * Builds the OkHttpClient through RetrofitModule.provideClient, feeding it the interceptor taken
 * from loggingInterceptorProvider. The component wraps this factory in ScopedProvider, so Retrofit
 * receives one shared client.
 */
package com.raldeto.tnt.di.modules;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class RetrofitModule_ProvideClientFactory implements Factory<OkHttpClient> {
  private final RetrofitModule module;
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public RetrofitModule_ProvideClientFactory(
      RetrofitModule module, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  /**
   * Fetches the interceptor on each call. A null client from the module throws
   * NullPointerException rather than reaching Retrofit.
   */
  @Override
  public OkHttpClient get() {
    OkHttpClient result = module.provideClient(loggingInterceptorProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<OkHttpClient> create(
      RetrofitModule module, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new RetrofitModule_ProvideClientFactory(module, loggingInterceptorProvider);
  }
}
