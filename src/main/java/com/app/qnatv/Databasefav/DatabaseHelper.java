/*
 * Creates the favourites.db SQLite file at schema version 1 with two tables, fav and toggle. Both
 * tables are keyed by an autoincrement _id and both store the channel id as text in an id column.
 * FavDbAdapter and ToggleData each open the database through this helper.
 */
package com.app.qnatv.Databasefav;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the favourite channels (fav) and the favourite toggle of each channel (toggle).
 */
class DatabaseHelper extends SQLiteOpenHelper {

    DatabaseHelper(Context context) {
        super(context, "favourites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE fav (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, img TEXT, url TEXT,"
                + " laneng TEXT, lanar TEXT, id TEXT, type TEXT)");
        db.execSQL("CREATE TABLE toggle (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, value TEXT)");
    }

    /**
     * No upgrade steps exist, so raising the version number leaves the existing tables as they
     * are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
