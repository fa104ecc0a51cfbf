/*
 * Follows the launcher and the language, contact and terms screens through the harness, checking
 * which screen is reached and what it shows. The language is read back from AOP_PREFS under lang,
 * where an absent value counts as EN. Several checks rely on a screen finishing itself after
 * starting another. The tests read that from isFinishing on the earlier screen's controller.
 */
package com.app.qnatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.app.qnatv.Arabic.ContactusArabic;
import com.app.qnatv.Arabic.Termsandcond;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launch, the language screens, contact us and terms of use. */
@RunWith(RobolectricTestRunner.class)
public class LaunchLanguageTest {
    final AppHarness app = new AppHarness();

    static String lang() {
        // EN is returned when no language is stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("AOP_PREFS", Context.MODE_PRIVATE).getString("lang", "EN");
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void firstLaunchReachesTheChannelListAndTheNextReopensTheLastScreen() {
        Activity screen = app.launch();
        // The launcher leads to the English channel list and finishes itself, while staying first
        // in screens.
        assertEquals(MainActivity2.class, screen.getClass());
        assertTrue(app.screens.get(0).get().isFinishing());
        // With nothing stored, the list opens on the first category, News.
        assertEquals("News", ChannelListTest.head(screen));
        screen.findViewById(R.id.side_contact).performClick();
        assertEquals(Contactus.class, app.follow().getClass());
        // The contact screen is paused and stopped as on leaving the app. A second harness then
        // shares the running service, launches again and must land on Contactus.
        app.top().pause().stop();
        assertEquals(Contactus.class, new AppHarness().launch().getClass());
    }

    @Test
    public void toggleStoresTheLanguageAtOnceAndDoneOpensThatLanguagesFavourites() {
        Activity english = app.start(new Intent(RuntimeEnvironment.getApplication(), Languagetoggle.class));
        ((ToggleButton) english.findViewById(R.id.toggleButton1)).performClick();
        // The toggle click alone stores AR, before Done is pressed.
        assertEquals("AR", lang());
        // Done then starts the Arabic channel list, whose heading and drawer are in Arabic.
        english.findViewById(R.id.lang_done).performClick();
        Activity arabic = app.follow();
        assertEquals(MainActivityarabic.class, arabic.getClass());
        assertEquals("الأخبار", ChannelListTest.head(arabic));
        assertEquals("اتصل بنا", text(arabic, R.id.side_contact));

        Activity toggle = app.start(new Intent(RuntimeEnvironment.getApplication(), com.app.qnatv.Arabic.Languagetoggle.class));
        // The Arabic toggle starts checked because AR is stored. Clicking it stores EN, and Done
        // then leads to the English list.
        assertTrue(((ToggleButton) toggle.findViewById(R.id.toggleButton1)).isChecked());
        ((ToggleButton) toggle.findViewById(R.id.toggleButton1)).performClick();
        assertEquals("EN", lang());
        toggle.findViewById(R.id.lang_done).performClick();
        assertEquals(MainActivity2.class, app.follow().getClass());
    }

    @Test
    public void englishScreensGiveWayToTheirArabicTwinsWhenArabicIsStored() {
        RuntimeEnvironment.getApplication().getSharedPreferences("AOP_PREFS", Context.MODE_PRIVATE).edit().putString("lang", "AR").commit();
        Class<?>[][] twins = {{Contactus.class, ContactusArabic.class}, {Termsand.class, Termsandcond.class},
                {Languagetoggle.class, com.app.qnatv.Arabic.Languagetoggle.class}};
        for (Class<?>[] twin : twins) {
            // Each English screen started with AR stored must end on its Arabic twin. The English
            // screen, second from the top, must be finishing.
            assertEquals(twin[1], app.start(new Intent(RuntimeEnvironment.getApplication(), twin[0])).getClass());
            assertTrue(app.screens.get(app.screens.size() - 2).get().isFinishing());
        }
    }

    @Test
    public void contactAndTermsOpenFromTheDrawerInBothLanguages() {
        Activity list = app.start(ChannelListTest.list(MainActivity2.class, "1", "0"));
        list.findViewById(R.id.side_contact).performClick();
        Activity contact = app.follow();
        assertEquals(Contactus.class, contact.getClass());
        // From the English list, contact and then terms open in English; the terms text is matched
        // by its opening words only.
        assertEquals("info@qnatv.example", text(contact, R.id.email));
        contact.findViewById(R.id.side_terms).performClick();
        Activity terms = app.follow();
        assertEquals(Termsand.class, terms.getClass());
        assertTrue(text(terms, R.id.textView3).startsWith("QNA TV streams"));

        // AR is stored only after the English part, so the same drawer entries then open the
        // Arabic twins.
        RuntimeEnvironment.getApplication().getSharedPreferences("AOP_PREFS", Context.MODE_PRIVATE).edit().putString("lang", "AR").commit();
        Activity arabic = app.start(ChannelListTest.list(MainActivityarabic.class, "1", "0"));
        arabic.findViewById(R.id.side_contact).performClick();
        Activity contactAr = app.follow();
        assertEquals(ContactusArabic.class, contactAr.getClass());
        assertEquals("اتصل بنا", text(contactAr, R.id.sample_text));
        contactAr.findViewById(R.id.side_terms).performClick();
        Activity termsAr = app.follow();
        assertEquals(Termsandcond.class, termsAr.getClass());
        assertTrue(text(termsAr, R.id.textView3).startsWith("تبث قنا"));
    }
}
