/*
 * Stand-in for the AdMob SDK's ad listener (the ad service is not rebuilt here).
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Called once an ad has loaded. */
    public void onAdLoaded() {
    }
}
