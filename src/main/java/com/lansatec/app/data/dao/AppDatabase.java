/*
 * SQLite helper that creates the channel and channel-type tables and hands out the DAOs bound to
 * it. getInstance builds one shared helper lazily under a lock and keeps only the application
 * context, so no activity context is held. The three DAO objects are made once per helper, so
 * every caller receives the same instances. An upgrade drops both tables and creates them again,
 * so stored channels are lost whenever VERSION rises.
 */
package com.lansatec.app.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.db.ChannelDao;
import app.db.ChannelTypeDao;
import data.dao.ThirdDao;

/**
 * The app's SQLite database: one instance per process, opened on the application context.
 * Each DAO is created once with it.
 */
public class AppDatabase extends SQLiteOpenHelper {

    public static final String NAME = "app.db";
    public static final int VERSION = 1;
    public static final String TABLE_CHANNEL = "channel";
    public static final String TABLE_CHANNEL_TYPE = "channel_type";

    /**
     * Set once by getInstance; the synchronized method keeps two threads from building two
     * helpers.
     */
    private static AppDatabase instance;

    /**
     * Field initializers run after the super constructor, so these DAOs receive a fully built
     * helper; ThirdDao is made without one.
     */
    private final ChannelDao channelDao = new ChannelDao(this);
    private final ChannelTypeDao channelTypeDao = new ChannelTypeDao(this);
    private final ThirdDao thirdDao = new ThirdDao();

    private AppDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AppDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // tmp_urls holds the channel's stream URLs joined with '\n'; hidden is 0 or 1.
        db.execSQL("CREATE TABLE " + TABLE_CHANNEL + " ("
                + "id INTEGER PRIMARY KEY, "
                + "num INTEGER NOT NULL, "
                + "name TEXT, "
                + "item_id INTEGER NOT NULL, "
                + "hidden INTEGER NOT NULL DEFAULT 0, "
                + "tmp_urls TEXT)");
        // Index on item_id so reading the channels of one type avoids scanning the whole table.
        db.execSQL("CREATE INDEX index_channel_item_id ON " + TABLE_CHANNEL + " (item_id)");
        db.execSQL("CREATE TABLE " + TABLE_CHANNEL_TYPE + " ("
                + "id INTEGER PRIMARY KEY, "
                + "name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migrations yet: an older schema is dropped and created again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNEL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNEL_TYPE);
        // Calling onCreate after the drops makes the new schema match a fresh install exactly.
        onCreate(db);
    }

    public ChannelDao firstDao() {
        return channelDao;
    }

    public ChannelTypeDao secondDao() {
        return channelTypeDao;
    }

    public ThirdDao thirdDao() {
        return thirdDao;
    }
}
