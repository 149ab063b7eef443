/*
 * Drives PlayView directly: each test builds the menu and the play screen, waits for the game
 * thread to start, then stops and joins it, so that only the test steps the game, through update()
 * and taps at fixed screen points. Private fields, such as the character lists, the counters and
 * the dog, are read and written by reflection, and characters are put straight into the lists to
 * set up hits.
 */
package com.quavira.protectfarm;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static com.quavira.protectfarm.ShadowSurfaceViewWithSurface.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game on the play screen, stepped by the test through taps at the controls' places on the
 * 1024x552 screen and update().
 */
@RunWith(RobolectricTestRunner.class)
public class PlayViewTest {

    private PlayView view;
    private BitmapManager bitmaps;

    /**
     * The menu loads the game's bitmaps and sounds, then the play screen starts its game.
     */
    static PlayView start() throws Exception {
        ShadowSurfaceViewWithSurface.playMedia();
        // The menu must be built first, because its onCreate fills the App's bitmap and sound
        // managers that the play screen reads.
        Robolectric.buildActivity(MainActivity.class).setup();
        return running(Robolectric.buildActivity(PlayActivity.class).setup().get());
    }

    /**
     * The play screen's view, once its game thread is running.
     */
    static PlayView running(Activity play) throws Exception {
        PlayView view = (PlayView) ((ViewGroup) play.findViewById(android.R.id.content)).getChildAt(0);
        // Polls the private running flag, so callers get the view only after the game thread has
        // started.
        while (!(Boolean) ReflectionHelpers.getField(view, "running")) {
            Thread.sleep(1);
        }
        return view;
    }

    @Before
    public void stopGameThread() throws Exception {
        view = start();
        bitmaps = ((App) RuntimeEnvironment.getApplication()).getBitmapManager();
        // Joining the stopped thread leaves no other thread changing the fields the test reads.
        view.stop();
        ((Thread) get("thread")).join();
    }

    private <T> T get(String field) {
        return ReflectionHelpers.getField(view, field);
    }

    private void set(String field, Object value) {
        ReflectionHelpers.setField(view, field, value);
    }

    private void tap(int action, int x, int y) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void tapUp() {
        tap(ACTION_DOWN, 850, 500);
    }

    private void update(int steps) {
        for (int i = 0; i < steps; i++) {
            view.update();
        }
    }

    private Stone stone(int x, int y) {
        // Scale 1 on the 1024x552 screen, at the game's slowest launch velocity and its gravity.
        return new Stone(bitmaps.getBitmap("stone"), x, y, 1, 1024, 552, PlayView.MIN_VELOCITY, 45, PlayView.GRAVITY);
    }

    private Wolf wolf(int x) {
        return new Wolf(bitmaps.getBitmap("wolf"), x, 331, 1, 20, 2);
    }

    @Test
    public void upAndDownAimBetweenMinAndMaxVelocity() {
        // One down tap at 850,500 raises velocity by 2, two moves at 750,500 bring it back to
        // MIN_VELOCITY, and fifty moves at 850,500 stop at MAX_VELOCITY.
        tapUp();
        assertEquals(PlayView.MIN_VELOCITY + 2, (int) get("velocity"));
        tap(ACTION_MOVE, 750, 500);
        tap(ACTION_MOVE, 750, 500);
        assertEquals(PlayView.MIN_VELOCITY, (int) get("velocity"));
        for (int i = 0; i < 50; i++) {
            tap(ACTION_MOVE, 850, 500);
        }
        assertEquals(PlayView.MAX_VELOCITY, (int) get("velocity"));
    }

    @Test
    public void shootLaunchesAStoneAndNoSecondOneWhileReloading() {
        Dog dog = get("dog");
        List<Stone> stones = get("stones");
        // 950,480 is the shoot control; the stone appears after 38 updates, the count the dog
        // sprite needs to reach dog_finish.
        tap(ACTION_DOWN, 950, 480);
        assertEquals("dog_launch", dog.getActiveSprite().getName());
        assertTrue(playing(R.raw.sound_catapult_release));
        update(38);
        assertEquals(1, stones.size());
        assertTrue(playing(R.raw.sound_stone_fly));

        // A tap during dog_finish launches nothing; the dog is reloaded only 50 updates later.
        tap(ACTION_DOWN, 950, 480);
        assertEquals("dog_finish", dog.getActiveSprite().getName());
        update(10);
        assertTrue(stones.isEmpty());
        update(40);
        assertTrue(dog.isReloaded());
        tap(ACTION_DOWN, 950, 480);
        assertEquals("dog_launch", dog.getActiveSprite().getName());
    }

