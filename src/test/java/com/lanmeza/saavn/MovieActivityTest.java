/*
 * Robolectric tests of MovieActivity against a seeded movies table. Before each test, four rows
 * are inserted and the activity is opened for the Hindi classics. shown() returns the names the
 * list now displays, each followed by a comma and in list order.
 */
package com.lanmeza.saavn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.widget.ListView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import stubs.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class MovieActivityTest {

    private MovieActivity activity;
    private MenuBuilder menu;

    @Before
    public void start() {
        // Rows from another language and another catalogue check that both filters apply, so only
        // Deewaar and Sholay match hindi classics.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                "INSERT INTO movies (name, language, catalogue) VALUES (?, ?, ?), (?, ?, ?), (?, ?, ?), (?, ?, ?)",
                new Object[] {"Sholay", "hindi", "classics", "Deewaar", "hindi", "classics",
                        "Roja", "tamil", "classics", "Lagaan", "hindi", "new"});
        Intent intent = new Intent().putExtra(Constants.LANGUAGE, "Hindi").putExtra(Constants.CATALOGUE, "classics");
        activity = Robolectric.buildActivity(MovieActivity.class, intent).setup().pause().resume().get();
        activity.onCreateOptionsMenu(menu = new MenuBuilder(activity));
    }

    private String shown() {
        ListView list = (ListView) shadowOf(activity).getContentView();
        String names = "";
        for (int i = 0; i < list.getCount(); i++) {
            // Index 1 is name, because the query's projection puts _id first.
            names += ((Cursor) list.getItemAtPosition(i)).getString(1) + ",";
        }
        return names;
    }

    @Test
    public void listsTheMoviesOfTheLanguageAndCatalogue() {
        assertEquals("Deewaar,Sholay,", shown());
    }

    @Test
    public void searchNarrowsTheListAndSubmitCountsTheMatches() {
        SearchView search = (SearchView) menu.findItem(R.id.search).getActionView();
        search.setQuery("sho", false);
        assertEquals("Sholay,", shown());
        assertEquals("sho", activity.gettPreferences(R.string.search_query));
        // Submitting "a" counts matches within the hindi classics only: Deewaar and Sholay give 2,
        // although Roja and Lagaan also contain "a".
        search.setQuery("a", true);
        assertEquals("2 records found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateReplacesTheListWithTheServedMovies() throws Exception {
        // Runs the task's background work at once on the calling thread, so idling the main looper
        // then delivers onPostExecute.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.onOptionsItemSelected(menu.findItem(R.id.update));
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is listening on port 8080 yet, so the download fails and the old rows stay.
        assertEquals("Update failed!", ShadowToast.getTextOfLatestToast());
        assertEquals("Deewaar,Sholay,", shown());

        // The stand-in serves until the tests end.
        CatalogueServer.main(null);
        activity.onOptionsItemSelected(menu.findItem(R.id.update));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 movies updated!", ShadowToast.getTextOfLatestToast());
        // The served names replace the hindi classics, so Deewaar is gone and the three names come
        // back sorted.
        assertEquals("Mughal-e-Azam,Pyaasa,Sholay,", shown());
    }
}
