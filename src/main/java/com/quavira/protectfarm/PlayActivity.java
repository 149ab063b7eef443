/*
 * Hosts the game full screen: the PlayView is sized from the display's pixel width, height and
 * density and gets App's shared media and bitmap managers. The activity's resume and pause are
 * passed on to both the view and the music.
 */
package com.quavira.protectfarm;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Game play, full screen
 */
public class PlayActivity extends Activity {

    private MediaManager mediaManager;
    private PlayView playView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App app = (App) getApplication();
        mediaManager = app.getMediaManager();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        playView = new PlayView(this, metrics.widthPixels, metrics.heightPixels, metrics.densityDpi, mediaManager,
                app.getBitmapManager());
        // The view itself is the whole content, with no layout around it.
        setContentView(playView);
    }

    @Override
    public void onResume() {
        super.onResume();
        playView.resume();
        mediaManager.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        playView.pause();
        mediaManager.pause();
    }

    /**
     * Ends the game loop, which then returns to the main menu.
     */
    @Override
    public void onBackPressed() {
        playView.stop();
    }

}
