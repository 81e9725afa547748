/*
 * Resolves a ChannelDao in two steps: databaseProvider supplies the AppDatabase, then
 * DaoModule.provideFirstDao takes the DAO from it, and a null DAO ends in NullPointerException.
 */
package app.inject.provider;

import com.lansatec.app.data.dao.AppDatabase;

import dagger.internal.Preconditions;

import app.db.ChannelDao;

import javax.inject.Provider;

/**
 * Provides ChannelDao and asks databaseProvider for the AppDatabase on every get().
 */
public final class FirstDaoFactory implements Provider {
  public final DaoModule daoModule;

  public final Provider databaseProvider;

  public FirstDaoFactory(DaoModule daoModule, Provider databaseProvider) {
    this.daoModule = daoModule;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ChannelDao get() {
    // The cast assumes databaseProvider yields an AppDatabase; any other type throws
    // ClassCastException before the module is called.
    return proxyProvideFirstDao(daoModule, (AppDatabase) databaseProvider.get());
  }

  public static FirstDaoFactory create(DaoModule daoModule, Provider databaseProvider) {
    return new FirstDaoFactory(daoModule, databaseProvider);
  }

  public static ChannelDao proxyProvideFirstDao(DaoModule instance, AppDatabase appDatabase) {
    return Preconditions.checkNotNull(instance.provideFirstDao(appDatabase));
  }
}
