/*
 * Reads the movies table and shows the results as the activity's list. open() must run before
 * either fetch, because the query uses the database it opens. The three-argument fetch takes the
 * search text from the activity's stored preference, queries with it, and sets a one-line-per-name
 * list as the activity's whole content view.
 */
package com.lanmeza.saavn;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

public class DBManager {

    private final DatabaseHelper helper;
    private SQLiteDatabase database;

    public DBManager(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    public void fetch(String language, String catalogue, MovieActivity activity) {
        // Flag 0 sets no content observer, so the list changes only when the adapter gets a new
        // cursor.
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(activity, android.R.layout.simple_list_item_1,
                fetch(activity.gettPreferences(R.string.search_query), language, catalogue, activity),
                new String[] {"name"}, new int[] {android.R.id.text1}, 0);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        activity.setMyAdapter(adapter);
    }

    /**
     * Matches language and catalogue exactly and name as a substring, sorted by name; SQLite's
     * LIKE ignores ASCII case, so "sho" finds "Sholay". _id is selected because
     * SimpleCursorAdapter needs that column.
     */
    public Cursor fetch(String name, String language, String catalogue, AppCompatActivity activity) {
        return database.query("movies", new String[] {"_id", "name"}, "language = ? AND catalogue = ? AND name LIKE ?",
                new String[] {language, catalogue, "%" + name + "%"}, null, null, "name");
    }
}
