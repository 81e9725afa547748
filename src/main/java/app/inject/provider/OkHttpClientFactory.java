/*
 * Gathers the four inputs of AppModule.provideOkHttpClient from separate providers and calls it on
 * every get(), so each get() yields a new client. The providers are stored as given and are only
 * asked for values at get() time, never at construction.
 */
package app.inject.provider;

import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;
import data.interceptor.NetworkInterceptor;
import data.interceptor.RequestInterceptor;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Provider {
  public final AppModule appModule;

  /**
   * Must yield an okhttp3.Cache; the value becomes the client's response cache.
   */
  public final Provider cacheProvider;

  public final Provider loggingInterceptorProvider;

  public final Provider requestInterceptorProvider;

  public final Provider networkInterceptorProvider;

  public OkHttpClientFactory(AppModule appModule, Provider cacheProvider,
      Provider loggingInterceptorProvider, Provider requestInterceptorProvider,
      Provider networkInterceptorProvider) {
    this.appModule = appModule;
    this.cacheProvider = cacheProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.requestInterceptorProvider = requestInterceptorProvider;
    this.networkInterceptorProvider = networkInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The providers are called left to right, cache first; a value of the wrong type throws
    // ClassCastException before provideOkHttpClient runs. Because the cache provider is asked anew
    // each time, one that creates a fresh Cache gives every client its own Cache object.
    return proxyProvideOkHttpClient(appModule, (Cache) cacheProvider.get(), (HttpLoggingInterceptor) loggingInterceptorProvider.get(), (RequestInterceptor) requestInterceptorProvider.get(), (NetworkInterceptor) networkInterceptorProvider.get());
  }

  public static OkHttpClientFactory create(AppModule appModule, Provider cacheProvider,
      Provider loggingInterceptorProvider, Provider requestInterceptorProvider,
      Provider networkInterceptorProvider) {
    return new OkHttpClientFactory(appModule, cacheProvider, loggingInterceptorProvider, requestInterceptorProvider, networkInterceptorProvider);
  }

  public static OkHttpClient proxyProvideOkHttpClient(AppModule instance, Cache cache,
      HttpLoggingInterceptor loggingInterceptor, RequestInterceptor requestInterceptor,
      NetworkInterceptor networkInterceptor) {
    return Preconditions.checkNotNull(instance.provideOkHttpClient(cache, loggingInterceptor, requestInterceptor, networkInterceptor));
  }
}
