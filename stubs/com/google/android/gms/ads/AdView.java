/*
 * Stand-in for the AdMob SDK's banner view (the ad service is not rebuilt here): a load succeeds
 * on the main looper without fetching anything, and the banner then shows a plain placeholder
 * of its size that reads "Ad".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdView extends FrameLayout {
    private AdSize size = AdSize.BANNER;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    /** Sets the ad size. */
    public void setAdSize(AdSize size) {
        this.size = size;
    }

    /** Sets the ad unit id. */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads an ad. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            float density = getResources().getDisplayMetrics().density;
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setTextColor(Color.BLACK);
            placeholder.setBackgroundColor(Color.LTGRAY);
            placeholder.setGravity(Gravity.CENTER);
            addView(placeholder, new LayoutParams((int) (size.width * density),
                    (int) (size.height * density), Gravity.CENTER));
            Log.d(InterstitialAd.TAG, "banner loaded: " + adUnitId);
        });
    }
}
