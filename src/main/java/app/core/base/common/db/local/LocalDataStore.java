/*
 * Keeps key and value strings in the local_data table of local_data.db. save writes one row with
 * replace on conflict, so a second save with the same key overwrites the first value.
 */
package app.core.base.common.db.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dormevio.zhiyue.android.sqlite.model.DBLocalData;

/**
 * Values kept on the device by key, in the app's SQLite database; saving a key again replaces it.
 */
public class LocalDataStore extends SQLiteOpenHelper {
    public LocalDataStore(Context context) {
        // The schema is at version 1 and onUpgrade is empty, so raising the version creates no new
        // table.
        super(context, "local_data.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE local_data (data_key TEXT PRIMARY KEY, data_value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(DBLocalData data) {
        ContentValues values = new ContentValues();
        values.put("data_key", data.getKey());
        values.put("data_value", data.getValue());
        getWritableDatabase().insertWithOnConflict("local_data", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // The database is closed after every save, so the next save opens it again through
        // getWritableDatabase.
        close();
    }
}
