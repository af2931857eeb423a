/*
 * Drives the settings activity under Robolectric. The tests check the order of its preferences and
 * the file they are stored in, the clamping of a seek-bar row, and a first-run notice that returns
 * until its button is pressed. They also check the interstitial and banner ads, which load only
 * once the main looper is idled.
 */
package mobile.wallpaper.earthlivewallpaperplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static WallpaperSettings open() {
		// setup() carries the activity through create, start and resume, so the preference list
		// and its adapter exist.
		return Robolectric.buildActivity(WallpaperSettings.class).setup().get();
	}

	/** The row of the preference at the given position, as the list makes it. */
	private static View row(WallpaperSettings settings, int position) {
		ListView list = settings.getListView();
		ListAdapter adapter = list.getAdapter();
		// Asks the adapter for a fresh row, with no view to reuse, as the list would when drawing
		// that position.
		return adapter.getView(position, null, list);
	}

	@Test
	public void theScreenListsEveryPreference() {
		PreferenceScreen screen = open().getPreferenceScreen();
		List<String> keys = new ArrayList<>();
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			keys.add(screen.getPreference(i).getKey());
		}
		// Fifteen entries in screen order; the last has no key and is the ad banner.
		assertEquals(Arrays.asList("liveCloudsPref", "liveLightPref", "southOrientedPref", "delayPref",
				"rotationPref", "sensorPref", "bumpPref", "texturePref", "texture2Pref", "cameraPref",
				"lightPref", "ambientPref", "diffusePref", "specularPref", null), keys);
		assertTrue(screen.getPreference(14) instanceof AdmobPreference);
		assertEquals("wallpaper_settings", screen.getPreferenceManager().getSharedPreferencesName());
	}

	@Test
	public void aSeekBarStoresItsValueInTheWallpapersFile() {
		WallpaperSettings settings = open();
		Context context = RuntimeEnvironment.getApplication();
		// Opening the screen stores the defaults.
		assertEquals(17, context.getSharedPreferences("wallpaper_settings", 0).getInt("lightPref", -1));

		// Position 10 is lightPref in the order above, and the row's second child is its SeekBar.
		SeekBar bar = (SeekBar) ((ViewGroup) row(settings, 10)).getChildAt(1);
		bar.setProgress(45);
		// The SeekBar clamps progress to its maximum, so asking for 45 gives 30, and that clamped
		// value is what reaches the file.
		assertEquals(30, bar.getProgress());
		assertEquals(30, context.getSharedPreferences("wallpaper_settings", 0).getInt("lightPref", -1));
	}

	@Test
	public void theFirstRunNoticeShowsUntilItsButtonIsPressed() {
		open();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		// reset forgets the latest dialog, so the next lookup sees only what the following open
		// shows; left unpressed, the notice comes back.
		ShadowAlertDialog.reset();
		open();
		notice = ShadowAlertDialog.getLatestAlertDialog();
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the click queued before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(notice.isShowing());

		ShadowAlertDialog.reset();
		open();
		// After the button press, a new screen shows no dialog at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theInterstitialIsShownOnceLoaded() {
		ShadowLog.clear();
		WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).create().get();
		// create() alone leaves the interstitial unloaded until the main looper runs its queued
		// work, after which it is loaded and the log names it as shown.
		assertFalse(settings.interstitialAd.isLoaded());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(settings.interstitialAd.isLoaded());
		assertTrue(ShadowLog.getLogsForTag("Ads").stream()
				.anyMatch(log -> log.msg.equals("interstitial shown: placeholder-interstitial-unit")));
	}

	@Test
	public void theBannerRowLoadsItsAd() {
		WallpaperSettings settings = open();
		Preference banner = settings.getPreferenceScreen().getPreference(14);
		ViewGroup row = (ViewGroup) row(settings, 14);
		// The banner's AdView is the row's last child, and after idling it holds one child view,
		// the loaded ad.
		AdView ad = (AdView) row.getChildAt(row.getChildCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ad.getChildCount());
		assertTrue(banner instanceof AdmobPreference);

		// A screen opened again, as after a rotation, builds its own banner row.
		WallpaperSettings again = open();
		ViewGroup rowAgain = (ViewGroup) row(again, 14);
		assertNotSame(row, rowAgain);
		// The new row's AdView has the new activity as its context, so no view is carried over
		// from the first screen.
		assertSame(again, rowAgain.getChildAt(rowAgain.getChildCount() - 1).getContext());
	}
}
