/*
 * Walks the screens in the order the app joins them, menu, play, ad and game over, checking which
 * activity each starts and which music plays. started checks the class of the next started intent,
 * click presses a button by its index in the content layout, and waitFor polls up to five seconds
 * for an activity to finish, since the game thread ends the play screen by itself.
 */
package com.quavira.protectfarm;

import static com.quavira.protectfarm.ShadowSurfaceViewWithSurface.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * The screens as the app joins them: menu, play, ad and game over, with their music.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    private MediaManager media;

    @Before
    public void device() {
        ShadowSurfaceViewWithSurface.playMedia();
        // The manager belongs to App, so the menu, the play screen and the test share it.
        media = ((App) RuntimeEnvironment.getApplication()).getMediaManager();
    }

    private static Intent started(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void click(Activity activity, int button) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(button)
                .performClick();
    }

    private static void waitFor(Activity activity) throws Exception {
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void menuLoadsTheGameLoopsItsMusicAndPlayOpensThePlayScreen() {
        Activity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        App app = (App) RuntimeEnvironment.getApplication();
        // The last name in the menu's list is loaded once onCreate has run.
        assertNotNull(app.getBitmapManager().getBitmap("item_dynamite_disabled"));
        assertTrue(playing(R.raw.music_opening));

        // Button 0 calls play, which stops the opening music before starting PlayActivity.
        click(menu, 0);
        started(menu, PlayActivity.class);
        assertFalse(playing(R.raw.music_opening));
    }

    @Test
    public void playScreenDrawsTheGameFromItsThread() throws Exception {
        PlayView view = PlayViewTest.start();
        ShadowSurfaceViewWithSurface surface = Shadow.extract(view);
        // Waits up to five seconds for the game thread's first frame on the shadowed surface.
        for (int i = 0; i < 500 && surface.getScreen() == null; i++) {
            Thread.sleep(10);
        }
        assertTrue(playing(R.raw.music_playing));
        // Joining the stopped thread keeps it from drawing again while the pixels are read.
        view.stop();
        ((Thread) ReflectionHelpers.getField(view, "thread")).join();
        assertEquals(Color.rgb(0xF2, 0xC1, 0x2E), surface.getScreen().getPixel(20, 20));
        assertEquals(Color.rgb(0x8B, 0x5A, 0x2B), surface.getScreen().getPixel(50, 400));
    }

    @Test
    public void pauseButtonAndTheActivityPauseTheGameAndItsMusic() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<PlayActivity> play = Robolectric.buildActivity(PlayActivity.class).setup();
        PlayView view = PlayViewTest.running(play.get());
        // The activity's pause sets the view's paused flag and pauses the music; resume clears
        // both.
        play.pause();
        assertTrue(ReflectionHelpers.getField(view, "paused"));
        assertFalse(playing(R.raw.music_playing));
        play.resume();
        assertFalse(ReflectionHelpers.getField(view, "paused"));
        assertTrue(playing(R.raw.music_playing));

        // 940,30 is the pause control, which pauses the view while the activity stays resumed.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 940, 30, 0));
        assertTrue(ReflectionHelpers.getField(view, "paused"));
        view.stop();
    }

    @Test
    public void exitButtonReturnsToTheMenu() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity play = Robolectric.buildActivity(PlayActivity.class).setup().get();
        // 990,30 is the exit control; the game thread then finishes the activity and starts
        // MainActivity, so the test waits for it to finish.
        PlayViewTest.running(play).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 990, 30, 0));
        waitFor(play);
        assertTrue(play.isFinishing());
        started(play, MainActivity.class);
    }

    @Test
    public void backReturnsToTheMenu() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity play = Robolectric.buildActivity(PlayActivity.class).setup().get();
        PlayViewTest.running(play);
        // onBackPressed only stops the game loop; finishing and starting the menu follow from the
        // thread.
        play.onBackPressed();
        waitFor(play);
        started(play, MainActivity.class);
    }

    @Test
    public void gameOverShowsTheAdThenTheGameOverScreen() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity play = Robolectric.buildActivity(PlayActivity.class).setup().get();
        // Setting the chickens to zero from outside makes the running thread end the game and
        // start AdsActivity.
        ReflectionHelpers.setField(PlayViewTest.running(play), "nChickens", 0);
        waitFor(play);
        Activity ads = Robolectric.buildActivity(AdsActivity.class, started(play, AdsActivity.class)).setup().get();
        // Idling the main looper lets the ad screen finish and start GameOverActivity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.isFinishing());
        started(ads, GameOverActivity.class);
    }

    @Test
    public void gameOverScreenReplaysAFreshGameOrGoesToTheMenu() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity over = Robolectric.buildActivity(GameOverActivity.class).setup().get();
        assertTrue(over.findViewById(R.id.adView1) instanceof AdView);
        assertTrue(playing(R.raw.music_opening));
        click(over, 0);
        assertFalse(playing(R.raw.music_opening));
        Intent replay = started(over, PlayActivity.class);
        // The new play screen puts a raised damage back to 10, so damage bought in one game does
        // not carry into a replay.
        Stone.DAMAGE = 50;
        Robolectric.buildActivity(PlayActivity.class, replay).setup();
        assertEquals(10, Stone.DAMAGE);

        over = Robolectric.buildActivity(GameOverActivity.class).setup().get();
        // Button 1 leads to the menu.
        click(over, 1);
        started(over, MainActivity.class);
    }

    @Test
    public void soundsPlayOverTheOneLoopingMusic() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // play creates its own player, so the sound runs beside the looping music, while loop
        // releases the old music before starting the new one.
        media.play("sound_explode");
        assertTrue(playing(R.raw.music_opening) && playing(R.raw.sound_explode));
        media.loop("music_playing");
        assertFalse(playing(R.raw.music_opening));
        assertTrue(playing(R.raw.music_playing));
    }
}
