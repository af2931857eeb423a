/*
 * Live wallpaper engine that wires the ES2 context factory, the config chooser and a
 * preference-bound PlanetRenderer into the GL engine at construction. onResume and onPause then
 * register and unregister the wallpaper's two sensor listeners and set the static
 * PlanetRenderer.texturesReady flag. onDestroy calls PlanetRenderer.release() and drops the
 * renderer reference.
 */
package mobile.wallpaper.earthlivewallpaperplus;

import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.SurfaceHolder;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

final class WallpaperEngine extends GLWallpaperService.GLEngine {
    final Wallpaper wallpaper;
    PlanetRenderer renderer = null;

    public WallpaperEngine(Wallpaper wallpaper, SharedPreferences thePrefs) {
        // The engine is an inner class of GLWallpaperService, so the enclosing wallpaper instance
        // is bound through a qualified super call, which must come first.
        wallpaper.super();
        this.wallpaper = wallpaper;

        // The context factory, the config chooser and the bound preferences are all in place
        // before the renderer is handed to super.setRenderer.
        super.setEGLContextFactory(new ContextFactory());
        super.setEGLConfigChooser(new ConfigChooser());
        this.renderer = new PlanetRenderer(
        		this.wallpaper.getApplicationContext());

        this.renderer.bindPreferences(thePrefs);

        super.setRenderer(this.renderer);
        super.c();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops both sensor streams; onResume registers them again.
        this.wallpaper.sensorManager.unregisterListener(
        		this.wallpaper.gravityListener);
        this.wallpaper.sensorManager.unregisterListener(
        		this.wallpaper.linearAccelerationListener);
        if (this.renderer != null) {
            Log.d(Wallpaper.logTag, "LWP PAUSED");
            // texturesReady is static, so this flag is shared by every PlanetRenderer, not just
            // this engine's.
            PlanetRenderer.texturesReady = false;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // These are the same listener objects that onPause() unregisters.
        this.wallpaper.sensorManager
                .registerListener(
                		this.wallpaper.gravityListener,
                		this.wallpaper.gravitySensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
        this.wallpaper.sensorManager
                .registerListener(
                		this.wallpaper.linearAccelerationListener,
                		this.wallpaper.linearAccelerationSensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
        if (this.renderer != null) {
            Log.d(Wallpaper.logTag, "LWP RESUMED");
            PlanetRenderer.texturesReady = true;
        }
    }

    @Override
    public final void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
    }

    @Override
    public final void onDestroy() {
        if (this.renderer != null) {
        	// release() is static and runs only while this engine still holds a renderer, so a
        	// second onDestroy does not call it again.
        	PlanetRenderer.release();
        }
        // With renderer nulled after release, later onPause() and onResume() calls skip the log
        // and the texturesReady update.
        this.renderer = null;
        super.onDestroy();
    }
}
