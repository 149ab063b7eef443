/*
 * An on-screen button drawn as a scaled bitmap at a scaled position, with a hit test against touch
 * coordinates.
 */
package com.quavira.protectfarm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 畫面按鈕
 */
public class GameButton{

    private Bitmap bitmap;
    private int x, y;
    private int width, height;
    private float scale;

    public GameButton(Bitmap bitmap, int x, int y, float scale) {

        this.bitmap = bitmap;

        this.x = Math.round(x * scale);
        this.y = Math.round(y * scale);

        // Size is the bitmap size times scale, so 120x60 at scale 1.5 becomes 180x90.
        width = Math.round(bitmap.getWidth() * scale);
        height = Math.round(bitmap.getHeight() * scale);

        this.scale = scale;
    }

    /**
     * Compares raw pixel coordinates with the scaled bounds. Rect.contains includes the left and
     * top edges but excludes the right and bottom ones, so bounds from 100 to 200 accept x 100 but
     * not x 200.
     */
    public boolean isContain(int x, int y) {
        Rect boundButton = new Rect(this.x, this.y, this.x + width, this.y + height);
        return boundButton.contains(x, y);
    }

    public void draw(Canvas canvas, Paint paint) {

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        Rect rectFrom = new Rect(0, 0, bitmapWidth, bitmapHeight);
        Rect rectTo = new Rect(x, y, x + width, y + height);

        canvas.drawBitmap(bitmap, rectFrom, rectTo, paint);
    }
}
