/*
 * Two-step lookup of the ChannelTypeDao: the stored databaseProvider is asked for the database,
 * DaoModule.provideSecondDao extracts the DAO, and checkNotNull rejects a null.
 */
package app.inject.provider;

import com.lansatec.app.data.dao.AppDatabase;

import dagger.internal.Preconditions;

import app.db.ChannelTypeDao;

import javax.inject.Provider;

/**
 * Provides ChannelTypeDao and resolves the AppDatabase from databaseProvider on every get().
 */
public final class SecondDaoFactory implements Provider {
  public final DaoModule daoModule;

  public final Provider databaseProvider;

  public SecondDaoFactory(DaoModule daoModule, Provider databaseProvider) {
    this.daoModule = daoModule;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ChannelTypeDao get() {
    // If databaseProvider returns something other than an AppDatabase, the cast throws
    // ClassCastException and provideSecondDao is never reached.
    return proxyProvideSecondDao(daoModule, (AppDatabase) databaseProvider.get());
  }

  public static SecondDaoFactory create(DaoModule daoModule, Provider databaseProvider) {
    return new SecondDaoFactory(daoModule, databaseProvider);
  }

  /**
   * Callable without a factory; it takes the database directly instead of a provider.
   */
  public static ChannelTypeDao proxyProvideSecondDao(DaoModule instance,
      AppDatabase appDatabase) {
    return Preconditions.checkNotNull(instance.provideSecondDao(appDatabase));
  }
}
