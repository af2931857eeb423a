/*
 * Stand-in for the AdMob SDK's ad size (the ad service is not rebuilt here).
 */
package com.google.android.gms.ads;

public final class d {
    /** The standard banner, 320 by 50 dp. */
    public static final d a_3 = new d(320, 50);

    final int width;
    final int height;

    private d(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
