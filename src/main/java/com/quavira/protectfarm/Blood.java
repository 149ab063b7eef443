/*
 * A one-shot blood mist on a 1-row, 6-column sheet that plays a single sprite and hides itself
 * when that sprite reports finishing.
 */
package com.quavira.protectfarm;

import android.graphics.Bitmap;

/**
 * 血霧
 */
public class Blood extends Effect {

    public Blood(Bitmap bitmap, int x, int y, float scale) {
        super(bitmap, 1, 6, x, y, scale);

        Sprite explode = new Sprite("explode", 0, 5, 0, 2);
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
