package mobile.wallpaper.earthlivewallpaperplus;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Does Android's part in running the wallpaper: the service, an engine, a phone's surface. */
final class WallpaperRun {
	private WallpaperRun() {
	}

	static WallpaperEngine start() {
		Wallpaper service = Robolectric.setupService(Wallpaper.class);
		WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGB_565, 1080, 1920);
		engine.onVisibilityChanged(true);
		return engine;
	}

	/** Runs the main looper until the condition holds, for five seconds at most. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			step();
		}
	}

	/** Runs the main looper while the render thread draws on, for the given time. */
	static void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			step();
		}
	}

	private static void step() {
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
