package mobile.wallpaper.earthlivewallpaperplus;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseIntArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the turning planet through SceneRenderer. The GL host calls it on its render thread; the
 * settings listener and the sensor listeners write its fields from the main thread.
 */
final class PlanetRenderer implements GLSurfaceView.Renderer {
	static Context appContext;
	static SceneRenderer scene;
	/** Written by GravityListener: turns the light. */
	static Vec3 sunDir = new Vec3();
	/** Written by OrientationListener: moves the camera. */
	static Vec3 origin = new Vec3();
	static volatile boolean texturesReady = false;
	/** The bump level, 0..100, that SceneRenderer.drawMesh hands the shaders. */
	static int scale = 20;

	// Live clouds, shared with TextureDownloadTask.
	static String idSeparator = "_";
	static volatile long lastUpdateMillis = 0;
	static volatile boolean cloudsDownloaded = false;
	static volatile boolean texturesDirty = false;

	private static final String CLOUDS_PREFIX = "clouds";
	private static final long CHECK_PERIOD_MILLIS = 60L * 60L * 1000L;
	private static final long RETRY_MILLIS = 60L * 1000L;

	/** Texture sets of the ten planet types, in the order their fragment shaders read them. */
	private static final int[][] PLANET_TEXTURES = {
			{ R.drawable.normal_flat, R.drawable.mercury },
			{ R.drawable.normal_flat, R.drawable.venus },
			{ R.drawable.normal_flat, R.drawable.earth, R.drawable.clouds, R.drawable.earth_lights },
			{ R.drawable.moon_far, R.drawable.moon_near },
			{ R.drawable.normal_flat, R.drawable.mars },
			{ R.drawable.normal_flat, R.drawable.jupiter },
			{ R.drawable.normal_flat, R.drawable.saturn },
			{ R.drawable.normal_flat, R.drawable.uranus },
			{ R.drawable.normal_flat, R.drawable.neptune },
			{ R.drawable.normal_flat, R.drawable.pluto } };
	private static final int RINGED_PLANET = 6;
	private static final int[] OTHER_TEXTURES = { R.drawable.stars, R.drawable.rings };

	private static final float LIGHT_DISTANCE = 30f;
	private static final float SUN_TURN = 0.05f;
	private static final float CAMERA_SHIFT = 0.05f;
	private static final Vec3 ZERO = new Vec3(0f, 0f, 0f);
	private static final Vec3 Y_AXIS = new Vec3(0f, 1f, 0f);

	/** GL ids of the shipped textures, by drawable id, and of the downloaded clouds (0: none). */
	private static final SparseIntArray textures = new SparseIntArray();
	private static int downloadedClouds = 0;

	int tiltSetting = 17;

	private SharedPreferences preferences;
	private RendererSettingsListener settingsListener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private volatile boolean autoUpdate = false;
	private volatile boolean realSun = false;
	private volatile boolean mirrored = false;
	private volatile int frameDelay = 5;
	private volatile int rotationSpeed = 2;
	private volatile int smoothPercent = 10;
	private volatile int planetType = 2;
	private volatile int shadingMode = 0;
	private volatile int zoom = 10;

	// Render-thread state.
	SceneNode root;
	SceneNode planetNode;
	Mesh planet;
	private Mesh topRing;
	private Mesh bottomRing;
	private int shownType = -1;
	private int shownMode = -1;
	private int cloudsTexture;
	private float spin = 0f;
	private final Vec3 eye = new Vec3(0f, 0f, 5f);
	private final Vec3 smoothSun = new Vec3();
	private final Vec3 smoothOrigin = new Vec3();
	private Vec3 baseLight;
	private Vec3 turnedLight;
	private long lastCheckMillis = 0;

	PlanetRenderer(Context context) {
		appContext = context.getApplicationContext();
	}

	/** Applies the stored settings now and on every change. */
	void bindPreferences(SharedPreferences thePrefs) {
		preferences = thePrefs;
		// SharedPreferences holds its listeners weakly: this field keeps it alive.
		settingsListener = new RendererSettingsListener(this, this);
		thePrefs.registerOnSharedPreferenceChangeListener(settingsListener);
		settingsListener.onSharedPreferenceChanged(thePrefs, null);
	}

	void setAutoUpdate(boolean on) {
		if (on != autoUpdate) {
			autoUpdate = on;
			texturesDirty = true;
		}
	}

	void setRealSunEnabled(boolean on) {
		realSun = on;
	}

