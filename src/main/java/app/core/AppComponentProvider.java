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

    public final Provider contextProvider;
    public final Provider repositoryProvider;
    public final Provider apiProvider;
    public final Provider cacheProvider;
    public final Provider dbProvider;
    public final Provider clientProvider;
    public final Provider userProvider;
    public final Provider appContextProvider;
    public final Provider remoteApiProvider;
    public final Provider routerProvider;
    public final Provider sourceProvider;

    /**
     * Only stores the providers; none is called until get().
     */
    public AppComponentProvider(Provider contextProvider,
                                Provider repositoryProvider,
                                Provider apiProvider,
                                Provider cacheProvider,
                                Provider dbProvider,
                                Provider clientProvider,
                                Provider userProvider,
                                Provider appContextProvider,
                                Provider remoteApiProvider,
                                Provider routerProvider,
                                Provider sourceProvider) {
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
        this.apiProvider = apiProvider;
        this.cacheProvider = cacheProvider;
        this.dbProvider = dbProvider;
        this.clientProvider = clientProvider;
        this.userProvider = userProvider;
        this.appContextProvider = appContextProvider;
        this.remoteApiProvider = remoteApiProvider;
        this.routerProvider = routerProvider;
        this.sourceProvider = sourceProvider;
    }

    /**
     * Static factory taking the same argument order as the constructor.
     */
    public static AppComponentProvider create(Provider contextProvider,
                                              Provider repositoryProvider,
                                              Provider apiProvider,
                                              Provider cacheProvider,
                                              Provider dbProvider,
                                              Provider clientProvider,
                                              Provider userProvider,
                                              Provider appContextProvider,
                                              Provider remoteApiProvider,
                                              Provider routerProvider,
                                              Provider sourceProvider) {
        return new AppComponentProvider(
                contextProvider,
                repositoryProvider,
                apiProvider,
                cacheProvider,
                dbProvider,
                clientProvider,
                userProvider,
                appContextProvider,
                remoteApiProvider,
                routerProvider,
                sourceProvider
        );
    }

    public static AppConfigCache createFromContext(Context context) {
        return new AppConfigCache(context);
    }

    @Override
    public AppConfigCache get() {
        // contextProvider gives the constructor its Context; appContextProvider fills the separate
        // context field further down.
        AppConfigCache instance = createFromContext(
                (Context) contextProvider.get()
        );
        // Each provider value is cast to the type its injector takes, and a provider returning
        // another type throws ClassCastException at that point. repositoryProvider, apiProvider
        // and cacheProvider are all cast to AppComponent and go to cache, repository and storage,
        // in that order.
        AppComponentInjector.injectCache(
                instance,
                (AppComponent) repositoryProvider.get()
        );
        AppComponentInjector.injectRepository(
                instance,
                (AppComponent) apiProvider.get()
        );
        AppComponentInjector.injectStorage(
                instance,
                (AppComponent) cacheProvider.get()
        );
        AppComponentInjector.injectDb(
                instance,
                (AppDatabase) dbProvider.get()
        );
        AppComponentInjector.injectClient(
                instance,
                (ServiceLocator) clientProvider.get()
        );
        AppComponentInjector.injectUser(
                instance,
                (ChannelDao) userProvider.get()
        );
        AppComponentInjector.injectContext(
                instance,
                (Context) appContextProvider.get()
        );
        AppComponentInjector.injectRemoteApi(
                instance,
                (ServerApi) remoteApiProvider.get()
        );
        AppComponentInjector.injectRouter(
                instance,
                (ActivityHelper) routerProvider.get()
        );
        AppComponentInjector.injectSource(
                instance,
                (DiySourceRepository) sourceProvider.get()
        );
        return instance;
    }
}
