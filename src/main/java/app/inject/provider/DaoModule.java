/*
 * Hands out three DAOs from an AppDatabase passed in by the caller; each method only forwards to
 * the matching accessor, so whether instances are shared is up to AppDatabase.
 */
package app.inject.provider;

import com.lansatec.app.data.dao.AppDatabase;

import app.db.ChannelDao;
import app.db.ChannelTypeDao;
import data.dao.ThirdDao;

public class DaoModule {

    public ChannelDao provideFirstDao(AppDatabase appDatabase) {
        return appDatabase.firstDao();
    }

    public ChannelTypeDao provideSecondDao(AppDatabase appDatabase) {
        return appDatabase.secondDao();
    }

    public ThirdDao provideThirdDao(AppDatabase appDatabase) {
        return appDatabase.thirdDao();
    }
}
