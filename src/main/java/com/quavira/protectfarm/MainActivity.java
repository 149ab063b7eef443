/*
 * Runs the main menu: onCreate loads every named bitmap and sound into the managers that App
 * shares, so it must run before PlayActivity, which takes the same managers. The opening music
 * loops from onStart, follows the activity's pause and resume, and is stopped when the play button
 * opens PlayActivity.
 */
package com.quavira.protectfarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Main menu
 */
public class MainActivity extends Activity {

    private MediaManager mediaManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Loads every bitmap and sound that the game names into the app-wide managers.
        App app = (App) getApplication();
        app.getBitmapManager().load(this, new String[] {"background", "chicken", "dog", "hawk", "wolf", "bear",
                "stone", "blood", "explode", "exit", "pause", "shoot", "up", "down", "statistic_chicken",
                "statistic_coin", "statistic_hp", "statistic_damage", "statistic_dynamite",
                "item_chicken_enabled", "item_chicken_disabled", "item_hp_enabled", "item_hp_disabled",
                "item_damage_enabled", "item_damage_disabled", "item_dynamite_enabled", "item_dynamite_disabled"});
        mediaManager = app.getMediaManager();
        mediaManager.load(this, new String[] {"music_opening", "music_playing", "sound_catapult_release",
                "sound_stone_fly", "sound_blood", "sound_explode"});
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the menu becomes visible again; loop releases any music still playing and
        // creates a new player, so returning here restarts the opening theme from its beginning.
        mediaManager.loop("music_opening");
    }

    @Override
    public void onResume() {
        super.onResume();
        mediaManager.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mediaManager.pause();
    }

    public void play(View v) {
        // Stopping also releases the player and clears it, so the play screen's later resume call
        // finds no menu music to restart.
        mediaManager.stop();
        startActivity(new Intent(this, PlayActivity.class));
    }

}
