/*
 * Downloads one catalogue's movie names in the background, stores them, then rebuilds the list on
 * the main thread. All four setters must be called before execute, because doInBackground reads
 * the language, catalogue and database, and onPostExecute needs the activity, which it casts to
 * MovieActivity. The result is the number of lines read, or null if the download fails.
 */
package com.lanmeza.saavn;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;
import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

public class DataConnection extends AsyncTask<Boolean, Void, Integer> {

    private String catalogue;
    private String language;
    private AppCompatActivity activity;
    private SQLiteDatabase database;

    public void setCatalogue(String catalogue) {
        this.catalogue = catalogue;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    protected Integer doInBackground(Boolean... replace) {
        try (Scanner in = new Scanner(new URL(Constants.URL + language + "/" + catalogue).openStream())) {
            // The delete runs only after the stream has opened, so a failed connection keeps the
            // old rows.
            if (replace[0])
                database.delete("movies", "language = ? AND catalogue = ?", new String[] {language, catalogue});
            ContentValues values = new ContentValues();
            values.put("language", language);
            values.put("catalogue", catalogue);
            int count = 0;
            // Each line becomes one row, and only name changes between inserts. count rises even
            // if an insert fails, because insert returns -1 instead of throwing.
            for (; in.hasNextLine(); count++) {
                values.put("name", in.nextLine());
                database.insert("movies", null, values);
            }
            return count;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Integer count) {
        // The database is closed whatever the outcome, and the list is then read again through a
        // new DBManager connection.
        database.close();
        Toast.makeText(activity, count == null ? "Update failed!" : count + " movies updated!", Toast.LENGTH_SHORT).show();
        DBManager dbManager = new DBManager(activity);
        dbManager.open();
        dbManager.fetch(language, catalogue, (MovieActivity) activity);
    }
}
