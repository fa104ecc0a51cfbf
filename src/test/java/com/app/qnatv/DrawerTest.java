/*
 * Checks the category drawer of the English and Arabic channel lists: its rows, the tint on the
 * current category, the intents a click queues, and the fixed entries. Clicks are not followed
 * through the harness. Each test reads the queued intent with getNextStartedActivity, which also
 * removes it, so each check sees only the latest click's intent. Rows are obtained by asking the
 * adapter for views directly rather than from the laid-out list.
 */
package com.app.qnatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.qnatv.Arabic.ContactusArabic;

import com.android.volley.Response;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The category drawer, English on the left and Arabic on the right. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    final AppHarness app = new AppHarness();

    /**
     * Waits until the adapter holds both served categories. With fewer, waitFor gives up after its
     * rounds and the next assertion fails on the returned list.
     */
    static ListView categories(Activity screen) {
        ListView list = screen.findViewById(R.id.list_view);
        AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return list;
    }

    static TextView row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so no state from an earlier row
        // carries over.
        return (TextView) list.getAdapter().getView(position, null, list);
    }

    static void click(ListView list, int position) {
        // The position doubles as the row id passed to the item click listener.
        list.performItemClick(row(list, position), position, position);
    }

    @Test
    public void englishDrawerListsCategoriesTintsCurrentAndOpensOne() {
        Activity screen = app.start(ChannelListTest.list(MainActivity2.class, "2", "1"));
        ListView list = categories(screen);
        assertEquals("News", row(list, 0).getText().toString());
        assertEquals("Radio", row(list, 1).getText().toString());
        // Category 2 is the open one, so its row carries the tint #9c133e.
        assertEquals(Color.parseColor("#9c133e"), row(list, 1).getCurrentTextColor());
        // Handing the tinted row back as convertView for position 0 checks that reuse clears the
        // tint. Reusing it again for position 1 checks that the tint comes back.
        TextView recycled = (TextView) list.getAdapter().getView(0, row(list, 1), list);
        assertNotEquals(Color.parseColor("#9c133e"), recycled.getCurrentTextColor());
        assertEquals(Color.parseColor("#9c133e"), ((TextView) list.getAdapter().getView(1, recycled, list)).getCurrentTextColor());
        // Clicking News queues the English list for id 1 at position 0 and stores 1 under
        // lchannel, before any new screen starts.
        click(list, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
        assertEquals("0", next.getStringExtra("position"));
        assertEquals("1", screen.getSharedPreferences("AOP_PREFS", Context.MODE_PRIVATE).getString("lchannel", ""));
    }

    @Test
    public void arabicDrawerListsArabicNamesAndOpensArabicList() {
        RuntimeEnvironment.getApplication().getSharedPreferences("AOP_PREFS", Context.MODE_PRIVATE).edit().putString("lang", "AR").commit();
        Activity screen = app.start(ChannelListTest.list(MainActivityarabic.class, "1", "0"));
        ListView list = categories(screen);
        // Under AR, the rows and the contact entry show Arabic labels.
        assertEquals("الإذاعة", row(list, 1).getText().toString());
        assertEquals("اتصل بنا", ((TextView) screen.findViewById(R.id.side_contact)).getText().toString());
        // An Arabic row opens the Arabic list and carries its category id, here 2.
        click(list, 1);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivityarabic.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("id"));
        screen.findViewById(R.id.side_contact).performClick();
        assertEquals(ContactusArabic.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCategoryWithNoNameInTheLanguageGetsNoRow() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("AOP_PREFS", Context.MODE_PRIVATE).edit().putString("lang", "AR").commit();
        FragmentActivity screen = (FragmentActivity) app.start(ChannelListTest.list(MainActivityarabic.class, "1", "0"));
        ListView list = categories(screen);
        // Settling lets any late answers land first, so they cannot overwrite the injected
        // categories.
        AppHarness.settle();
        Fragment drawer = screen.getSupportFragmentManager().findFragmentById(R.id.slide_fragment);
        // Category 1 has only an English name, and category 2 has only an Arabic one.
        AppHarness.<Response.Listener<JSONArray>>call(drawer, "createMyReqSuccessListener1").onResponse(new JSONArray(
                "[{\"CategoryID\":1,\"CategoryNames\":[{\"Lang\":\"EN\",\"Text\":\"News\"}]},"
                        + "{\"CategoryID\":2,\"CategoryNames\":[{\"Lang\":\"AR\",\"Text\":\"الإذاعة\"}]}]"));
        // Under AR only category 2 keeps a row. Clicking that row at position 0 must still carry
        // id 2, so a click maps a row to its category, not to its index.
        assertEquals(1, list.getAdapter().getCount());
        click(list, 0);
        assertEquals("2", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void entriesOpenTheirScreens() {
        Activity screen = app.start(ChannelListTest.list(MainActivity2.class, "1", "0"));
        // The two arrays pair by index, each entry id with the screen it must open. side_login
        // opens Login here because no token has been stored in this test.
        int[] entries = {R.id.side_contact, R.id.side_terms, R.id.side_fav, R.id.side_setting, R.id.side_login};
        Class<?>[] targets = {Contactus.class, Termsand.class, MainActivity.class, Languagetoggle.class, Login.class};
        for (int i = 0; i < entries.length; i++) {
            // Each intent is taken off the queue before the next click, so every check reads only
            // its own click's intent.
            screen.findViewById(entries[i]).performClick();
            assertEquals(targets[i].getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void failedLoadShowsNoNetworkText() {
        // With the service down, the drawer's load fails and its status text must show the
        // no-network message.
        AppHarness.stopService();
        Activity screen = app.start(ChannelListTest.list(MainActivity2.class, "1", "0"));
        TextView fetching = screen.findViewById(R.id.fetching_data);
        AppHarness.waitFor(() -> fetching.getText().toString().equals("No Network Try Again"));
        assertEquals("No Network Try Again", fetching.getText().toString());
        assertEquals(View.VISIBLE, fetching.getVisibility());
    }
}
