/*
 * Supplies the HTTP logging interceptor from RetrofitModule with no other inputs, forming the
 * first link of the network chain.
 */
package com.raldeto.tnt.di.modules;

import dagger.internal.Factory;

import okhttp3.logging.HttpLoggingInterceptor;

public final class RetrofitModule_ProvideLoggingInterceptorFactory
    implements Factory<HttpLoggingInterceptor> {
  private final RetrofitModule module;

  public RetrofitModule_ProvideLoggingInterceptorFactory(RetrofitModule module) {
    this.module = module;
  }

  /**
   * Calls the module on every get; a null result throws NullPointerException.
   */
  @Override
  public HttpLoggingInterceptor get() {
    HttpLoggingInterceptor result = module.provideLoggingInterceptor();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<HttpLoggingInterceptor> create(RetrofitModule module) {
    return new RetrofitModule_ProvideLoggingInterceptorFactory(module);
  }
}
