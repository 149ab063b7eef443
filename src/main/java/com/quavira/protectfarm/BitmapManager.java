/*
 * Loads drawable resources by name into a map and returns them by the same name. load must run
 * before getBitmap, which returns null for any name that was never loaded.
 */
package com.quavira.protectfarm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

/**
 * 管理圖片資源
 */
public class BitmapManager {
    private HashMap<String, Bitmap> hashMap = new HashMap<String, Bitmap>();

    public void load(Context context, String[] bitmaps) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inScaled false keeps each decoded bitmap at its stored pixel size instead of adjusting
        // it for screen density, so the game's own scale factors are the only scaling applied.
        opts.inScaled = false;
        for (String bmp : bitmaps) {
            int resID = context.getResources().getIdentifier(bmp, "drawable",context.getPackageName());
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resID, opts);
            // A name loaded twice replaces the earlier bitmap.
            hashMap.put(bmp, bitmap);
        }
    }

    public Bitmap getBitmap(String name) {
        // Scans the keys and compares each with equals. A null name never matches, so it yields
        // null.
        for (String key : hashMap.keySet()) {
            if (key.equals(name)) {
                return hashMap.get(key);
            }
        }
        return null;
    }
}
