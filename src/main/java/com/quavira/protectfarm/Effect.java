/*
 * Base for short visual effects. Like Character it keeps a scaled position and a one-cell size
 * over SpriteSheet animation, but it has no health or death state. update moves the effect by its
 * speed and then advances the animation. draw paints only while visible, a flag that subclasses
 * clear when their sprite finishes.
 */
package com.quavira.protectfarm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 特效
 */
public class Effect extends SpriteSheet {

    protected boolean visible = true;   // 可見性
    protected int x, y;         // 座標
    protected int width, height;        // 大小
    protected int speedX, speedY;       // 移動

    public Effect(Bitmap bitmap, int row, int col, int x, int y, float scale) {
        super(bitmap, row, col, scale);

        speedX = 0;
        speedY = 0;

        this.x = Math.round(x * scale);
        this.y = Math.round(y * scale);

        // Cell size is computed as in Character: integer division by the column and row counts,
        // then scaled.
        width = Math.round((bitmap.getWidth() / col) * scale);
        height = Math.round((bitmap.getHeight() / row) * scale);
    }

    /**
     * Unlike Character, this constructor stores speedX and speedY unscaled, while setSpeedX and
     * setSpeedY do scale. Passing 4 at scale 2 gives 4 here but 8 through setSpeedX.
     */
    public Effect(Bitmap bitmap, int row, int col, int x, int y, float scale, int speedX, int speedY) {
        super(bitmap, row, col, scale);

        this.scale = scale;

        this.speedX = speedX;
        this.speedY = speedY;

        this.x = Math.round(x * scale);
        this.y = Math.round(y * scale);

        width = Math.round((bitmap.getWidth() / col) * scale);
        height = Math.round((bitmap.getHeight() / row) * scale);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void hide() { visible = false; }

    public void show() { visible = true; }

    public boolean isVisible() { return visible; }

    public int getSpeedX() { return speedX; }

    public void setSpeedX(int dpiSpeedX) {
        speedX = Math.round(dpiSpeedX * scale);
    }

    public int getSpeedY() { return speedY; }

    public void setSpeedY(int dpiSpeedY) {
        speedY = Math.round(dpiSpeedY * scale);
    }

    /**
     * Movement and animation continue even after the effect is hidden.
     */
    @Override
    public void update() {
        x += speedX;
        y += speedY;

        super.update();
    }

    public void draw(Canvas canvas, Paint paint) {
        if(visible) {
            super.draw(canvas, x, y, paint);
        }
    }

}
