/*
 * Robolectric tests that run the wallpaper through WallpaperRun.start and check what its render
 * thread leaves in the renderer and scene. Each test writes settings into the "wallpaper_settings"
 * preferences, either before start or while the wallpaper runs. It then polls with waitFor or
 * idleFor until the change shows in a matrix entry, program, texture, light or camera value. setUp
 * prepares the preferences and sensors that the engine reads, and tearDown destroys any engine a
 * test left running.
 */
package mobile.wallpaper.earthlivewallpaperplus;

import static mobile.wallpaper.earthlivewallpaperplus.WallpaperRun.idleFor;
import static mobile.wallpaper.earthlivewallpaperplus.WallpaperRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private SharedPreferences prefs;
	private ShadowSensorManager sensors;
	private WallpaperEngine engine;

	/**
	 * delayPref is set to 0, and shadow gravity and linear-acceleration sensors are added before
	 * any engine starts, because the engine registers listeners on them (the visibility test
	 * checks this). PlanetRenderer's static sunDir and origin get new vectors, so no test starts
	 * from values an earlier test left there.
	 */
	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		prefs = context.getSharedPreferences("wallpaper_settings", Context.MODE_PRIVATE);
		prefs.edit().putInt("delayPref", 0).commit();
		sensors = shadowOf(context.getSystemService(SensorManager.class));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION));
		PlanetRenderer.sunDir = new Vec3();
		PlanetRenderer.origin = new Vec3();
	}

	@After
	public void tearDown() {
		if (engine != null) {
			engine.onDestroy();
		}
	}

	/**
	 * Picks entries [0][0], [0][2] and [1][1] of the planet's view matrix. The tests watch index 1
	 * to see the planet turn, and the sign of index 2 to see south orientation.
	 */
	private float[] planetAxes() {
		Matrix4 matrix = engine.renderer.planetNode.viewMatrix;
		return new float[] { matrix.data[0][0], matrix.data[0][2], matrix.data[1][1] };
	}

	private void startAndWaitForFrames() {
		engine = WallpaperRun.start();
		// Frames count as begun once the planet node exists and its [0][0] entry is no longer 1.
		waitFor(() -> engine.renderer.planetNode != null && engine.renderer.planetNode.viewMatrix.data[0][0] != 1f);
	}

	@Test
	public void framesTurnThePlanetUnlessTheSpeedIsZero() {
		startAndWaitForFrames();
		float turned = planetAxes()[1];
		waitFor(() -> planetAxes()[1] != turned);

		prefs.edit().putInt("rotationPref", 0).commit();
		// The 300 ms idle gives the render thread time to pick up the zero speed. After that, two
		// samples taken 200 ms apart must match exactly.
		idleFor(300);
		float[] before = planetAxes();
		idleFor(200);
		assertEquals(before[1], planetAxes()[1], 0f);
	}

	@Test
	public void settingsChangedWhileRunningReachTheScene() {
		startAndWaitForFrames();
		PlanetRenderer renderer = engine.renderer;
		SceneRenderer scene = PlanetRenderer.scene;
		float eyeZ = SceneRenderer.eye.z;
		int earthTexture = renderer.planet.textures[1].index;
		assertEquals(ShaderSources.bumpShiftedUVProgram, renderer.planet.program);
		prefs.edit().putInt("texture2Pref", 1).commit();
		waitFor(() -> renderer.planet.program == ShaderSources.fourTexCloudProgram);

		prefs.edit().putInt("cameraPref", 30).putInt("texturePref", 6).putInt("ambientPref", 7)
				.putInt("bumpPref", 55).commit();
		waitFor(() -> SceneRenderer.eye.z > eyeZ);
		waitFor(() -> renderer.planet.textures[1].index != earthTexture);
		waitFor(() -> renderer.planetNode.meshCount == 3); // the planet and both rings
		// ambientPref 7 gives an ambient of 0.7, just as 3 gives 0.3 in the next test, while
		// bumpPref 55 reaches PlanetRenderer.scale unchanged.
		assertEquals(0.7f, scene.lights[0].ambientR, 1e-6f);
		assertEquals(55, PlanetRenderer.scale);

		// light keeps the old rotation object, so the wait below can pass only if the renderer
		// puts a new Vec3 in its place rather than changing this one; the same holds in the sensor
		// test.
		Vec3 light = scene.lights[0].rotation;
		prefs.edit().putInt("lightPref", 3).commit();
		waitFor(() -> Math.abs(light.x - scene.lights[0].rotation.x) > 1f);

		prefs.edit().putBoolean("southOrientedPref", true).commit();
		waitFor(() -> planetAxes()[2] < 0f);
	}

	@Test
	public void storedSettingsHoldFromTheFirstFrame() {
		prefs.edit().putInt("texturePref", 6).putInt("ambientPref", 3).commit();
		startAndWaitForFrames();
		assertEquals(3, engine.renderer.planetNode.meshCount);
		assertEquals(0.3f, PlanetRenderer.scene.lights[0].ambientR, 1e-6f);
		assertEquals(1, PlanetRenderer.scene.lightCount);
	}

	@Test
	public void hiddenItDrawsNothingAndListensToNoSensorAndDestroyedItFreesTheScene() {
		startAndWaitForFrames();
		Wallpaper wallpaper = engine.wallpaper;
		assertTrue(sensors.hasListener(wallpaper.gravityListener));
		assertTrue(sensors.hasListener(wallpaper.linearAccelerationListener));

		engine.onVisibilityChanged(false);
		assertFalse(PlanetRenderer.texturesReady);
		assertFalse(sensors.hasListener(wallpaper.gravityListener));
		assertFalse(sensors.hasListener(wallpaper.linearAccelerationListener));
		idleFor(300);
		float[] hidden = planetAxes();
		idleFor(200);
		assertEquals(hidden[1], planetAxes()[1], 0f);

		engine.onVisibilityChanged(true);
		assertTrue(sensors.hasListener(wallpaper.gravityListener));
		waitFor(() -> planetAxes()[1] != hidden[1]);

		// Setting engine to null keeps tearDown from destroying it a second time.
		engine.onDestroy();
		engine = null;
		assertNull(PlanetRenderer.scene);
		assertEquals(0, ShaderSources.bumpShiftedUVProgram);
	}

	@Test
	public void gravityTurnsTheLightAndMotionMovesTheCameraAsFarAsSensorPrefSays() {
		// With sensorPref 0, the two sensor events below must leave the light and the camera where
		// they were.
		prefs.edit().putInt("sensorPref", 0).commit();
		startAndWaitForFrames();
		Sensor gravity = engine.wallpaper.gravitySensor;
		Sensor motion = engine.wallpaper.linearAccelerationSensor;
		idleFor(100);
		Vec3 light = PlanetRenderer.scene.lights[0].rotation;
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gravity)
				.setValues(new float[] { 9f, 0f, 0f }).build());
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(motion)
				.setValues(new float[] { 4f, 2f, 0f }).build());
		idleFor(100);
		assertEquals(light.x, PlanetRenderer.scene.lights[0].rotation.x, 1e-4f);
		assertEquals(0f, SceneRenderer.eye.x, 0f);

		// No new events are sent after this change, so the waits pass only if the last gravity and
		// motion readings are kept and applied once sensorPref allows it. With 100, a motion x of
		// 4 moves eye.x to -4 × 0.05 = -0.2.
		prefs.edit().putInt("sensorPref", 100).commit();
		waitFor(() -> Math.abs(light.x - PlanetRenderer.scene.lights[0].rotation.x) > 1f);
		waitFor(() -> Math.abs(SceneRenderer.eye.x + 4f * 0.05f) < 1e-4f);
	}
}
