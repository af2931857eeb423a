/*
 * Writes each sensor reading, negated per axis, into the static PlanetRenderer.sunDir vector.
 */
package mobile.wallpaper.earthlivewallpaperplus;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class GravityListener implements SensorEventListener {
    final Wallpaper wallpaper;

    GravityListener(Wallpaper wallpaper) {
        this.wallpaper = wallpaper;
    }

    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public final void onSensorChanged(SensorEvent event) {
    	// Example: a reading of (0, 9.8, 0) gives sunDir (0, -9.8, 0), with no normalizing.
    	PlanetRenderer.sunDir.x = -event.values[0];
    	PlanetRenderer.sunDir.y = -event.values[1];
    	PlanetRenderer.sunDir.z = -event.values[2];
    }
}
