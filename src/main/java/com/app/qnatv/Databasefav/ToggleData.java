package com.app.qnatv.Databasefav;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The favourite toggle of each channel: every change adds a row ("1" marked, "0" unmarked), and
 * fetchByID gives them oldest first, so the last row is the current state.
 */
public class ToggleData {
    private static final String TABLE = "toggle";
    private final Context context;
    private SQLiteDatabase db;

    public ToggleData(Context context) {
        this.context = context;
    }

    public ToggleData open() {
        db = new DatabaseHelper(context).getWritableDatabase();
        return this;
    }

    public void close() {
        db.close();
    }

    public long insertToggle(String id, String value) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("value", value);
        return db.insert(TABLE, null, values);
    }

    public Cursor fetchByID(String id) {
        return db.query(TABLE, new String[]{"_id", "id", "value"}, "id = ?", new String[]{id}, null, null, "_id");
    }
}
