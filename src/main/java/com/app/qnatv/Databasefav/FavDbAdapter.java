/*
 * Wraps the fav table. open must be called before any insert, delete or fetch, because it sets the
 * db field those methods use, and close ends that connection. Rows are added one per call, removed
 * by channel id and read back in insertion order.
 */
package com.app.qnatv.Databasefav;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The favourite channels, one row each, kept in an SQLite database of the app.
 */
public class FavDbAdapter {
    private static final String TABLE = "fav";
    private final Context context;
    private SQLiteDatabase db;

    public FavDbAdapter(Context context) {
        this.context = context;
    }

    public FavDbAdapter open() {
        db = new DatabaseHelper(context).getWritableDatabase();
        return this;
    }

    public void close() {
        db.close();
    }

    /**
     * Returns the new row's _id, or -1 when the insert fails, as SQLiteDatabase.insert does.
     * Nothing here stops the same channel id from being stored twice.
     */
    public long insertFav(String name, String img, String url, String laneng, String lanar, String id, String type) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("img", img);
        values.put("url", url);
        values.put("laneng", laneng);
        values.put("lanar", lanar);
        values.put("id", id);
        values.put("type", type);
        return db.insert(TABLE, null, values);
    }

    public boolean deleteFav(String id) {
        // Every row carrying the given id is removed, and the result is true when at least one row
        // was deleted.
        return db.delete(TABLE, "id = ?", new String[]{id}) > 0;
    }

    /**
     * Ordering by the autoincrement _id returns favourites oldest first; the caller owns the
     * cursor and must close it.
     */
    public Cursor fetchAllFav() {
        return db.query(TABLE, new String[]{"_id", "name", "img", "url", "laneng", "lanar", "id", "type"},
                null, null, null, null, "_id");
    }
}
