/*
 * Logs in, logs out and opens the profile through the app's own screens against the local
 * QnaService, then checks what AOP_PREFS holds under token and email. logIn drives the login
 * screen from the channel list's bar and returns wherever the app goes next. drawerLogsOut
 * confirms the drawer's logout dialog. Several tests change the stored language mid-flow to show
 * that the drawer's label follows the stored language rather than the screen's. Tests that stop
 * the service rely on the next test's harness to restart it.
 */
package com.app.qnatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Logging in at the service, the profile, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    final AppHarness app = new AppHarness();

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("AOP_PREFS", Context.MODE_PRIVATE);
    }

    /** Logs in from the bar's login icon of the English channel list. */
    Activity logIn(String password) {
        Activity list = app.start(ChannelListTest.list(MainActivity2.class, "1", "0"));
        // Clicks the bar's loginlogout item, which opens Login while no token is stored.
        shadowOf(list).clickMenuItem(R.id.loginlogout);
        Activity login = app.follow();
        assertEquals(Login.class, login.getClass());
        ((EditText) login.findViewById(R.id.login_email)).setText("viewer@qnatv.example");
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        // Waits until either a token is stored or a dialog shows, so both success and refusal end
        // the wait.
        login.findViewById(R.id.login_button).performClick();
        AppHarness.waitFor(() -> !prefs().getString("token", "").isEmpty() || ShadowDialog.getLatestDialog() != null);
        // On success the app leaves the login screen. On refusal nothing is started, and follow
        // returns Login itself.
        return app.follow();
    }

    @Test
    public void logInStoresTokenAndEmailAndTheIconLeadsToTheProfile() {
        Activity list = logIn("watch123");
        assertEquals(MainActivity2.class, list.getClass());
        // A successful login stores a non-empty token and the email that was typed in.
        assertNotEquals("", prefs().getString("token", ""));
        assertEquals("viewer@qnatv.example", prefs().getString("email", ""));
        // Once logged in, the same menu item leads to the profile, which shows the stored email.
        shadowOf(list).clickMenuItem(R.id.loginlogout);
        Activity profile = app.follow();
        assertEquals(Userprofile.class, profile.getClass());
        assertEquals("viewer@qnatv.example", ((TextView) profile.findViewById(R.id.profile_email)).getText().toString());
    }

    @Test
    public void wrongPasswordIsRefusedAndStoresNothing() {
        assertEquals(Login.class, logIn("wrong").getClass());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Wrong email or password", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A refused login leaves both keys empty.
        assertEquals("", prefs().getString("token", ""));
        assertEquals("", prefs().getString("email", ""));
    }

    @Test
    public void profileLogsOut() {
        logIn("watch123");
        Activity profile = app.start(new Intent(RuntimeEnvironment.getApplication(), Userprofile.class));
        profile.findViewById(R.id.profile_logout).performClick();
        // Logging out from the profile clears token and email and returns to the English channel
        // list.
        AppHarness.waitFor(() -> prefs().getString("token", "").isEmpty());
        assertEquals("", prefs().getString("email", ""));
        assertEquals(MainActivity2.class, app.follow().getClass());
    }

    /** Confirms the drawer's Logout entry and checks that it logged out. */
    void drawerLogsOut(Activity screen, String login) {
        screen.findViewById(R.id.side_login).performClick();
        // The drawer entry first asks for confirmation, and only the positive button goes on to
        // log out.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting on email and then checking token as well proves both were cleared; the entry's
        // label then reverts to the given login text.
        AppHarness.waitFor(() -> prefs().getString("email", "").isEmpty());
        assertEquals("", prefs().getString("token", ""));
        assertEquals("", prefs().getString("email", ""));
        assertEquals(login, ((TextView) screen.findViewById(R.id.side_login)).getText().toString());
    }

    @Test
    public void englishDrawerLogsOutAfterConfirming() {
        drawerLogsOut(logIn("watch123"), "Login");
    }

    @Test
    public void englishDrawerLogsOutInArabicToo() {
        Activity list = logIn("watch123");
        // Storing AR after the English list is already shown makes the reverted label Arabic.
        prefs().edit().putString("lang", "AR").commit();
        drawerLogsOut(list, "تسجيل الدخول");
    }

    @Test
    public void arabicDrawerInEnglishLogsOutHereEvenWhenLogOutFails() {
        logIn("watch123");
        prefs().edit().putString("lang", "AR").commit();
        Activity arabic = app.start(ChannelListTest.list(MainActivityarabic.class, "1", "0"));
        // The Arabic list is opened under AR. Then EN is stored and the service stopped, so the
        // logout request fails.
        prefs().edit().putString("lang", "EN").commit();
        AppHarness.stopService();
        arabic.findViewById(R.id.side_login).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.settle();
        // The token is cleared even so, and the label follows the stored EN.
        assertEquals("Login", ((TextView) arabic.findViewById(R.id.side_login)).getText().toString());
        assertEquals("", prefs().getString("token", ""));
    }

    @Test
    public void signedInRequestsGoOverHttps() {
        // Plain http stays off until stopService, so every request in this test must go over
        // https.
        AppHarness.stopPlainHttp();
        try {
            Activity list = logIn("watch123");
            assertNotNull(ChannelListTest.card(list, 1));
            assertEquals(2, DrawerTest.categories(list).getCount());
            prefs().edit().putString("lang", "AR").commit();
            assertNotNull(ChannelListTest.card(app.start(ChannelListTest.list(MainActivityarabic.class, "1", "0")), 1));
            prefs().edit().putString("lang", "EN").commit();
            drawerLogsOut(list, "Login");
        } finally {
            // Stopping in finally lets the next test's harness start the service again with plain
            // http.
            AppHarness.stopService();
        }
    }

    @Test
    public void arabicDrawerLogsOutAfterConfirming() {
        logIn("watch123");
        prefs().edit().putString("lang", "AR").commit();
        // The Arabic list opened under AR shows the Arabic login label after logging out.
        drawerLogsOut(app.start(ChannelListTest.list(MainActivityarabic.class, "1", "0")), "تسجيل الدخول");
    }
}
