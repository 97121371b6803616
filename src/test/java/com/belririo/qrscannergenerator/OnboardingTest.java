/*
 * Drives the first-run screens under Robolectric. In LanguageActivity, picking French, German or
 * Spanish from the language dialog only opens a coming-soon dialog and keeps English. Picking
 * Hindi updates the label and flag, and Next then starts MainActivity in Hindi with "hi" stored.
 * In IntroActivity, moving the ViewPager across its three pages must move the pink dot, and the
 * Continue button replaces the dots only on the last page.
 */
package com.belririo.qrscannergenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belririo.qrscannergenerator.activities.IntroActivity;
import com.belririo.qrscannergenerator.activities.LanguageActivity;
import com.belririo.qrscannergenerator.activities.MainActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import storage.AppPreferences;

/** The language choice on the first run and the intro pager's dots and Continue button. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private static int resOf(Activity activity, int id) {
        // Reads which drawable resource the ImageView's drawable was created from, through its
        // Robolectric shadow, so flags and dots can be compared by resource id.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void comingSoonRowsKeepTheChoiceAndHindiIsAppliedOnNext() {
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        TextView label = language.findViewById(R.id.tvSelectedLang);

        for (int row : new int[]{R.id.layFrench, R.id.layGerman, R.id.laySpanish}) {
            // The list is reopened on each pass because picking a row closes it.
            language.findViewById(R.id.layLanguages).performClick();
            Dialog languages = language.alertDialog;
            assertTrue(languages.isShowing());
            languages.findViewById(row).performClick();
            // The newest dialog is the coming-soon one, separate from the language list it closed.
            Dialog soon = ShadowDialog.getLatestDialog();
            assertNotSame(languages, soon);
            assertFalse(languages.isShowing());
            assertTrue(soon.isShowing());
            assertEquals("This language is coming soon",
                    ((TextView) soon.findViewById(android.R.id.message)).getText().toString());
            // After dismissal the earlier choice stands: the code, label and flag are still
            // English.
            soon.dismiss();
            assertEquals("en", language.selectedLanguageCode);
            assertEquals("English", label.getText().toString());
            assertEquals(R.drawable.united_states_flag, resOf(language, R.id.ivFlag));
        }

        language.findViewById(R.id.layLanguages).performClick();
        // Hindi is a real choice: the list closes and the label and flag change at once.
        language.alertDialog.findViewById(R.id.layHindi).performClick();
        assertFalse(language.alertDialog.isShowing());
        assertEquals("हिंदी", label.getText().toString());
        assertEquals(R.drawable.india_flag, resOf(language, R.id.ivFlag));

        // Next finishes this screen and starts MainActivity, whose Create button text shows that
        // the Hindi locale took effect.
        language.findViewById(R.id.btnNext).performClick();
        assertTrue(language.isFinishing());
        Activity main = LaunchTest.next(language);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("बनाएं", ((TextView) main.findViewById(R.id.btnCreate)).getText().toString());
        assertEquals("hi", new AppPreferences(main).getLanguage());
    }

    private static void assertPage(IntroActivity intro, int page, boolean dots, int d1, int d2, int d3) {
        intro.viewPager.setCurrentItem(page);
        // Idling the main looper lets the page-change handling run before the views are checked.
        ShadowLooper.idleMainLooper();
        // Dots and Continue exclude each other: dots show on pages 0 and 1, and Continue shows
        // only on the last page.
        assertEquals(dots ? View.VISIBLE : View.GONE, intro.findViewById(R.id.layDots).getVisibility());
        assertEquals(dots ? View.GONE : View.VISIBLE, intro.findViewById(R.id.btnContinue).getVisibility());
        assertEquals(d1, resOf(intro, R.id.ivDot1));
        assertEquals(d2, resOf(intro, R.id.ivDot2));
        assertEquals(d3, resOf(intro, R.id.ivDot3));
    }

    private static boolean shows(IntroActivity intro, int text) {
        ArrayList<View> found = new ArrayList<>();
        // Only views the pager has built are searched, so the third page's text is missing while
        // page 0 shows and is found once page 2 is reached.
        intro.viewPager.findViewsWithText(found, intro.getString(text), View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void dotsAndContinueFollowThePage() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        int pink = R.drawable.pink_circle;
        int grey = R.drawable.dark_grey_circle;
        ViewPager pager = intro.viewPager;
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(shows(intro, R.string.intro_one_text));
        assertFalse(shows(intro, R.string.intro_three_text));

        // Moving forward to the last page and back down to 0 checks that the dots follow in both
        // directions, with the current page's dot pink.
        assertPage(intro, 1, true, grey, pink, grey);
        assertPage(intro, 2, false, grey, grey, pink);
        assertTrue(shows(intro, R.string.intro_three_text));
        assertPage(intro, 1, true, grey, pink, grey);
        assertPage(intro, 0, true, pink, grey, grey);
    }
}
