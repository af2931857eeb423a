/*
 * Stand-in for the AdMob SDK's interstitial ad (the ad service is not rebuilt here): a load
 * succeeds on the main looper after loadAd, without fetching anything, and then calls the
 * listener; show() only logs that the ad was shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
    static final String TAG = "Ads";

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            Log.d(TAG, "interstitial loaded: " + adUnitId);
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.d(TAG, "interstitial shown: " + adUnitId);
    }
}
