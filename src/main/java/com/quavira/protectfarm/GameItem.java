/*
 * A buyable item icon with separate enabled and disabled bitmaps and a price. It starts disabled,
 * and enable and disable choose which bitmap draw paints. Each draw resets width and height to the
 * scaled size of the drawn bitmap, so isContain follows whichever image was drawn last. Before the
 * first draw, the bounds come from the disabled bitmap.
 */
package com.quavira.protectfarm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 畫面道具物件
 */
public class GameItem {

    private Bitmap enabledBitmap;
    private Bitmap disabledBitmap;
    private boolean enabled;
    private int x, y;
    private int width, height;
    private int price;
    private float scale;

    public GameItem(Bitmap enabledBitmap, Bitmap disabledBitmap, int x, int y, float scale, int price) {
        enabled = false;
        this.enabledBitmap = enabledBitmap;
        this.disabledBitmap = disabledBitmap;

        this.x = Math.round(x * scale);
        this.y = Math.round(y * scale);

        this.price = price;

        // The initial bounds use the disabled bitmap, matching the starting state.
        width = Math.round(disabledBitmap.getWidth() * scale);
        height = Math.round(disabledBitmap.getHeight() * scale);

        this.scale = scale;
    }

    public boolean isContain(int x, int y) {
        Rect boundButton = new Rect(this.x, this.y, this.x + width, this.y + height);
        return boundButton.contains(x, y);
    }

    public void draw(Canvas canvas, Paint paint) {

        int bitmapWidth;
        int bitmapHeight;
        int drawWidth;
        int drawHeight;

        // Each branch scales its own bitmap's size, so the two images may differ in size. For
        // example, a 100x100 enabled bitmap at scale 2 draws at 200x200.
        if(enabled) {
            bitmapWidth = enabledBitmap.getWidth();
            bitmapHeight = enabledBitmap.getHeight();
            Rect rectFrom = new Rect(0, 0, bitmapWidth, bitmapHeight);

            drawWidth = Math.round(bitmapWidth * scale);
            drawHeight = Math.round(bitmapHeight * scale);
            Rect rectTo = new Rect(x, y, x + drawWidth, y + drawHeight);

            canvas.drawBitmap(enabledBitmap, rectFrom, rectTo, paint);
        } else {
            bitmapWidth = disabledBitmap.getWidth();
            bitmapHeight = disabledBitmap.getHeight();
            Rect rectFrom = new Rect(0, 0, bitmapWidth, bitmapHeight);

            drawWidth = Math.round(bitmapWidth * scale);
            drawHeight = Math.round(bitmapHeight * scale);
            Rect rectTo = new Rect(x, y, x + drawWidth, y + drawHeight);

            canvas.drawBitmap(disabledBitmap, rectFrom, rectTo, paint);
        }

        // Bounds update here rather than in enable or disable. A hit test made right after a state
        // change therefore uses the size from the previous draw.
        width = drawWidth;
        height = drawHeight;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public boolean isEnabled() { return enabled; }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

}
