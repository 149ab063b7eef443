/*
 * The player's dog, which runs a fixed chain of sprites after each throw and then returns to its
 * control pose. The reloaded flag gates throwing: launch clears it and does not change the active
 * sprite, and only the end of dog_reload sets it again.
 */
package com.quavira.protectfarm;

import android.graphics.Bitmap;

/**
 * 守護狗
 */
public class Dog extends Character {

    private boolean reloaded;

    public Dog(Bitmap bitmap, int x, int y, float scale, int hp) {
        super(bitmap, 2, 38, x, y, scale, hp);

        reloaded = true;

        addSprite(new Sprite("dog_control", 0, 0, -1, 1));

        Sprite reload = new Sprite("dog_reload", 75, 38, 0, 1);
        reload.setSpriteListener(new SpriteListener() {
            @Override
            public void onFinish() {
                setActiveSprite("dog_control");
                reloaded = true;
            }
        });
        addSprite(reload);

        // Once dog_launch is active, the listeners chain dog_launch to dog_finish, dog_finish to
        // dog_reload, and dog_reload to dog_control, setting reloaded true at that last step.
        Sprite launch = new Sprite("dog_launch", 0, 37, 0, 1);
        launch.setSpriteListener(new SpriteListener() {
            @Override
            public void onFinish() {
                setActiveSprite("dog_finish");
            }
        });
        addSprite(launch);

        Sprite finish = new Sprite("dog_finish", 75, 75, 10, 1);
        finish.setSpriteListener(new SpriteListener() {
            @Override
            public void onFinish() {
                setActiveSprite("dog_reload");
            }
        });
        addSprite(finish);

        setActiveSprite("dog_control");
    }

    public boolean isReloaded() { return reloaded; }

    public void launch() {
        reloaded = false;
    }

}
