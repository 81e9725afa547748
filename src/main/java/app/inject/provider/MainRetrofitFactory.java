/*
 * Assembles the fixed-host Retrofit from two upstream providers: on every get() it pulls an
 * OkHttpClient and a RetrofitConverter, then passes both with the module to provideMainRetrofit.
 */
package app.inject.provider;

import app.common.RetrofitConverter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class MainRetrofitFactory implements Provider {
  public final AppModule appModule;

  public final Provider clientProvider;

  public final Provider converterFactoryProvider;

  public MainRetrofitFactory(AppModule appModule, Provider clientProvider,
      Provider converterFactoryProvider) {
    this.appModule = appModule;
    this.clientProvider = clientProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are called on each get(), client first and converter second, and the casts
    // throw ClassCastException if either yields the wrong type.
    return proxyProvideMainRetrofit(appModule, (OkHttpClient) clientProvider.get(), (RetrofitConverter) converterFactoryProvider.get());
  }

  public static MainRetrofitFactory create(AppModule appModule, Provider clientProvider,
      Provider converterFactoryProvider) {
    return new MainRetrofitFactory(appModule, clientProvider, converterFactoryProvider);
  }

  public static Retrofit proxyProvideMainRetrofit(AppModule instance,
      OkHttpClient httpClient, RetrofitConverter factory) {
    // A null Retrofit from the module becomes a NullPointerException.
    return Preconditions.checkNotNull(instance.provideMainRetrofit(httpClient, factory));
  }
}
