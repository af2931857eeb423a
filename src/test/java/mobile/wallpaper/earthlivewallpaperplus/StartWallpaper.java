package mobile.wallpaper.earthlivewallpaperplus;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric as Android would; the README's start command runs it, the
 * test run leaves it out. The wallpaper draws on a phone-sized surface for a few seconds, is
 * hidden and destroyed; then the settings open as the wallpaper picker opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class StartWallpaper {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		WallpaperEngine engine = WallpaperRun.start();
		WallpaperRun.idleFor(3000);
		engine.onVisibilityChanged(false);
		engine.onDestroy();

		Context context = RuntimeEnvironment.getApplication();
		Intent wallpapers = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName());
		ResolveInfo service = context.getPackageManager()
				.queryIntentServices(wallpapers, android.content.pm.PackageManager.GET_META_DATA).get(0);
		WallpaperInfo info = new WallpaperInfo(context, service);
		Robolectric.buildActivity(WallpaperSettings.class,
				new Intent().setClassName(context, info.getSettingsActivity())).setup();
		WallpaperRun.idleFor(500);
	}
}
