/*
 * Exercises favourite marking on channel cards and on the English and Arabic favourites screens,
 * checking the screens against the app's FavDbAdapter and ToggleData stores. markTwo first marks
 * both cards of category 1. Screens started later through the harness must then show that stored
 * state. Cursors opened here are closed after reading, and cursorClosed checks that the screen
 * adapters closed theirs.
 */
package com.app.qnatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.app.qnatv.Databasefav.FavDbAdapter;
import com.app.qnatv.Databasefav.ToggleData;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Marking favourites on a channel card and the favourites screens. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    final AppHarness app = new AppHarness();

    static ToggleButton toggle(Activity screen, int position) {
        // Returns the favourite ToggleButton of the card at that position, after waiting for the
        // card to exist.
        return ChannelListTest.card(screen, position).itemView.findViewById(R.id.add_to_fav);
    }

    static String name(Activity screen, int position) {
        return ((TextView) ChannelListTest.card(screen, position).itemView.findViewById(R.id.channel_name)).getText().toString();
    }

    /**
     * Reads the row count and then closes the cursor, so each call leaves nothing open.
     */
    static int count(Cursor cursor) {
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    /** Whether the toggle cursor that the list's adapter read last is closed. */
    static boolean cursorClosed(Activity screen) {
        Object adapter = ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter();
        try {
            // Reads the adapter's private cursor field by reflection; an adapter without that
            // field ends in IllegalStateException.
            Field field = adapter.getClass().getDeclaredField("cursor");
            field.setAccessible(true);
            return ((Cursor) field.get(adapter)).isClosed();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static String lastToggle(String id) {
        // Reads value from the last row that fetchByID returns for the id, so the id must have at
        // least one stored row.
        Cursor cursor = new ToggleData(RuntimeEnvironment.getApplication()).open().fetchByID(id);
        cursor.moveToLast();
        String value = cursor.getString(cursor.getColumnIndex("value"));
        cursor.close();
        return value;
    }

    /** Marks both channels of category 1 from the English channel list. */
    Activity markTwo() {
        Activity list = app.start(ChannelListTest.list(MainActivity2.class, "1", "0"));
        // Toggles card 0 and then card 1 of the English list; each click stores that card as a
        // favourite.
        toggle(list, 0).performClick();
        toggle(list, 1).performClick();
        return list;
    }

    @Test
    public void markingStoresAndTheListShowsTheStoredState() {
        markTwo();
        // Two favourites are stored, and the toggle rows for id 101 end in 1.
        assertEquals(2, count(new FavDbAdapter(RuntimeEnvironment.getApplication()).open().fetchAllFav()));
        assertEquals("1", lastToggle("101"));
        // A second list must show card 0 as checked from storage. Unmarking it writes 0 and leaves
        // one favourite.
        Activity again = app.start(ChannelListTest.list(MainActivity2.class, "1", "0"));
        assertTrue(toggle(again, 0).isChecked());
        assertTrue(cursorClosed(again));
        toggle(again, 0).performClick();
        assertEquals("0", lastToggle("101"));
        assertEquals(1, count(new FavDbAdapter(RuntimeEnvironment.getApplication()).open().fetchAllFav()));
        // A third list shows card 0 unchecked and card 1 still checked.
        Activity third = app.start(ChannelListTest.list(MainActivity2.class, "1", "0"));
        assertEquals(false, toggle(third, 0).isChecked());
        assertTrue(toggle(third, 1).isChecked());
    }

    @Test
    public void englishFavouritesListThemAndUnmarkingTheLastGoesToTheChannelList() {
        markTwo();
        // Extras -1 and -1 open the favourites, and with favourites stored the screen stays
        // MainActivity.
        Activity favourites = app.start(ChannelListTest.list(MainActivity.class, "-1", "-1"));
        assertEquals(MainActivity.class, favourites.getClass());
        RecyclerView list = favourites.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("QNA Sport", name(favourites, 1));
        assertTrue(cursorClosed(favourites));
        // Unmarking card 0 drops it from the list once settled, so the second card moves from
        // position 1 to position 0.
        toggle(favourites, 0).performClick();
        AppHarness.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("QNA Sport", name(favourites, 0));
        assertEquals(1, count(new FavDbAdapter(RuntimeEnvironment.getApplication()).open().fetchAllFav()));
        // Unmarking the last favourite makes the screen start the English channel list, which
        // follow then picks up.
        toggle(favourites, 0).performClick();
        assertEquals(MainActivity2.class, app.follow().getClass());
    }

    @Test
    public void arabicFavouritesListArabicNames() {
        markTwo();
        // The marks are made in English and AR is stored only afterwards, so the Arabic favourites
        // read the same stored marks.
        RuntimeEnvironment.getApplication().getSharedPreferences("AOP_PREFS", Context.MODE_PRIVATE).edit().putString("lang", "AR").commit();
        Activity favourites = app.start(ChannelListTest.list(Mainactivityarabic2.class, "-1", "-1"));
        assertEquals(Mainactivityarabic2.class, favourites.getClass());
        assertEquals("قنا الرياضية", name(favourites, 1));
        assertTrue(cursorClosed(favourites));
        // Unmarking position 1 first keeps position 0 in place for the second click. After both
        // clicks no favourite remains and the Arabic channel list opens.
        toggle(favourites, 1).performClick();
        toggle(favourites, 0).performClick();
        assertEquals(0, count(new FavDbAdapter(RuntimeEnvironment.getApplication()).open().fetchAllFav()));
        assertEquals(MainActivityarabic.class, app.follow().getClass());
    }

    @Test
    public void withNoneStoredFavouritesGoToTheChannelList() {
        // With nothing stored, the favourites screen hands over to the channel list and passes id
        // -1, which unknownCategoryGivesTheFirst shows falls back to the first category.
        Activity screen = app.start(ChannelListTest.list(MainActivity.class, "-1", "-1"));
        assertEquals(MainActivity2.class, screen.getClass());
        assertEquals("-1", screen.getIntent().getStringExtra("id"));
    }
}
