/*
 * Holds one MediaManager and one BitmapManager for the whole process, so every activity that casts
 * getApplication() to App reaches the same instances.
 */
package com.quavira.protectfarm;

import android.app.Application;

/**
 * 管理資源
 */
public class App extends Application {

    private MediaManager mediaManager = new MediaManager();
    private BitmapManager bitmapManager = new BitmapManager();

    public MediaManager getMediaManager() {
        return mediaManager;
    }

    public BitmapManager getBitmapManager() {
        return bitmapManager;
    }

}
