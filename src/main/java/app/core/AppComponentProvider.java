/*
 * Builds a fully populated AppConfigCache on demand from eleven javax.inject providers. The
 * constructor and create only store the providers, so nothing is fetched until get runs. Each get
 * call asks contextProvider for a Context and constructs a new AppConfigCache with it. It then
 * pulls one value from each remaining provider and hands it to the matching AppComponentInjector
 * setter, so every call yields a new instance and calls each provider once. The providers are raw
 * types, so their value types are checked only by the casts in get.
 */
package app.core;

import android.content.Context;

import app.api.AppComponent;

import com.lansatec.app.data.dao.AppDatabase;
import data.api.ServerApi;

import app.db.ChannelDao;

import javax.inject.Provider;

import app.service.ServiceLocator;

import app.core.manager.ActivityHelper;

/*
 * 文件/类: AppComponentProvider.java
 * 功能说明: AppConfigCache 的工厂
 */
public final class AppComponentProvider implements Provider {

    /**
     * Supplies the Context passed to the AppConfigCache constructor; appContextProvider is a
     * separate provider whose value goes into the context field.
     */
    public final Provider contextProvider;
    /**
     * cacheProvider, repositoryProvider and storageProvider all yield AppComponent values, so only
     * their position decides which field each one lands in.
     */
    public final Provider cacheProvider;
    public final Provider repositoryProvider;
    public final Provider storageProvider;
    public final Provider dbProvider;
    public final Provider serviceLocatorProvider;
    public final Provider channelDaoProvider;
    public final Provider appContextProvider;
    public final Provider remoteApiProvider;
    public final Provider activityHelperProvider;
    public final Provider sourceProvider;

    /**
     * Providers are matched by position only; swapping two arguments still compiles, and the
     * mistake shows up in get as a ClassCastException or a value stored in the wrong field.
     */
    public AppComponentProvider(Provider contextProvider,
                                Provider cacheProvider,
                                Provider repositoryProvider,
                                Provider storageProvider,
                                Provider dbProvider,
                                Provider serviceLocatorProvider,
                                Provider channelDaoProvider,
                                Provider appContextProvider,
                                Provider remoteApiProvider,
                                Provider activityHelperProvider,
                                Provider sourceProvider) {
        this.contextProvider = contextProvider;
        this.cacheProvider = cacheProvider;
        this.repositoryProvider = repositoryProvider;
        this.storageProvider = storageProvider;
        this.dbProvider = dbProvider;
        this.serviceLocatorProvider = serviceLocatorProvider;
        this.channelDaoProvider = channelDaoProvider;
        this.appContextProvider = appContextProvider;
        this.remoteApiProvider = remoteApiProvider;
        this.activityHelperProvider = activityHelperProvider;
        this.sourceProvider = sourceProvider;
    }

    /**
     * Forwards its arguments unchanged and in the same order to the constructor.
     */
    public static AppComponentProvider create(Provider contextProvider,
                                              Provider cacheProvider,
                                              Provider repositoryProvider,
                                              Provider storageProvider,
                                              Provider dbProvider,
                                              Provider serviceLocatorProvider,
                                              Provider channelDaoProvider,
                                              Provider appContextProvider,
                                              Provider remoteApiProvider,
                                              Provider activityHelperProvider,
                                              Provider sourceProvider) {
        return new AppComponentProvider(
                contextProvider,
                cacheProvider,
                repositoryProvider,
                storageProvider,
                dbProvider,
                serviceLocatorProvider,
                channelDaoProvider,
                appContextProvider,
                remoteApiProvider,
                activityHelperProvider,
                sourceProvider
        );
    }

    /**
     * Performs only the constructor step; no dependency fields are set, so the result stays
     * incomplete until the injectors run.
     */
    public static AppConfigCache createFromContext(Context context) {
        return new AppConfigCache(context);
    }

    @Override
    public AppConfigCache get() {
        // The Context from contextProvider is fetched first because the constructor needs it
        // before any field can be injected.
        AppConfigCache instance = createFromContext(
                (Context) contextProvider.get()
        );
        // Each provider value is cast to the type its injector takes, and a provider returning
        // another type throws ClassCastException at that point. cacheProvider, repositoryProvider
        // and storageProvider are all cast to AppComponent.
        AppComponentInjector.injectCache(
                instance,
                (AppComponent) cacheProvider.get()
        );
        AppComponentInjector.injectRepository(
                instance,
                (AppComponent) repositoryProvider.get()
        );
        AppComponentInjector.injectStorage(
                instance,
                (AppComponent) storageProvider.get()
        );
        AppComponentInjector.injectDb(
                instance,
                (AppDatabase) dbProvider.get()
        );
        AppComponentInjector.injectServiceLocator(
                instance,
                (ServiceLocator) serviceLocatorProvider.get()
        );
        AppComponentInjector.injectChannelDao(
                instance,
                (ChannelDao) channelDaoProvider.get()
        );
        AppComponentInjector.injectContext(
                instance,
                (Context) appContextProvider.get()
        );
        AppComponentInjector.injectRemoteApi(
                instance,
                (ServerApi) remoteApiProvider.get()
        );
        AppComponentInjector.injectActivityHelper(
                instance,
                (ActivityHelper) activityHelperProvider.get()
        );
        AppComponentInjector.injectSource(
                instance,
                (DiySourceRepository) sourceProvider.get()
        );
        // The instance is returned only after all ten injections; an exception from any provider
        // or cast propagates out of get, and no instance is returned.
        return instance;
    }
}
