/*
 * Writes each sensor reading, negated per axis, into the static PlanetRenderer.origin vector in
 * place.
 */
package mobile.wallpaper.earthlivewallpaperplus;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class OrientationListener implements SensorEventListener {
    final Wallpaper wallpaper;

    OrientationListener(Wallpaper wallpaper) {
        this.wallpaper = wallpaper;
    }

    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public final void onSensorChanged(SensorEvent event) {
    	// Example: a reading of (1, 2, 3) sets origin to (-1, -2, -3); values are negated, not
    	// scaled.
    	PlanetRenderer.origin.x = -event.values[0];
    	PlanetRenderer.origin.y = -event.values[1];
    	PlanetRenderer.origin.z = -event.values[2];
    }
}
