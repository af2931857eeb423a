package mobile.wallpaper.earthlivewallpaperplus;

import com.google.android.gms.ads.AdListener;

final class SettingsAdListener extends AdListener {
	final WallpaperSettings settings;

	SettingsAdListener(WallpaperSettings settings) {
		this.settings = settings;
	}

	/**
	 * Forwards to settings.showAds(), while c() does nothing.
	 */
	public final void a() {
		settings.showAds();
	}

	public final void c() {
	}
}
