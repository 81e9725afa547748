/*
 * Assigns each dependency of an AppConfigCache by writing it straight into the matching field of
 * an instance that already exists. AppComponentProvider.get builds the instance first and then
 * calls these static setters one after another. No setter reads or checks another field, so their
 * call order does not matter, and a null argument is stored as is.
 */
package app.core;

import android.content.Context;

import app.api.AppComponent;

import com.lansatec.app.data.dao.AppDatabase;
import data.api.ServerApi;

import app.db.ChannelDao;

import app.service.ServiceLocator;

import app.core.manager.ActivityHelper;

/*
 * 文件/类: AppComponentInjector.java
 * 功能说明: AppConfigCache 的成员注入器
 */
public abstract class AppComponentInjector {

    /**
     * Stores the repository that AppComponentProvider.get takes from sourceProvider, the last
     * field it fills.
     */
    public static void injectSource(AppConfigCache appConfigCache,
                                    DiySourceRepository source) {
        appConfigCache.source = source;
    }

    /**
     * Sets the context field from appContextProvider, apart from the Context the AppConfigCache
     * constructor received.
     */
    public static void injectContext(AppConfigCache appConfigCache,
                                     Context context) {
        appConfigCache.context = context;
    }

    public static void injectChannelDao(AppConfigCache appConfigCache,
                                        ChannelDao channelDao) {
        appConfigCache.channelDao = channelDao;
    }

    public static void injectRemoteApi(AppConfigCache appConfigCache,
                                       ServerApi remoteApi) {
        appConfigCache.remoteApi = remoteApi;
    }

    public static void injectDb(AppConfigCache appConfigCache,
                                AppDatabase db) {
        appConfigCache.db = db;
    }

    /**
     * Receives the value of storageProvider in AppComponentProvider.get.
     */
    public static void injectStorage(AppConfigCache appConfigCache,
                                     AppComponent storage) {
        appConfigCache.storage = storage;
    }

    public static void injectRepository(AppConfigCache appConfigCache,
                                        AppComponent repository) {
        appConfigCache.repository = repository;
    }

    public static void injectCache(AppConfigCache appConfigCache,
                                   AppComponent cache) {
        appConfigCache.cache = cache;
    }

    public static void injectServiceLocator(AppConfigCache appConfigCache,
                                            ServiceLocator serviceLocator) {
        appConfigCache.serviceLocator = serviceLocator;
    }

    public static void injectActivityHelper(AppConfigCache appConfigCache,
                                            ActivityHelper activityHelper) {
        appConfigCache.activityHelper = activityHelper;
    }
}
