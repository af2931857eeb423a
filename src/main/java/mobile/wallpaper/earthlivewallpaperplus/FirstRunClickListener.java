/*
 * Dialog button handler that clears the isFirstRun preference, whichever button was pressed.
 */
package mobile.wallpaper.earthlivewallpaperplus;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class FirstRunClickListener implements
		DialogInterface.OnClickListener {
	final WallpaperSettings settings;
    private final SharedPreferences preferences;

	FirstRunClickListener(WallpaperSettings settings, SharedPreferences thePrefs) { 
		this.settings = settings;
		this.preferences = thePrefs;
	}
	
	public final void onClick(DialogInterface dialog,
			int which) {
		// commit() writes synchronously, so the flag is stored before the handler returns.
		this.preferences.edit()
				.putBoolean("isFirstRun", false).commit();
	}

}
