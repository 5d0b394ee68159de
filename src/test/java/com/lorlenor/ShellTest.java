/*
 * Checks the Android shell under Robolectric, whose main looper runs posted and delayed work only
 * when a test moves its clock on. The int FragmentChoice in the PIANO preferences steers
 * MainActivity: 0 gives a splash that turns into home after about four seconds, while 1 gives home
 * at once and is reset to 0. Going back from the game sets it to 1. AndroidLauncher hosts the
 * game, is its AdShower, and runs rate and share on the UI thread.
 */
package com.lorlenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.evlelor.piano.App;
import com.zalnevan.FragmentHome;
import com.zalnevan.FragmentSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * Returns -1 when the key was never written.
     */
    private static int flag() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PIANO", Context.MODE_PRIVATE)
                .getInt("FragmentChoice", -1);
    }

    /**
     * commit writes synchronously, so the activity built next reads the value.
     */
    private static void setFlag(int value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("PIANO", Context.MODE_PRIVATE)
                .edit().putInt("FragmentChoice", value).commit();
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Moves the main looper's clock on, running every task due in that span; all splash timings
     * here depend on it.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void coldStartShowsSplashThenHomeAfterFourSeconds() {
        setFlag(0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity) instanceof FragmentSplash);
        idleFor(3900);
        // The switch falls between 3900 and 4100 ms, and the flag stays 0.
        assertTrue(shown(activity) instanceof FragmentSplash);
        idleFor(200);
        assertTrue(shown(activity) instanceof FragmentHome);
        assertEquals(0, flag());
    }

    @Test
    public void splashWaitsWhileAwayAndSurvivesARotation() {
        setFlag(0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(2000);
        controller.pause().stop();
        idleFor(5000);
        // Two seconds before and five while stopped add up to more than four, yet the splash
        // stays: the wait does not run out while the activity is away.
        assertTrue(shown(controller.get()) instanceof FragmentSplash);
        controller.start().resume();
        idleFor(2000);
        controller.recreate();
        idleFor(3900);
        // The recreated activity still shows the splash 3900 ms later, so time spent before the
        // rotation is not carried over.
        assertTrue(shown(controller.get()) instanceof FragmentSplash);
        idleFor(200);
        assertTrue(shown(controller.get()) instanceof FragmentHome);
    }

    @Test
    public void backFromGameOpensHomeAtOnceAndResetsFlag() {
        setFlag(1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity) instanceof FragmentHome);
        assertEquals(0, flag());
    }

    @Test
    public void homeBouncesAndOnlyPlayOpensTheGame() {
        setFlag(1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View play = activity.findViewById(R.id.play_button);
        View cat = activity.findViewById(R.id.cat_img);
        // The play button and the cat each run one animation from the start, and the cat's frame
        // animation is running.
        assertEquals(1, shadowOf(play).getAnimations().size());
        assertEquals(1, shadowOf(cat).getAnimations().size());
        assertTrue(((AnimationDrawable) cat.getBackground()).isRunning());
        idleFor(2000);
        ShadowActivity shadow = shadowOf(activity);

        cat.performClick();
        idleFor(3000);
        // A cat tap adds a second animation but starts nothing and does not finish the activity.
        assertEquals(2, shadowOf(cat).getAnimations().size());
        assertNull(shadow.getNextStartedActivity());
        assertTrue(!activity.isFinishing());

        play.performClick();
        assertEquals(2, shadowOf(play).getAnimations().size());
        // The game starts only after a delay, and MainActivity finishes at that point.
        assertNull(shadow.getNextStartedActivity());
        idleFor(3000);
        assertEquals(AndroidLauncher.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gameActivityHostsTheGameFullScreenAndAsksForAnAd() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        assertSame(launcher.layout, launcher.gameView.getParent());
        assertSame(launcher, ((App) launcher.getApplicationListener()).adShower);
        assertTrue(launcher.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(launcher.interstitial != null);
    }

    @Test
    public void backInGameReturnsHomeWithoutAnAdToShow() {
        setFlag(0);
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        // With no ad loaded, back sets the flag to 1 and starts MainActivity, which will then open
        // home at once.
        launcher.onBackPressed();
        idleFor(100);
        assertEquals(1, flag());
        ShadowActivity shadow = shadowOf(launcher);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Exactly one activity was started.
        assertNull(shadow.getNextStartedActivity());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void rateAndShareOpenTheStoreLinkOnTheUiThread() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        ShadowActivity shadow = shadowOf(launcher);
        // The link is built from the package name.
        String link = "market://details?id=com.lorlenor";

        launcher.rateApp();
        // rateApp posts its work to the UI thread, so nothing starts until the looper runs.
        assertNull(shadow.peekNextStartedActivity());
        idleFor(10);
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(link, rate.getDataString());

        launcher.shareApp();
        idleFor(10);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent, which carries the link as its text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
