/*
 * Wraps the draw_art table of a SQLite database that SQLiteAssetHelper opens from the app's
 * packaged assets. Rows are keyed by index_data and hold two text columns: data for the stored
 * drawing and data_save for saved progress. Each method opens a handle and closes it before
 * returning, so no connection is held between calls. insertData creates a row only when the index
 * has none, getData and getDataSave read the two columns, and updateData builds data_save from the
 * data column.
 */
package com.fenrenor.drawart;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DataManager extends SQLiteAssetHelper {

    /**
     * The file name the helper opens; SQLiteAssetHelper supplies its first copy from the app's
     * assets.
     */
    private static final String DATABASE_NAME = "data.db";
    private static final int DATABASE_VERSION = 1;

    public DataManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public boolean isFieldExist(String tableName, String fieldName) {
        boolean isExist = false;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        res.moveToFirst();
        do {
            String currentColumn = res.getString(1);
            if (currentColumn.equals(fieldName)) {
                isExist = true;
            }
        } while (res.moveToNext());
        res.close();
        return isExist;
    }

    /**
     * Returns "" when no row matches index. It returns null when the row exists but its data
     * column is NULL, which is why callers check both.
     */
    public String getData(int index) {
        String data = "";
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select id,data from draw_art where index_data = " + index + ";";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null && cursor.moveToFirst()) {
            data = cursor.getString(1);
        }
        // A null cursor makes close throw, and this catch swallows that, so the empty default is
        // still returned.
        try {
            cursor.close();
        } catch (Exception ex) {
        }
        try {
            db.close();
        } catch (Exception ex) {
        }
        return data;
    }

    /**
     * Like getData but reads "data_save".
     */
    public String getDataSave(int index) {
        String data = "";
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select id,data_save from draw_art where index_data = " + index + ";";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null && cursor.moveToFirst()) {
            data = cursor.getString(1);
        }
        try {
            cursor.close();
        } catch (Exception ex) {
        }
        try {
            db.close();
        } catch (Exception ignored) {
        }
        return data;
    }

    /**
     * Appends data to the current data and stores it as the saved data.
     *
     * @param data
     */
    public int updateData(int index, String data) {
        // getData opens and closes its own handle, so the current value is read before the
        // writable handle below is fetched.
        String dataCurrent = getData(index);
        // With data "a,b" and new data "c", data_save becomes "a,b,c"; with empty data it becomes
        // "c". The base is always the data column, so a call with "c" followed by one with "d"
        // leaves "a,b,d", not "a,b,c,d".
        if (dataCurrent != null && !dataCurrent.isEmpty()) {
            dataCurrent = dataCurrent + "," + data;
        } else
            dataCurrent = data;
        ContentValues args = new ContentValues();
        args.put("data_save", dataCurrent);
        SQLiteDatabase mDb = this.getWritableDatabase();
        // Returns the number of rows changed, which is 0 when no row has this index_data.
        int result = mDb.update("draw_art", args, "index_data = ?", new String[]{String.valueOf(index)});
        try {
            mDb.close();
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Inserts only when no row exists for index; an existing row keeps its data unchanged.
     */
    public void insertData(int index, String data) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select id from draw_art where index_data = " + index + ";";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null && cursor.moveToFirst()) {
            try {
                cursor.close();
            } catch (Exception ex) {
            }
            try {
                db.close();
            } catch (Exception ignored) {
            }

        } else {
            // The read handle is closed before the writable one is opened for the insert.
            try {
                cursor.close();
            } catch (Exception ex) {
            }
            try {
                db.close();
            } catch (Exception ignored) {
            }
            ContentValues args = new ContentValues();
            args.put("index_data", index);
            args.put("data", data);
            SQLiteDatabase mDb = this.getWritableDatabase();
            // The "id" argument is the null-column hack, used only if args were empty.
            mDb.insert("draw_art", "id", args);
            try {
                mDb.close();
            } catch (Exception ignored) {
            }
        }

    }
}
