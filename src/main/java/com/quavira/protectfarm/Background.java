/*
 * Draws one bitmap stretched over the whole screen.
 */
package com.quavira.protectfarm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 畫面背景繪製
 */
public class Background{

    private Bitmap bitmap;          // 圖
    private int screenWidth;        // 螢幕寬
    private int screenHeight;       // 螢幕高

    public Background(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        screenWidth = width;
        screenHeight = height;
    }

    public void update() {
    }

    /**
     * Maps the full source bitmap onto a rect of the stored screen size, so the image fills it and
     * its aspect ratio is not kept. For example, a 1000x500 image on a 1920x1080 screen is drawn
     * at 1920x1080.
     */
    public void draw(Canvas canvas, Paint paint) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        Rect rectFrom = new Rect(0, 0, bitmapWidth, bitmapHeight);
        Rect rectTo = new Rect(0, 0, screenWidth, screenHeight);

        canvas.drawBitmap(bitmap, rectFrom, rectTo, paint);
    }

}
