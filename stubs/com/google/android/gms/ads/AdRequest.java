/*
 * Stand-in for the AdMob SDK's ad request (the ad service is not rebuilt here): a request
 * carries nothing, and a load with it fetches nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        /** Names a test device; the stand-in has no use for it. */
        public Builder addTestDevice(String device) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
