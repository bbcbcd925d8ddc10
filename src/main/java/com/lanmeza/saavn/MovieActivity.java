/*
 * Shows movies for the language and catalogue passed in the launching Intent, loading them through
 * DBManager and letting the user filter them from a SearchView in the action bar. Every search
 * string is saved to this activity's preferences as it is typed or submitted, then used as a query
 * whose cursor either replaces the adapter's data or only feeds a count toast. DBManager is opened
 * in onCreate, closed in onPause and reopened in onResume, so queries run while the activity is in
 * the foreground. The update menu item hands the same language and catalogue to a DataConnection
 * that writes to the database.
 */
package com.lanmeza.saavn;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

public class MovieActivity extends AppCompatActivity {

    /**
     * Assigned only through setMyAdapter; onQueryTextChange swaps each new result cursor into it.
     */
    private SimpleCursorAdapter myAdapter;
    private DBManager dbManager;
    private String language;
    private String catalogue;
    private AppCompatActivity myActivity;
    /**
     * Shared by both query listener callbacks; it holds whichever result was fetched last.
     */
    private Cursor cursor;
    private static final String TAG = "MovieActivity";

    public void setMyAdapter(SimpleCursorAdapter myAdapter) {
        this.myAdapter = myAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        language = intent.getStringExtra(Constants.LANGUAGE);
        // The Intent must carry a LANGUAGE extra, since toLowerCase is called on it directly;
        // every later fetch and the update use this lowercased value.
        language = language.toLowerCase();
        catalogue = intent.getStringExtra(Constants.CATALOGUE);
        myActivity = this;

        dbManager = new DBManager(this);
        dbManager.open();
        // Unlike the search calls, this fetch takes no query string, and its return value is not
        // kept.
        dbManager.fetch(language,catalogue,this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        dbManager.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dbManager.open();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.my_movies_menu,menu);
        // The SearchView is wired only above API 10; on older devices the menu is inflated without
        // the query listener.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            MenuItem menuItem = menu.findItem(R.id.search);
            SearchView searchView = (SearchView) menuItem.getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    boolean toReturn = false;
                    // The query is saved before the empty check, so submitting an empty string
                    // still overwrites the saved value.
                    settPreferences(R.string.search_query,s);
                    if(s==null || "".equals(s)){
                        return toReturn;
                    }else {
                        cursor = dbManager.fetch(s, language, catalogue, myActivity);
                        if (cursor == null)
                            Toast.makeText(MovieActivity.this, "No records found!" ,Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(MovieActivity.this,cursor.getCount()+" records found!", Toast.LENGTH_SHORT).show();
                        // This cursor only supplies the count and is never given to the adapter,
                        // so it is closed here.
                        if (cursor != null) cursor.close();
                        toReturn = true;
                    }
                    return toReturn;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    settPreferences(R.string.search_query,newText);
                    cursor = dbManager.fetch(newText,language,catalogue,myActivity);
                    if (cursor != null) {
                        // changeCursor closes the adapter's previous cursor; a null result leaves
                        // the current list unchanged.
                        myAdapter.changeCursor(cursor);
                    }
                    // Returning false lets the SearchView carry out its default action as well.
                    return false;
                }
            });
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean toReturn = false;
        switch (item.getItemId()){
            case R.id.search:
                toReturn = true;
                break;
            case R.id.update:
                // All four setters run before execute, so the connection has its catalogue,
                // language, activity and writable database when it starts.
                DatabaseHelper helper = new DatabaseHelper(this);
                SQLiteDatabase database = helper.getWritableDatabase();
                DataConnection dataConnection = new DataConnection();
                dataConnection.setCatalogue(catalogue);
                dataConnection.setLanguage(language);
                dataConnection.setActivity(this);
                dataConnection.setDatabase(database);
                dataConnection.execute(true);
                toReturn=true;
                break;
        }
        // True for search and update, false for any other item so the superclass chain can handle
        // it.
        return toReturn;
    }

    private void settPreferences(int resourceId, String value){
        // getPreferences keeps a file only for this activity.
        SharedPreferences sharedPref = this.getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(getString(resourceId), value);
        // commit writes synchronously and returns a success flag, which is not checked here.
        editor.commit();
    }

    public String gettPreferences(int resourceId){
        SharedPreferences sharedPref = this.getPreferences(MODE_PRIVATE);
        // Returns an empty string when no query has been saved yet.
        return sharedPref.getString(getString(resourceId),"");
    }
}
