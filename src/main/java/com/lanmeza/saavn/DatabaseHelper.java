/*
 * Creates the movies table the first time movies.db is opened at version 1; the _id column is what
 * cursor adapters require. onUpgrade does nothing.
 */
package com.lanmeza.saavn;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "movies.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE movies (_id INTEGER PRIMARY KEY, name TEXT, language TEXT, catalogue TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
