/*
 * An idle chicken that alternates two sprites indefinitely: each sprite's finish listener
 * activates the other, starting with eating. It never moves, because this Character constructor
 * leaves its speed at zero.
 */
package com.quavira.protectfarm;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * 啄食雞
 */
public class Chicken extends Character {

    public Chicken(Bitmap bitmap, int x, int y, float scale) {
        super(bitmap, 1, 36, x, y, scale);

        Sprite stand = new Sprite("chicken_stand", 0, 0, 10, 2);
        stand.setSpriteListener(new SpriteListener() {
            @Override
            public void onFinish() {
                setActiveSprite("chicken_eat");
            }
        });
        addSprite(stand);

        Sprite eat = new Sprite("chicken_eat", 0, 35, 0, 2);
        eat.setSpriteListener(new SpriteListener() {
            @Override
            public void onFinish() {
                setActiveSprite("chicken_stand");
                Log.i("Chicken", "chicken_stand");
            }
        });
        addSprite(eat);

        setActiveSprite("chicken_eat");
    }

}
