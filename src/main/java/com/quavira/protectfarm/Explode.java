/*
 * An explosion on a 3-row, 5-column sheet that plays once and then hides itself through its
 * sprite's finish listener.
 */
package com.quavira.protectfarm;

import android.graphics.Bitmap;

/**
 * 爆炸
 */
public class Explode extends Effect {

    /**
     * Public and not final, so any code can change the damage value shared by all explosions.
     */
    public static int DAMAGE = 200;

    public Explode(Bitmap bitmap, int x, int y, float scale) {
        super(bitmap, 3, 5, x, y, scale);

        Sprite explode = new Sprite("explode", 0, 11, 0, 2);
        explode.setSpriteListener(new SpriteListener() {
            @Override
            public void onFinish() {
                visible = false;
            }
        });
        addSprite(explode);

        setActiveSprite("explode");
    }

}
