/*
 * Turns channel rows into ChannelModel objects and back through a SQLiteOpenHelper. Queries are
 * wrapped in a Single and run on whatever thread subscribes. Inserts and deletes run at once on
 * the calling thread, each inside a single transaction. The list of stream URLs is kept in one
 * text column: ["a", "b"] is stored as "a\nb" and read back as the same two entries.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lansatec.app.data.dao.AppDatabase;
import com.lansatec.app.model.entity.ChannelModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Single;

/**
 * Reads and writes rows of the channel table. The queries run when the Single is subscribed.
 */
public class ChannelDao {

    /**
     * Joins the stream URLs in the tmp_urls column; a line-based upload never contains it.
     */
    private static final String URL_SEPARATOR = "\n";

    private final SQLiteOpenHelper helper;

    public ChannelDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Same query as queryByItemId: the channels of that type, ordered by id ascending.
     */
    public Single<List<ChannelModel>> queryByTypeId(int typeId) {
        // Passes the type id as an item_id filter, so the two methods return the same rows for the
        // same number.
        return queryByItemId(typeId);
    }

    /**
     * Channels whose item_id is itemId, ordered by id ascending, so the last has the highest id.
     */
    public Single<List<ChannelModel>> queryByItemId(int itemId) {
        // fromCallable defers the query until subscription, and every subscription runs it again
        // and gets a fresh list.
        return Single.fromCallable(() -> query(itemId));
    }

    /**
     * Rows with the same id are replaced; all rows are written in one transaction.
     */
    public void insert(ChannelModel... channels) {
        // If any row throws, endTransaction runs without success being set and none of the rows
        // are kept. Empty varargs commit an empty transaction.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ChannelModel channel : channels) {
                // A row whose id already exists is deleted and then written again in full, so any
                // column not set in toValues falls back to its default.
                db.insertWithOnConflict(AppDatabase.TABLE_CHANNEL, null, toValues(channel),
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes by id only; the other fields are ignored.
     */
    public void delete(ChannelModel... channels) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ChannelModel channel : channels) {
                // An id with no row deletes nothing and does not fail.
                db.delete(AppDatabase.TABLE_CHANNEL, "id = ?",
                        new String[]{String.valueOf(channel.getId())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private List<ChannelModel> query(int itemId) {
        List<ChannelModel> channels = new ArrayList<>();
        // try-with-resources closes the cursor even if mapping throws. The getters below read by
        // position, so they must follow the projection order.
        try (Cursor cursor = helper.getReadableDatabase().query(AppDatabase.TABLE_CHANNEL,
                new String[]{"id", "num", "name", "item_id", "hidden", "tmp_urls"},
                "item_id = ?", new String[]{String.valueOf(itemId)},
                null, null, "id ASC")) {
            // Returns an empty list when no row matches.
            while (cursor.moveToNext()) {
                ChannelModel channel = new ChannelModel();
                channel.setId(cursor.getInt(0));
                channel.setNum(cursor.getInt(1));
                channel.setName(cursor.getString(2));
                channel.setItemId(cursor.getInt(3));
                // Any nonzero stored value reads as hidden, which matches the 1 or 0 written by
                // toValues.
                channel.setHidden(cursor.getInt(4) != 0);
                String urls = cursor.getString(5);
                // Null and "" both give an empty, mutable list. String.split drops trailing empty
                // strings, so ["a", ""] is read back as ["a"].
                channel.setTmpUrls(TextUtils.isEmpty(urls)
                        ? new ArrayList<>()
                        : new ArrayList<>(Arrays.asList(urls.split(URL_SEPARATOR))));
                channels.add(channel);
            }
        }
        return channels;
    }

    /**
     * Maps a model to the same column names that query reads.
     */
    private static ContentValues toValues(ChannelModel channel) {
        ContentValues values = new ContentValues();
        values.put("id", channel.getId());
        values.put("num", channel.getNum());
        values.put("name", channel.getName());
        values.put("item_id", channel.getItemId());
        values.put("hidden", channel.isHidden() ? 1 : 0);
        List<String> urls = channel.getTmpUrls();
        // A null list and an empty list are both stored as "", and both come back from query as an
        // empty list.
        values.put("tmp_urls", urls == null ? "" : TextUtils.join(URL_SEPARATOR, urls));
        return values;
    }
}
