/*
 * Lets the injector obtain the OkHttp logging interceptor through a Provider: get() and the static
 * proxyProvideImageLoader both route to provideImageLoader, and checkNotNull turns a null into
 * NullPointerException.
 */
package app.inject.provider;

import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

import javax.inject.Provider;

/**
 * Provides the HttpLoggingInterceptor from provideImageLoader; each get() creates a new one that
 * writes through AppModule.logOkHttp.
 */
public final class ImageLoaderFactory implements Provider {
  public final AppModule appModule;

  public ImageLoaderFactory(AppModule appModule) {
    this.appModule = appModule;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return proxyProvideImageLoader(appModule);
  }

  public static ImageLoaderFactory create(AppModule appModule) {
    return new ImageLoaderFactory(appModule);
  }

  /**
   * Static entry point that works without a factory instance.
   */
  public static HttpLoggingInterceptor proxyProvideImageLoader(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideImageLoader());
  }
}
