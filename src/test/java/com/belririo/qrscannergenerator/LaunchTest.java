/*
 * Plays the app's first run from SplashActivity under Robolectric and holds the next helper that
 * the other tests use to follow navigation. next takes the intent an activity started, prints the
 * step as a "from -> to" line, then builds and sets up the class named in that intent. The test
 * moves through intro, language and main, then launches again to check that a second start goes
 * straight to main.
 */
package com.belririo.qrscannergenerator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.belririo.qrscannergenerator.activities.IntroActivity;
import com.belririo.qrscannergenerator.activities.LanguageActivity;
import com.belririo.qrscannergenerator.activities.MainActivity;
import com.belririo.qrscannergenerator.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app from its launcher as the host does, on a fresh install, and prints each screen
 * it leads to. Also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Starts the launcher and returns the activity it opens, started for real. */
    static Activity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return next(splash);
    }

    static Activity next(Activity from) {
        // Consumes the queued intent; if none was started it is null and getComponent throws
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        System.out.println(from.getClass().getSimpleName() + " -> " + intent.getComponent().getShortClassName());
        try {
            // The class comes from the intent's component, and asSubclass throws
            // ClassCastException for a class that is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class becomes an assertion failure, so callers need not declare
            // ClassNotFoundException.
            throw new AssertionError(e);
        }
    }

    @Test
    public void firstRunGoesThroughIntroAndLanguageThenStraightToMain() {
        Activity intro = launch();
        assertEquals(IntroActivity.class, intro.getClass());

        ((ViewPager) intro.findViewById(R.id.viewPager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        intro.findViewById(R.id.btnContinue).performClick();
        Activity language = next(intro);
        assertEquals(LanguageActivity.class, language.getClass());

        language.findViewById(R.id.btnNext).performClick();
        assertEquals(MainActivity.class, next(language).getClass());

        // The state stored during the first run makes the splash skip intro and language.
        assertEquals(MainActivity.class, launch().getClass());
    }
}
