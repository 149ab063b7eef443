/*
 * A bear enemy that walks left until it nears the left edge, then stops and switches to a biting
 * animation, with a health bar drawn above it. It uses a 2-row, 12-column sheet on top of
 * Character. update checks its position before Character.update moves it. The two collide
 * overloads test its full bounding box against a stone or an explosion.
 */
package com.quavira.protectfarm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 灰熊
 */
public class Bear extends Character {

    /**
     * speedX is negated so that a positive argument moves the bear left, and Character then scales
     * it. For example, speedX 5 at scale 2 becomes -10 pixels per update.
     */
    public Bear(Bitmap bitmap, int x, int y, float scale, int hp, int speedX) {
        super(bitmap, 2, 12, x, y, scale, hp, -speedX, 0);

        addSprite(new Sprite("bear_stand", 12, 12, -1, 2));
        addSprite(new Sprite("bear_move", 14, 23, -1, 2));

        addSprite(new Sprite("bear_bite", 3, 8, -1, 2));
        // When this sprite reports finishing, its listener hands over to bear_bite.
        Sprite startBite = new Sprite("bear_start_bite", 0, 3, 0, 2);
        startBite.setSpriteListener(new SpriteListener() {
            @Override
            public void onFinish() {
                setActiveSprite("bear_bite");
            }
        });
        addSprite(startBite);

        setActiveSprite("bear_move");
    }

    @Override
    public void update() {
        // The threshold is 45 scaled units, for example 90 pixels at scale 2. Checking for
        // bear_move makes the switch fire once, because afterwards that sprite is no longer
        // active.
        if(x < Math.round(45 * scale) && getActiveSprite().getName().equals("bear_move")) {
            setActiveSprite("bear_start_bite");
            speedX = 0;
        }
        super.update();
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Calls SpriteSheet.draw directly, so unlike Character.draw this paints the bear
        // regardless of the visible flag.
        super.draw(canvas, x, y, paint);

        paint.setColor(Color.argb(255, 248, 248, 248));
        int drawRectX = x;
        int drawRectY =  Math.round(y - 20 * scale);
        // The bar is one third of the bear's width and sits 20 scaled units above its top. The red
        // fill is that width times hp/maxHp: width 300 with hp 50 of 100 gives a 100-pixel bar and
        // a 50-pixel fill.
        int drawRectW = width * 1/3;
        int drawRectH = Math.round(5 * scale);
        canvas.drawRect(new Rect(drawRectX, drawRectY, drawRectX + drawRectW, drawRectY + drawRectH), paint);

        paint.setColor(Color.argb(255, 199, 0, 0));
        int drawRectHpW = (int) (drawRectW * ((float)hp/maxHp));
        canvas.drawRect(new Rect(drawRectX, drawRectY, drawRectX + drawRectHpW, drawRectY + drawRectH), paint);
    }

    /**
     * Overlap of full bounding boxes. Rect.intersects returns false when two rects only touch at
     * an edge.
     */
    public boolean collide(Stone stone) {
        Rect boundBear = new Rect(x, y, x + width, y + height);
        Rect boundStone = new Rect(stone.getX(), stone.getY(),
                stone.getX() + stone.getWidth(), stone.getY() + stone.getHeight());
        return Rect.intersects(boundBear, boundStone);
    }

    public boolean collide(Explode explode) {
        Rect boundBear = new Rect(x, y, x + width, y + height);
        Rect boundExplode = new Rect(explode.getX(), explode.getY(),
                explode.getX() + explode.getWidth(), explode.getY() + explode.getHeight());
        return Rect.intersects(boundBear, boundExplode);
    }

}
