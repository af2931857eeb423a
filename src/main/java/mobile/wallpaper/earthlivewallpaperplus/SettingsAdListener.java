/*
 * Ad callback for the settings screen that shows the interstitial once an ad has loaded.
 */
package mobile.wallpaper.earthlivewallpaperplus;

import com.google.android.gms.ads.AdListener;

final class SettingsAdListener extends AdListener {
	/**
	 * Passed to the static showInterstitial call on each load.
	 */
	final WallpaperSettings settings;

	SettingsAdListener(WallpaperSettings settings) {
		this.settings = settings;
	}

	/**
	 * Forwards to WallpaperSettings.showInterstitial(settings), while c() does nothing.
	 */
	public final void onAdLoaded() {
		WallpaperSettings.showInterstitial(settings);
	}

	public final void c() {
	}
}
