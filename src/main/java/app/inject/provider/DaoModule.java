package app.inject.provider;

import com.lansatec.app.data.dao.AppDatabase;

import data.dao.FirstDao;
import data.dao.SecondDao;
import data.dao.ThirdDao;

/**
 * Each DAO comes from the AppDatabase passed in; this class caches no instance.
 */
public class DaoModule {

    public FirstDao provideFirstDao(AppDatabase appDatabase) {
        return appDatabase.firstDao();
    }

    public SecondDao provideSecondDao(AppDatabase appDatabase) {
        return appDatabase.secondDao();
    }

    public ThirdDao provideThirdDao(AppDatabase appDatabase) {
        return appDatabase.thirdDao();
    }
}
