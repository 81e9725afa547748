/*
 * Provides a server URL string, re-reading the os3 key of the oss_server preferences through
 * provideOs3Url on each get(); the default applies when the key is unset.
 */
package app.inject.provider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServerUrlFactory implements Provider {
  public final AppModule appModule;

  public ServerUrlFactory(AppModule appModule) {
    this.appModule = appModule;
  }

  @Override
  public String get() {
    return proxyServerUrl(appModule);
  }

  public static ServerUrlFactory create(AppModule appModule) {
    return new ServerUrlFactory(appModule);
  }

  public static String proxyServerUrl(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideOs3Url());
  }
}
