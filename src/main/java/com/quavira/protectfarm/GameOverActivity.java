/*
 * Game-over screen that loops opening music, shows a banner ad, and offers replay and main-menu
 * actions. The shared MediaManager from App is fetched in onCreate, started in onStart, and paused
 * and resumed along with the activity. It is stopped before the screen is left through either
 * action. Both actions take a View, matching layout click handlers, clear the task above their
 * target, and finish this screen.
 */
package com.quavira.protectfarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Game Final View
 */
public class GameOverActivity extends Activity {

    private MediaManager mediaManager;
    private AdView mAdView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_over);

        // This is the same instance that every other activity reaches through App. Later lifecycle
        // methods depend on it being set here.
        mediaManager = ((App)getApplication()).getMediaManager();

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView1 = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest);
        // Every callback is empty, so a failed or closed ad does not change the screen.
        mAdView1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdLeftApplication() {
            }
            @Override
            public void onAdClosed() {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible again, so this call repeats after
        // returning from the background as well as on first launch.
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

    /**
     * Stops the music before starting PlayActivity, so it does not carry over into the new game.
     */
    public void replay(View v) {
        mediaManager.stop();

        Intent intent = new Intent(this, PlayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        finish();
    }

    public void mainMenu(View v) {
        mediaManager.stop();

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        finish();
    }

}