	void setMirrored(boolean southUp) {
		mirrored = southUp;
	}

	void setFrameDelay(int delay) {
		frameDelay = delay;
	}

	void setRotationSpeed(int speed) {
		rotationSpeed = speed;
	}

	void setSmoothPercent(int percent) {
		smoothPercent = percent;
	}

	void setScale(int bumpLevel) {
		scale = bumpLevel;
	}

	void setPlanetType(int type) {
		planetType = Math.min(Math.max(type, 0), PLANET_TEXTURES.length - 1);
	}

	void setShadingMode(int mode) {
		shadingMode = mode;
	}

	void setZoom(int theZoom) {
		zoom = theZoom;
	}

	void setTilt(int tilt) {
		tiltSetting = tilt;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		SceneRenderer.enableCullAndDepth();
		ShaderSources.basicLightProgram = SceneRenderer.createProgram(ShaderSources.vertexBasicLight, ShaderSources.fragmentBasicLight);
		ShaderSources.bumpShiftedUVProgram = SceneRenderer.createProgram(ShaderSources.vertexShiftedUV, ShaderSources.fragmentBumpShiftedUV);
		ShaderSources.bumpTwoTexProgram = SceneRenderer.createProgram(ShaderSources.vertexPlain, ShaderSources.fragmentBumpTwoTex);
		ShaderSources.rimTwoTexProgram = SceneRenderer.createProgram(ShaderSources.vertexEyeLight, ShaderSources.fragmentRimTwoTex);
		ShaderSources.bumpTwoTexAltProgram = SceneRenderer.createProgram(ShaderSources.vertexEyeNormal, ShaderSources.fragmentBumpTwoTexAlt);
		ShaderSources.fourTexCloudProgram = SceneRenderer.createProgram(ShaderSources.vertexShiftedEye, ShaderSources.fragmentFourTexCloud);
		ShaderSources.rimSpecularProgram = SceneRenderer.createProgram(ShaderSources.vertexEyeDetail, ShaderSources.fragmentRimSpecular);
		ShaderSources.dualTexBlendProgram = SceneRenderer.createProgram(ShaderSources.vertexDualTex, ShaderSources.fragmentDualTexBlend);
		ShaderSources.centerLightProgram = SceneRenderer.createProgram(ShaderSources.vertexCenterLight, ShaderSources.fragmentCenterLight);

		textures.clear();
		downloadedClouds = 0;
		for (int[] set : PLANET_TEXTURES) {
			for (int drawable : set) {
				loadShipped(drawable);
			}
		}
		for (int drawable : OTHER_TEXTURES) {
			loadShipped(drawable);
		}
		cloudsTexture = textures.get(R.drawable.clouds);

		SceneRenderer newScene = new SceneRenderer();
		newScene.lightCount = 1;
		Material light = newScene.lights[0];
		light.ambientA = 1f;
		light.diffuseA = 1f;
		light.specularA = 1f;

		root = new SceneNode();
		// The stars: seen from inside, lit by themselves.
		Mesh stars = SceneRenderer.createCoarseSphere();
		stars.flags = 0x20;
		stars.program = ShaderSources.basicLightProgram;
		stars.transform = new Transform(1f, 1f, 1f, 1f, 1f, 1f, 0f, 0f, 0f, 1f, 1f, 1f, 45f);
		setTextures(stars, R.drawable.stars);
		new SceneNode(root).addMesh(stars);

		planetNode = new SceneNode(root);
		planet = SceneRenderer.createFineSphere();
		planetNode.addMesh(planet);
		// The rings cast and take the planet's shadow, with the program that lights from inside.
		topRing = SceneRenderer.createTopCap();
		bottomRing = SceneRenderer.createBottomCap();
		for (Mesh ring : new Mesh[] { topRing, bottomRing }) {
			ring.program = ShaderSources.centerLightProgram;
			setTextures(ring, R.drawable.rings);
		}
		shownType = -1;
		scene = newScene;
		// The light settings need the scene, and a new GL context needs the downloaded clouds again.
		if (preferences != null) {
			settingsListener.onSharedPreferenceChanged(preferences, null);
		}
		texturesDirty = true;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Log.d(Wallpaper.logTag, "surface " + width + "x" + height);
		GLES20.glViewport(0, 0, width, height);
		placeCamera();
		SceneRenderer.configureView(width, height, eye, new Vec3(0f, 0f, -1f), new Vec3(0f, 1f, 0f));
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		SceneRenderer s = scene;
		if (!texturesReady || s == null) {
			return;
		}
		if (texturesDirty) {
			texturesDirty = false;
			reloadClouds();
		}
		if (autoUpdate) {
			startDownloadWhenDue();
		}
		if (planetType != shownType || shadingMode != shownMode) {
			showPlanet();
		}

		// Follow the sensors, the more the higher smoothPercent.
		float follow = smoothPercent / 100f;
		followSensor(smoothSun, sunDir, follow);
		followSensor(smoothOrigin, origin, follow);
		placeCamera();

		spin += rotationSpeed * 0.002f;
		planetNode.up = new Vec3((float) Math.sin(spin), 0f, (float) Math.cos(spin));
		planetNode.center = new Vec3(0f, mirrored ? -1f : 1f, 0f);
		planetNode.updateViewMatrix();

		Material light = s.lights[0];
		if (realSun) {
			placeRealSun(System.currentTimeMillis());
		} else {
			// The settings listener sets a new light position; the gravity turns it from there.
			if (light.rotation != turnedLight) {
				baseLight = light.rotation;
			}
			turnedLight = Vec3.rotateAroundAxis(baseLight, ZERO, Y_AXIS, smoothSun.x * SUN_TURN);
			light.rotation = turnedLight;
		}

		GLES20.glClearColor(0f, 0f, 0f, 1f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		s.drawScene(root);

		if (frameDelay > 0) {
			try {
				Thread.sleep(frameDelay * 10L);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Places the light toward the point where the sun stands overhead at utcMillis: its longitude
	 * from the time of day, its latitude from the season, turned with the planet.
	 */
	void placeRealSun(long utcMillis) {
		Calendar time = Calendar.getInstance(TimeZone.getTimeZone("Etc/UTC"));
		time.setTimeInMillis(utcMillis);
		double hours = time.get(Calendar.HOUR_OF_DAY) + time.get(Calendar.MINUTE) / 60.0
				+ time.get(Calendar.SECOND) / 3600.0;
		double longitude = Math.toRadians((12.0 - hours) * 15.0);
		double latitude = Math.toRadians(-23.44
				* Math.cos(2.0 * Math.PI * (time.get(Calendar.DAY_OF_YEAR) - 1 + 10) / 365.0));
		// The planet's texture puts longitude 0 at u = 0.5 and the north pole at +y.
		Vec3 overhead = new Vec3((float) (-Math.sin(longitude) * Math.cos(latitude)),
				(float) Math.sin(latitude), (float) (-Math.cos(longitude) * Math.cos(latitude)));
		// The planet sits at the origin, so its matrix turns the point without moving it.
		Vec3 turned = Matrix4.transformPoint(overhead, planetNode.viewMatrix);
		scene.lights[0].rotation = Vec3.scale(Vec3.normalize(turned), LIGHT_DISTANCE);
	}

	/** Frees the programs and the textures, and drops the scene. */
	static void release() {
		int[] programs = { ShaderSources.basicLightProgram, ShaderSources.bumpShiftedUVProgram,
				ShaderSources.bumpTwoTexProgram, ShaderSources.rimTwoTexProgram,
				ShaderSources.bumpTwoTexAltProgram, ShaderSources.fourTexCloudProgram,
				ShaderSources.rimSpecularProgram, ShaderSources.dualTexBlendProgram,
				ShaderSources.centerLightProgram };
		for (int program : programs) {
			SceneRenderer.deleteProgram(program);
		}
		ShaderSources.basicLightProgram = ShaderSources.bumpShiftedUVProgram = 0;
		ShaderSources.bumpTwoTexProgram = ShaderSources.rimTwoTexProgram = 0;
		ShaderSources.bumpTwoTexAltProgram = ShaderSources.fourTexCloudProgram = 0;
		ShaderSources.rimSpecularProgram = ShaderSources.dualTexBlendProgram = 0;
		ShaderSources.centerLightProgram = 0;

		int[] ids = new int[textures.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = textures.valueAt(i);
		}
		GLES20.glDeleteTextures(ids.length, ids, 0);
		textures.clear();
		deleteDownloadedClouds();
		scene = null;
	}

	/** The day's UTC date as a file name, the same all that day. */
	static String formatTimestamp(String separator, long millis) {
		Calendar time = Calendar.getInstance(TimeZone.getTimeZone("Etc/UTC"));
		time.setTimeInMillis(millis);
		return String.format(Locale.US, "%s%s%04d%s%02d%s%02d", CLOUDS_PREFIX, separator,
				time.get(Calendar.YEAR), separator, time.get(Calendar.MONTH) + 1, separator,
				time.get(Calendar.DAY_OF_MONTH));
	}

	static boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	static void saveTexture(String name, byte[] bytes) throws IOException {
		try (FileOutputStream out = new FileOutputStream(new File(appContext.getFilesDir(), name))) {
			out.write(bytes);
		}
	}

	private void startDownloadWhenDue() {
		long now = System.currentTimeMillis();
		if (now - lastUpdateMillis > CHECK_PERIOD_MILLIS && now - lastCheckMillis > RETRY_MILLIS) {
			lastCheckMillis = now;
			// Android runs an AsyncTask from the main thread.
			mainHandler.post(() -> new TextureDownloadTask().execute());
		}
	}

	/** Shows the newest downloaded clouds while live clouds are on, else the shipped ones. */
	private void reloadClouds() {
		File newest = null;
		File[] files = autoUpdate ? appContext.getFilesDir().listFiles() : null;
		if (files != null) {
			for (File file : files) {
				if (file.getName().startsWith(CLOUDS_PREFIX + idSeparator)
						&& (newest == null || file.getName().compareTo(newest.getName()) > 0)) {
					newest = file;
				}
			}
		}
		Bitmap bitmap = newest == null ? null : BitmapFactory.decodeFile(newest.getPath());
		deleteDownloadedClouds();
		if (bitmap != null) {
			downloadedClouds = loadTexture(bitmap);
		}
		cloudsTexture = downloadedClouds != 0 ? downloadedClouds : textures.get(R.drawable.clouds);
		shownType = -1;
	}

	/** Gives the planet the program and the textures of its type and shading mode. */
	private void showPlanet() {
		int type = planetType;
		int mode = shadingMode;
		planet.program = planetProgram(type, mode);
		setTextures(planet, PLANET_TEXTURES[type]);
		planetNode.removeMesh(topRing);
		planetNode.removeMesh(bottomRing);
		if (type == RINGED_PLANET) {
			planetNode.addMesh(topRing);
			planetNode.addMesh(bottomRing);
		}
		shownType = type;
		shownMode = mode;
	}

	private static int planetProgram(int type, int mode) {
		switch (type) {
		case 0:
		case 9:
			return ShaderSources.bumpTwoTexProgram; // bumps, mid tones lifted
		case 1:
		case 4:
			return ShaderSources.rimTwoTexProgram; // the warm rim of a dusty or thick air
		case 2:
			// Clouds white, or tinted by the cloud map itself.
			return mode == 0 ? ShaderSources.bumpShiftedUVProgram : ShaderSources.fourTexCloudProgram;
		case 3:
			return ShaderSources.dualTexBlendProgram; // two hemisphere images
		case 7:
		case 8:
			return ShaderSources.rimSpecularProgram; // shine where the surface is blue
		default:
			return ShaderSources.bumpTwoTexAltProgram; // bumps only
		}
	}

	private void setTextures(Mesh mesh, int... drawables) {
		for (int k = 0; k < drawables.length; k++) {
			mesh.textures[k] = new Keyframe();
			mesh.textures[k].index = drawables[k] == R.drawable.clouds ? cloudsTexture
					: textures.get(drawables[k]);
		}
		mesh.textureCount = drawables.length;
	}

	private void placeCamera() {
		eye.x = smoothOrigin.x * CAMERA_SHIFT;
		eye.y = smoothOrigin.y * CAMERA_SHIFT;
		eye.z = 2.5f + zoom * 0.25f;
	}

	private static void followSensor(Vec3 smooth, Vec3 reading, float follow) {
		smooth.x += (reading.x - smooth.x) * follow;
		smooth.y += (reading.y - smooth.y) * follow;
		smooth.z += (reading.z - smooth.z) * follow;
	}

	private static void deleteDownloadedClouds() {
		if (downloadedClouds != 0) {
			GLES20.glDeleteTextures(1, new int[] { downloadedClouds }, 0);
			downloadedClouds = 0;
		}
	}

	private static void loadShipped(int drawable) {
		if (textures.indexOfKey(drawable) < 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;
			textures.put(drawable, loadTexture(
					BitmapFactory.decodeResource(appContext.getResources(), drawable, options)));
		}
	}

	private static int loadTexture(Bitmap bitmap) {
		int[] id = new int[1];
		GLES20.glGenTextures(1, id, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
		return id[0];
	}
}
