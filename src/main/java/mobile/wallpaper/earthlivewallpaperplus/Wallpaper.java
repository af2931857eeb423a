/*
 * Live wallpaper service built on GLWallpaperService. onCreateEngine stores the sensor manager and
 * the gravity and linear acceleration sensors in fields. It then returns a WallpaperEngine that
 * reads the wallpaper_settings preferences, the same file WallpaperSettings writes. The two sensor
 * listeners are created along with the service and receive it in their constructors.
 */
package mobile.wallpaper.earthlivewallpaperplus;

import android.app.Service;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

public class Wallpaper extends GLWallpaperService {
	static String logTag = "Wallpaper"; 
	
	SensorManager sensorManager;
	Sensor gravitySensor;
	Sensor linearAccelerationSensor;
	SensorEventListener gravityListener = new GravityListener(this);
	SensorEventListener linearAccelerationListener = new OrientationListener(this);

	private int mode = 0;
	private int lastMode = -1;

	// Logs every pending EGL error until the error queue is empty.
	static void checkEglError(String prefix, EGL10 egl) {
		while (true) {
			int error = egl.eglGetError();
			if (error == EGL10.EGL_SUCCESS) {
				return;
			}
			// Prints the prefix and the EGL error code in hex, one log line per error.
			Log.e(logTag, String.format("%s: EGL error: 0x%x", prefix, Integer.valueOf(error)));
		}
	}

	@Override
	public WallpaperService.Engine onCreateEngine() {

		 sensorManager = (SensorManager) this.getApplicationContext().getSystemService(Service.SENSOR_SERVICE);
	     // getDefaultSensor returns null when the device lacks the type.
	     gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
	     linearAccelerationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);

		Log.d(logTag, "onCreateEngine");

		return new WallpaperEngine(this,
				this.getSharedPreferences("wallpaper_settings", MODE_PRIVATE));
	}

}
