/*
 * Drives the English and Arabic channel-list screens against the locally started QnaService and
 * checks what they render. Each test builds an intent with list and starts it through the harness.
 * It then waits with card or head, because the cards and the heading fill in only after the
 * service answers. Tests that need Arabic store lang as AR before the screen starts. Tests that
 * need a failing request stop the service first.
 */
package com.app.qnatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The channel lists of a category, in English and in Arabic. */
@RunWith(RobolectricTestRunner.class)
public class ChannelListTest {
    /**
     * Each test instance makes a new harness, whose constructor restarts the shared service if an
     * earlier test stopped it.
     */
    final AppHarness app = new AppHarness();

    /**
     * Both extras go as strings. For example, id 2 with position 1 opens the Radio category in the
     * first test. DrawerTest, FavouritesTest and LoginTest reuse this builder.
     */
    static Intent list(Class<? extends Activity> type, String id, String position) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", id).putExtra("position", position);
    }

    /**
     * Waits until a holder is laid out at that adapter position, because cards appear only after
     * the answer arrives. If waitFor runs out of rounds, this returns null and the caller's next
     * step fails.
     */
    static RecyclerView.ViewHolder card(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        AppHarness.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Waits for the heading to be non-empty and returns it; an empty string means the wait ran
     * out.
     */
    static String head(Activity screen) {
        TextView head = screen.findViewById(R.id.news_head);
        AppHarness.waitFor(() -> head.getText().length() > 0);
        return head.getText().toString();
    }

    @Test
    public void englishListShowsCategoryAndOneCardPerStreamWithPictureAndType() {
        // Category id 2 at position 1 must give the Radio heading and exactly two cards.
        Activity screen = app.start(list(MainActivity2.class, "2", "1"));
        assertEquals("Radio", head(screen));
        RecyclerView.ViewHolder card = card(screen, 1);
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("Quran Radio", ((TextView) card.itemView.findViewById(R.id.channel_name)).getText().toString());
        ImageView type = card.itemView.findViewById(R.id.type_channel);
        // getCreatedFromResId shows which drawable resource the type icon was built from, here the
        // radio one.
        assertEquals(R.drawable.ic_radio, shadowOf(type.getDrawable()).getCreatedFromResId());
        ImageView picture = card.itemView.findViewById(R.id.channel_img);
        // The picture arrives after the card exists, so it gets a wait of its own.
        AppHarness.waitFor(() -> picture.getDrawable() != null);
        assertNotNull("Picasso puts the served picture in", picture.getDrawable());
        // Opening a category stores its id under lchannel, here 2.
        assertEquals("2", screen.getSharedPreferences("AOP_PREFS", Context.MODE_PRIVATE).getString("lchannel", ""));
    }

    @Test
    public void arabicListShowsArabicNamesAndTvIcon() {
        // The language is stored before the screen starts, so it is already in place when the
        // screen is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("AOP_PREFS", Context.MODE_PRIVATE).edit().putString("lang", "AR").commit();
        Activity screen = app.start(list(MainActivityarabic.class, "1", "0"));
        assertEquals("الأخبار", head(screen));
        RecyclerView.ViewHolder card = card(screen, 0);
        assertEquals("قنا الإخبارية", ((TextView) card.itemView.findViewById(R.id.channel_name)).getText().toString());
        ImageView type = card.itemView.findViewById(R.id.type_channel);
        assertEquals(R.drawable.ic_tv, shadowOf(type.getDrawable()).getCreatedFromResId());
        // The adapter must have closed the toggle cursor it read while binding the cards.
        assertTrue(FavouritesTest.cursorClosed(screen));
    }

    @Test
    public void unknownCategoryGivesTheFirst() {
        // Id -1 matches no category and must fall back to the first category, News.
        assertEquals("News", head(app.start(list(MainActivity2.class, "-1", "0"))));
    }

    @Test
    public void pullToRefreshLoadsAgain() throws Exception {
        MainActivity2 screen = (MainActivity2) app.start(list(MainActivity2.class, "1", "0"));
        // Waiting for card 1 makes sure the first load has finished; that card's parent is the
        // RecyclerView itself.
        RecyclerView list = (RecyclerView) card(screen, 1).itemView.getParent();
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_refresh_layout);
        // The spinner is set on as a swipe would set it, and then the refresh callback is called
        // directly.
        swipe.setRefreshing(true);
        screen.onRefresh();
        // The list must be empty at once, before the new answer arrives, then refill to two items
        // with the spinner off.
        assertEquals(0, list.getAdapter().getItemCount());
        AppHarness.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void answerWithoutStreamsStopsTheSpinnerWithoutACrash() throws Exception {
        // English runs first under the default language, and AR is stored only before the Arabic
        // screen.
        for (Class<? extends Activity> type : List.of(MainActivity2.class, MainActivityarabic.class)) {
            if (type == MainActivityarabic.class) {
                RuntimeEnvironment.getApplication().getSharedPreferences("AOP_PREFS", Context.MODE_PRIVATE).edit().putString("lang", "AR").commit();
            }
            Activity screen = app.start(list(type, "1", "0"));
            // Waiting for the served load first keeps its answer from landing after the injected
            // one.
            card(screen, 1);
            SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_refresh_layout);
            swipe.setRefreshing(true);
            // The private listener factory is reached by reflection and fed an answer whose
            // CategoryNames array is empty, which must still stop the spinner.
            AppHarness.<Response.Listener<JSONObject>>call(screen, "createMyReqSuccessListener")
                    .onResponse(new JSONObject("{\"CategoryNames\":[]}"));
            assertFalse(swipe.isRefreshing());
        }
    }

    @Test
    public void failedRequestShowsNoNetworkDialog() {
        // The service is stopped before the screen starts, so its first request fails.
        AppHarness.stopService();
        app.start(list(MainActivity2.class, "1", "0"));
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Network Try Again", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
