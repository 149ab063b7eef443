/*
 * Stand-in for the ads SDK's banner, an empty view. No ad can be served here: like the
 * InterstitialAd stand-in, loadAd reports a failed load (no fill) to the listener afterwards.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private final InterstitialAd ad;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ad = new InterstitialAd(context);
    }

    public void loadAd(AdRequest request) {
        ad.loadAd(request);
    }

    public void setAdListener(AdListener adListener) {
        ad.setAdListener(adListener);
    }
}
