/*
 * Same shape as the B factory but routes to provideRetrofitC: each get() fetches a client, a
 * converter and a base URL string from its providers and builds a new Retrofit from them.
 */
package app.inject.provider;

import app.common.RetrofitConverter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitCFactory implements Provider {
  public final AppModule appModule;

  public final Provider clientProvider;

  public final Provider converterFactoryProvider;

  /**
   * Supplies the String given to Retrofit.Builder.baseUrl; it is asked again on every get(), so
   * the URL is never fixed at construction.
   */
  public final Provider baseUrlProvider;

  public RetrofitCFactory(AppModule appModule, Provider clientProvider,
      Provider converterFactoryProvider, Provider baseUrlProvider) {
    this.appModule = appModule;
    this.clientProvider = clientProvider;
    this.converterFactoryProvider = converterFactoryProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public Retrofit get() {
    return proxyProvideRetrofitC(appModule, (OkHttpClient) clientProvider.get(), (RetrofitConverter) converterFactoryProvider.get(), (String) baseUrlProvider.get());
  }

  public static RetrofitCFactory create(AppModule appModule, Provider clientProvider,
      Provider converterFactoryProvider, Provider baseUrlProvider) {
    return new RetrofitCFactory(appModule, clientProvider, converterFactoryProvider, baseUrlProvider);
  }

  public static Retrofit proxyProvideRetrofitC(AppModule instance,
      OkHttpClient httpClient, RetrofitConverter factory, String baseUrl) {
    // A null from provideRetrofitC becomes NullPointerException, and a wrongly typed provider
    // value fails earlier in the casts of get().
    return Preconditions.checkNotNull(instance.provideRetrofitC(httpClient, factory, baseUrl));
  }
}