    @Test
    public void aStoneHurtsAWolfAndAKillPaysAndBleeds() {
        List<Stone> stones = get("stones");
        List<Wolf> wolfs = get("wolfs");
        List<Blood> bloods = get("bloods");
        Wolf wolf = wolf(300);
        wolfs.add(wolf);
        // The stone starts on the wolf, so one update deals DAMAGE and hides the stone, and, as
        // the wolf lives, spills no blood.
        stones.add(stone(320, 400));
        update(1);
        assertEquals(20 - Stone.DAMAGE, wolf.getHp());
        assertFalse(stones.get(0).isVisible());
        assertTrue(bloods.isEmpty());

        stones.add(stone(320, 400));
        update(1);
        assertTrue(wolf.isDead());
        // The second hit kills it; the coins, one blood and the blood sound come in the same
        // update, and the next update clears the dead wolf and the used stone.
        assertEquals(300 + 20, (int) get("nCoins"));
        assertEquals(1, bloods.size());
        assertTrue(playing(R.raw.sound_blood));
        update(1);
        assertTrue(wolfs.isEmpty() && stones.isEmpty());
    }

    @Test
    public void hawksCarryChickensOffAndWolvesBiteTheDog() {
        Dog dog = get("dog");
        // With no input for 1000 updates, the chickens drop below 5 and the dog's hp below 2000.
        update(1000);
        assertTrue((int) get("nChickens") < 5);
        assertTrue(dog.getHp() < 2000);
    }

    @Test
    public void shopItemsSellOnlyWhileTheCoinsCoverThem() {
        Dog dog = get("dog");
        view.update();
        // 50,220 buys the damage item; here it spends all the coins and raises DAMAGE from 10 to
        // 20 for every stone.
        tap(ACTION_DOWN, 50, 220);
        assertEquals(0, (int) get("nCoins"));
        assertEquals(20, Stone.DAMAGE);

        view.update();
        // With no coins, a tap on the chicken item at 50,100 changes nothing.
        tap(ACTION_DOWN, 50, 100);
        assertEquals(0, (int) get("nCoins"));
        assertEquals(5, (int) get("nChickens"));

        set("nCoins", 250);
        // With 250 coins, a chicken, 100 hp at 50,160 and a dynamite at 50,280 together spend
        // exactly 250.
        view.update();
        tap(ACTION_DOWN, 50, 100);
        assertEquals(6, (int) get("nChickens"));
        view.update();
        tap(ACTION_DOWN, 50, 160);
        assertEquals(2100, dog.getHp());
        view.update();
        tap(ACTION_DOWN, 50, 280);
        assertEquals(1, (int) get("nDynamites"));
        assertEquals(0, (int) get("nCoins"));
    }

    @Test
    public void aDynamiteExplodesWhereAStoneEndsAndHurtsWhatItOverlaps() {
        List<Stone> stones = get("stones");
        List<Explode> explodes = get("explodes");
        Wolf near = wolf(400);
        Wolf far = wolf(800);
        ((List<Wolf>) get("wolfs")).add(near);
        ((List<Wolf>) get("wolfs")).add(far);
        set("nDynamites", 1);
        // The stone starts just above the ground line at 440, so it lands within a few updates,
        // and the dynamite turns the place where it ends into one explosion.
        stones.add(stone(300, 430));
        while (!stones.isEmpty()) {
            view.update();
        }
        assertEquals(0, (int) get("nDynamites"));
        assertEquals(1, explodes.size());
        assertTrue(playing(R.raw.sound_explode));
        // The explosion does its damage on the next update, and only the wolf at 400, not the one
        // at 800, overlaps it.
        view.update();
        assertTrue(near.isDead());
        assertFalse(far.isDead());
    }

    @Test
    public void noChickensOrNoDogHpEndsTheGame() {
        set("nChickens", 0);
        // Zero chickens, or the dog's 2000 hp used up, sets gameOver on the next update.
        view.update();
        assertTrue(get("gameOver"));

        set("gameOver", false);
        set("nChickens", 5);
        ((Dog) get("dog")).decreaseHp(2000);
        view.update();
        assertTrue(get("gameOver"));
    }
}
