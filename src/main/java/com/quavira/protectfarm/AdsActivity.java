/*
 * Shows a full-screen interstitial ad, then moves on to the game-over screen. onCreate initializes
 * the ads SDK, requests an interstitial and registers a listener. The ad is shown as soon as it
 * loads, and both a failed load and a closed ad call gameOver, so the player reaches the game-over
 * screen either way.
 */
package com.quavira.protectfarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Activity for Ads
 */
public class AdsActivity extends Activity {

    /**
     * Created in onCreate and read again inside the listener, which shows it once loading
     * completes.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                gameOver();
            }
            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdLeftApplication() {
            }
            @Override
            public void onAdClosed() {
                gameOver();
            }
        });
    }

    /**
     * Starts GameOverActivity with FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the task
     * and everything above it is cleared. Finishing this activity keeps Back from returning to the
     * ad.
     */
    public void gameOver() {
        Intent intent = new Intent(this, GameOverActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        finish();
    }
}
