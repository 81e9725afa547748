/*
 * Provider for the AppModule's database: every get() calls provideAppDatabase again and turns a
 * null result into a NullPointerException, so no value is cached in this class.
 */
package app.inject.provider;

import com.lansatec.app.data.dao.AppDatabase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppDatabaseFactory implements Provider {
  public final AppModule appModule;

  public AppDatabaseFactory(AppModule appModule) {
    this.appModule = appModule;
  }

  @Override
  public AppDatabase get() {
    return proxyProvideAppDatabase(appModule);
  }

  public static AppDatabaseFactory create(AppModule appModule) {
    return new AppDatabaseFactory(appModule);
  }

  public static AppDatabase proxyProvideAppDatabase(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideAppDatabase());
  }
}
