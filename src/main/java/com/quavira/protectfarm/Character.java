/*
 * Base for game creatures. It adds position, size, speed, health, visibility and a death flag on
 * top of SpriteSheet animation. Constructors take coordinates and speeds in unscaled units,
 * multiply them by scale, and size the creature to one cell of a row-by-col sheet. Each update
 * moves it by its speed, marks it dead once hp reaches zero, and then lets SpriteSheet advance.
 * draw paints only while visible.
 */
package com.quavira.protectfarm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 生物抽象實作
 */
public class Character extends SpriteSheet {

    protected boolean visible = true;   // 可見性
    protected boolean dead = false;     // 是否死亡
    protected int x, y;                 // 座標
    protected int width, height;        // 大小
    protected int speedX, speedY;       // 移動
    /**
     * maxHp is fixed at construction to the starting hp, and subclasses use it as the denominator
     * of the health-bar fraction.
     */
    protected int hp, maxHp;            // 血量

    /**
     * hp defaults to 100 and speed to zero.
     */
    public Character(Bitmap bitmap, int row, int col, int x, int y, float scale) {
        super(bitmap, row, col, scale);

        hp = 100;
        maxHp = hp;
        speedX = 0;
        speedY = 0;

        this.x = Math.round(x * scale);
        this.y = Math.round(y * scale);

        // Integer division runs before scaling: a 1200-pixel-wide bitmap with 12 columns gives
        // 100, and 150 at scale 1.5. Any remainder of width/col is dropped.
        width = Math.round((bitmap.getWidth() / col) * scale);
        height = Math.round((bitmap.getHeight() / row) * scale);
    }

    public Character(Bitmap bitmap, int row, int col, int x, int y, float scale, int hp) {
        super(bitmap, row, col, scale);

        this.scale = scale;

        this.hp = hp;
        maxHp = this.hp;
        speedX = 0;
        speedY = 0;

        this.x = Math.round(x * scale);
        this.y = Math.round(y * scale);

        width = Math.round((bitmap.getWidth() / col) * scale);
        height = Math.round((bitmap.getHeight() / row) * scale);
    }

    public Character(Bitmap bitmap, int row, int col, int x, int y, float scale, int speedX, int speedY) {
        super(bitmap, row, col, scale);

        this.scale = scale;

        hp = 100;
        maxHp = hp;
        // Speeds are scaled and rounded, so -5 at scale 1.5 gives -7.5, which rounds to -7.
        this.speedX = Math.round(speedX * scale);
        this.speedY = Math.round(speedY * scale);

        this.x = Math.round(x * scale);
        this.y = Math.round(y * scale);

        width = Math.round((bitmap.getWidth() / col) * scale);
        height = Math.round((bitmap.getHeight() / row) * scale);
    }

    public Character(Bitmap bitmap, int row, int col, int x, int y, float scale, int hp, int speedX, int speedY) {
        super(bitmap, row, col, scale);

        this.scale = scale;

        this.hp = hp;
        maxHp = this.hp;
        this.speedX = Math.round(speedX * scale);
        this.speedY = Math.round(speedY * scale);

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

    public void show() {
        visible = true;
    }

    public boolean isVisible() {
        return visible;
    }

    public void die() { dead = true; }

    public void revival() { dead = false; }

    public boolean isDead() { return dead; }

    public void setHp(int hp) { this.hp = hp; }

    public int getHp() { return hp; }

    /**
     * Clamps hp at zero and sets dead in the same call, so overkill never leaves hp negative. For
     * example, hp 30 minus 200 gives 0 and dead.
     */
    public void decreaseHp(int value) {
        hp -= value;
        if(hp <= 0) {
            hp = 0;
            dead = true;
        }
    }

    /**
     * hp is not capped at maxHp.
     */
    public void increaseHp(int value) {
        hp += value;
    }

    public int getSpeedX() { return speedX; }

    /**
     * Takes an unscaled speed and stores the scaled one, so getSpeedX returns pixels per update
     * rather than the value passed in.
     */
    public void setSpeedX(int dpiSpeedX) {
        speedX = Math.round(dpiSpeedX * scale);
    }

    public int getSpeedY() { return speedY; }

    public void setSpeedY(int dpiSpeedY) {
        speedY = Math.round(dpiSpeedY * scale);
    }

    /**
     * Being dead does not stop movement here, so callers must check isDead themselves.
     */
    @Override
    public void update() {
        x += speedX;
        y += speedY;

        if(hp <= 0) {
            die();
        }

        super.update();
    }

    public void draw(Canvas canvas, Paint paint) {
        if(isVisible()) {
            super.draw(canvas, x, y, paint);
        }
    }

}
