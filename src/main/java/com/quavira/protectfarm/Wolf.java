package com.quavira.protectfarm;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * 野狼
 */
public class Wolf extends Character {

    public Wolf(Bitmap bitmap, int x, int y, float scale, int hp, int speedX) {
        // As with Bear, speedX is negated so the wolf walks left.
        super(bitmap, 1, 8, x, y, scale, hp, -speedX, 0);

        addSprite(new Sprite("wolf_move", 0, 3, -1, 2));
        addSprite(new Sprite("wolf_bite", 4, 7, -1, 2));

        setActiveSprite("wolf_move");
    }

    @Override
    public void update() {
        // The bite begins once the wolf reaches the dog's right edge, 140 scaled px, and it
        // holds its place while biting.
        if(x < Math.round(140 * scale) && getActiveSprite().getName().equals("wolf_move")) {
            setActiveSprite("wolf_bite");
            speedX = 0;
        }
        super.update();
    }

    public boolean collide(Stone stone) {
        Rect boundWolf = new Rect(x, y, x + width, y + height);
        Rect boundStone = new Rect(stone.getX(), stone.getY(),
                stone.getX() + stone.getWidth(), stone.getY() + stone.getHeight());
        return Rect.intersects(boundWolf, boundStone);
    }

    public boolean collide(Explode explode) {
        Rect boundWolf = new Rect(x, y, x + width, y + height);
        Rect boundExplode = new Rect(explode.getX(), explode.getY(),
                explode.getX() + explode.getWidth(), explode.getY() + explode.getHeight());
        return Rect.intersects(boundWolf, boundExplode);
    }

}
