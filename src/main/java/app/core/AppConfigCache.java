/*
 * Keeps configs fetched from the config server in the "app_config" preferences, each stored as its
 * JSON under the simple name of its model class. loadConfig fetches and stores a config; getConfig
 * and getBlockConditions read back the stored copy without the network. A config stored as
 * BlockConditionsModel, for example, sits under the key "BlockConditionsModel". The public fields
 * are filled in by the injector after construction.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lansatec.app.data.dao.AppDatabase;
import com.lansatec.app.model.entity.BlockConditionsModel;

import app.api.AppComponent;
import app.common.ConfigResult;
import app.core.manager.ActivityHelper;
import app.db.ChannelDao;
import app.service.ServiceLocator;
import data.api.ServerApi;
import io.reactivex.Single;

/**
 * The configs last fetched from the config server, kept in prefs under their model's name.
 */
public class AppConfigCache {

    /**
     * Only remoteApi is read in this class; it has to be set before loadConfig is called.
     */
    public DiySourceRepository source;
    public Context context;
    public ChannelDao channelDao;
    public ServerApi remoteApi;
    public AppDatabase db;
    public AppComponent storage;
    public AppComponent repository;
    public AppComponent cache;
    public ServiceLocator serviceLocator;
    public ActivityHelper activityHelper;

    public final SharedPreferences prefs;
    public final Gson gson = new Gson();

    public AppConfigCache(Context context) {
        this.prefs = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    /**
     * Fetches the config named after the model class and stores it.
     */
    public <T> Single<T> loadConfig(Class<T> type) {
        // The simple class name serves as the request name and also as the preference key, so two
        // model classes with the same simple name share one entry.
        return remoteApi.getConfig(type.getSimpleName())
                .map(json -> {
                    // Parsed before the JSON is stored, so a body that fails to parse errors the
                    // Single and the previous stored copy stays in place.
                    T config = gson.fromJson(json, type);
                    // The write is asynchronous, but getConfig still sees the new value at once,
                    // because the preferences object updates its memory first.
                    prefs.edit().putString(type.getSimpleName(), json.toString()).apply();
                    return config;
                });
    }

    /**
     * Reads only the local copy. The result is empty when nothing is stored yet, for instance
     * before the first successful loadConfig.
     */
    public ConfigResult getConfig(Class<?> type) {
        String json = prefs.getString(type.getSimpleName(), null);
        if (json == null) {
            return ConfigResult.empty();
        }
        return new ConfigResult(gson.fromJson(json, type));
    }

    public BlockConditionsModel getBlockConditions() {
        // Returns null when no block conditions are stored, because the empty result carries null
        // data.
        return (BlockConditionsModel) getConfig(BlockConditionsModel.class).getData();
    }
}
