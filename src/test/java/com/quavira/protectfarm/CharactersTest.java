/*
 * Checks sprite playback, frame cutting and drawing, a stone's flight and a wolf's walk, with
 * native graphics so that bitmaps hold real pixels. Each character is built at scale 1 from the
 * app's own bitmaps and stepped by calling update directly.
 */
package com.quavira.protectfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Sprite playback, a stone's flight and the wolf's walk, on the game's own bitmaps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CharactersTest {

    private static Bitmap bitmap(String name) {
        BitmapManager bitmaps = new BitmapManager();
        bitmaps.load(RuntimeEnvironment.getApplication(), new String[] {name});
        return bitmaps.getBitmap(name);
    }

    private static void update(SpriteSheet sheet, int steps) {
        for (int i = 0; i < steps; i++) {
            sheet.update();
        }
    }

    @Test
    public void dogPlaysLaunchFinishAndReloadBackwardsInTurn() {
        // After launch, 37 updates reach frame 37 and one more switches to dog_finish, which holds
        // at least 10 updates; two later, dog_reload starts at frame 74, and 37 updates after that
        // dog_control takes over and isReloaded turns true.
        Dog dog = new Dog(bitmap("dog"), 0, 331, 1, 2000);
        dog.setActiveSprite("dog_launch");
        dog.launch();
        update(dog, 37);
        assertEquals(37, dog.getActiveSprite().getFrame());
        update(dog, 1);
        assertEquals("dog_finish", dog.getActiveSprite().getName());
        update(dog, 10);
        assertEquals("dog_finish", dog.getActiveSprite().getName());
        update(dog, 2);
        assertEquals("dog_reload", dog.getActiveSprite().getName());
        assertEquals(74, dog.getActiveSprite().getFrame());
        update(dog, 36);
        assertFalse(dog.isReloaded());
        update(dog, 1);
        assertEquals("dog_control", dog.getActiveSprite().getName());
        assertTrue(dog.isReloaded());
    }

    @Test
    public void framesAreNumberedRowByRowAndDrawnScaled() {
        Bitmap sheetBitmap = Bitmap.createBitmap(new int[] {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE}, 2, 2,
                Bitmap.Config.ARGB_8888);
        // Two rows of two one-pixel frames at scale 3: frame 2 is column 2 % 2 = 0, row 2 / 2 = 1,
        // the BLUE pixel, drawn into 4 to 7 on each axis, so pixels 4 to 6 turn blue and 7 stays
        // 0.
        SpriteSheet sheet = new SpriteSheet(sheetBitmap, 2, 2, 3);
        sheet.addSprite(new Sprite("third", 2, 2, -1, 1));
        sheet.setActiveSprite("third");
        Bitmap screen = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        sheet.draw(new Canvas(screen), 4, 4, null);
        assertEquals(Color.BLUE, screen.getPixel(4, 4));
        assertEquals(Color.BLUE, screen.getPixel(6, 6));
        assertEquals(0, screen.getPixel(7, 7));
    }

    @Test
    public void aStoneFliesUnderGravityUntilItLandsOrLeavesTheScreen() {
        // Velocity 40 at 45 degrees rounds to 28 px on each axis; gravity 5 is added before the
        // move, so the first step ends at y 326 - 28 + 5.
        Stone stone = new Stone(bitmap("stone"), 140, 326, 1, 1024, 552, 40, 45, 5);
        stone.update();
        assertEquals(140 + 28, stone.getX());
        assertEquals(326 - 28 + 5, stone.getY());
        while (stone.isVisible()) {
            stone.update();
        }
        assertEquals(Stone.LAND, stone.getY());

        // At velocity 100 the stone passes x 1024 while still above the ground line.
        Stone far = new Stone(bitmap("stone"), 140, 326, 1, 1024, 552, 100, 45, 5);
        while (far.isVisible()) {
            far.update();
        }
        assertTrue(far.getX() > 1024 && far.getY() < Stone.LAND);
    }

    @Test
    public void aWolfWalksLeftAndStopsToBiteOnReachingTheDog() {
        // Each update moves the wolf 2 px left, and the bite starts only when x is below 140 as
        // update begins: six steps leave it walking at 138, and the next step bites without
        // moving.
        Wolf wolf = new Wolf(bitmap("wolf"), 150, 331, 1, 20, 2);
        update(wolf, 6);
        assertEquals("wolf_move", wolf.getActiveSprite().getName());
        assertEquals(138, wolf.getX());
        update(wolf, 3);
        assertEquals("wolf_bite", wolf.getActiveSprite().getName());
        assertEquals(138, wolf.getX());
    }
}
