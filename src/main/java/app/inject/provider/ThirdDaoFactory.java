/*
 * Provides ThirdDao: each get() resolves the AppDatabase from databaseProvider, casts it, and lets
 * DaoModule.provideThirdDao pick the DAO, throwing NullPointerException for a null DAO and
 * ClassCastException if the provider yields another type.
 */
package app.inject.provider;

import com.lansatec.app.data.dao.AppDatabase;

import dagger.internal.Preconditions;

import data.dao.ThirdDao;

import javax.inject.Provider;

public final class ThirdDaoFactory implements Provider {
  public final DaoModule daoModule;

  public final Provider databaseProvider;

  public ThirdDaoFactory(DaoModule daoModule, Provider databaseProvider) {
    this.daoModule = daoModule;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ThirdDao get() {
    return proxyProvideThirdDao(daoModule, (AppDatabase) databaseProvider.get());
  }

  public static ThirdDaoFactory create(DaoModule daoModule, Provider databaseProvider) {
    return new ThirdDaoFactory(daoModule, databaseProvider);
  }

  public static ThirdDao proxyProvideThirdDao(DaoModule instance,
      AppDatabase appDatabase) {
    // Takes the database directly, so it works without a provider.
    return Preconditions.checkNotNull(instance.provideThirdDao(appDatabase));
  }
}
