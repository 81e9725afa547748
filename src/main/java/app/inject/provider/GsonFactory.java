/*
 * Provider for the configured Gson: each get() asks AppModule.provideGson, which builds a fresh
 * instance, and a null result throws NullPointerException.
 */
package app.inject.provider;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GsonFactory implements Provider {
  public final AppModule appModule;

  public GsonFactory(AppModule appModule) {
    this.appModule = appModule;
  }

  @Override
  public Gson get() {
    return proxyProvideGson(appModule);
  }

  public static GsonFactory create(AppModule appModule) {
    return new GsonFactory(appModule);
  }

  public static Gson proxyProvideGson(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideGson());
  }
}
