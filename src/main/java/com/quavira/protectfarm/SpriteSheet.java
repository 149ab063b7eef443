package com.quavira.protectfarm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.HashMap;

/**
 * 動畫圖表
 */
public class SpriteSheet {

    private Bitmap bitmap;
    private int cols;
    private int frameWidth, frameHeight;    // 影格大小
    protected float scale;
    private HashMap<String, Sprite> sprites = new HashMap<String, Sprite>();
    private Sprite activeSprite;

    /**
     * The bitmap is cut into rows x cols frames, numbered row by row from the top left.
     */
    public SpriteSheet(Bitmap bitmap, int rows, int cols, float scale) {
        this.bitmap = bitmap;
        this.cols = cols;
        this.scale = scale;

        frameWidth = bitmap.getWidth() / cols;
        frameHeight = bitmap.getHeight() / rows;
    }

    public void addSprite(Sprite sprite) {
        sprites.put(sprite.getName(), sprite);
    }

    /**
     * The named sprite plays from its first frame.
     */
    public void setActiveSprite(String name) {
        activeSprite = sprites.get(name);
        activeSprite.start();
    }

    public Sprite getActiveSprite() {
        return activeSprite;
    }

    public void update() {
        activeSprite.update();
    }

    /**
     * Draws the active sprite's frame at x, y, scaled by scale.
     */
    public void draw(Canvas canvas, int x, int y, Paint paint) {
        int left = (activeSprite.getFrame() % cols) * frameWidth;
        int top = (activeSprite.getFrame() / cols) * frameHeight;

        Rect rectFrom = new Rect(left, top, left + frameWidth, top + frameHeight);
        Rect rectTo = new Rect(x, y, x + Math.round(frameWidth * scale), y + Math.round(frameHeight * scale));

        canvas.drawBitmap(bitmap, rectFrom, rectTo, paint);
    }

}
