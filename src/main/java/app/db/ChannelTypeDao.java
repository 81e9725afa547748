/*
 * Inserts or replaces a channel_type row by id, and deletes one by id. Each call writes at once on
 * the calling thread, with no transaction around it.
 */
package app.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lansatec.app.data.dao.AppDatabase;
import com.lansatec.app.model.entity.ChannelTypeModel;

/**
 * Writes rows of the channel_type table.
 */
public class ChannelTypeDao {

    private final SQLiteOpenHelper helper;

    public ChannelTypeDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * A row with the same id is replaced.
     */
    public void insert(ChannelTypeModel type) {
        // Only id and name are written; a replaced row keeps no other column values from its
        // earlier version.
        ContentValues values = new ContentValues();
        values.put("id", type.getId());
        values.put("name", type.getName());
        // On an id conflict the old row is replaced, so inserting the same type twice leaves one
        // row.
        helper.getWritableDatabase().insertWithOnConflict(AppDatabase.TABLE_CHANNEL_TYPE, null,
                values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Deletes only the channel_type row; channel rows that point to this type through item_id stay
     * in place.
     */
    public void deleteById(int id) {
        helper.getWritableDatabase().delete(AppDatabase.TABLE_CHANNEL_TYPE, "id = ?",
                new String[]{String.valueOf(id)});
    }
}
