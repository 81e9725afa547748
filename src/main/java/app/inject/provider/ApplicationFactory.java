/*
 * Provider that returns the Application held by its AppModule; each get() reads it again through
 * provideApplication and throws NullPointerException if the module was built with a null
 * Application.
 */
package app.inject.provider;

import android.app.Application;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationFactory implements Provider {
  public final AppModule appModule;

  public ApplicationFactory(AppModule appModule) {
    this.appModule = appModule;
  }

  @Override
  public Application get() {
    return proxyProvideApplication(appModule);
  }

  public static ApplicationFactory create(AppModule appModule) {
    return new ApplicationFactory(appModule);
  }

  public static Application proxyProvideApplication(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideApplication());
  }
}
