/*
 * Runs the wallpaper under Robolectric while a local HTTP server answers the clouds download,
 * reached through a default ProxySelector that routes only the clouds' host to it. The first test
 * follows a download from request to saved file to the planet's clouds texture, and back to the
 * shipped one. The second runs the download task offline, and the third calls placeRealSun
 * directly to find which texture point the light faces. Static PlanetRenderer fields are reset
 * before each test because they outlive any one engine.
 */
package mobile.wallpaper.earthlivewallpaperplus;

import static mobile.wallpaper.earthlivewallpaperplus.WallpaperRun.idleFor;
import static mobile.wallpaper.earthlivewallpaperplus.WallpaperRun.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {
	private static final String CLOUDS_HOST = "xplanet.sourceforge.net";

	private Context context;
	private SharedPreferences prefs;
	private WallpaperEngine engine;
	private HttpServer server;
	private ProxySelector systemProxies;
	private final AtomicInteger requests = new AtomicInteger();
	private final CountDownLatch release = new CountDownLatch(1);
	private byte[] clouds;

	@Before
	public void setUp() throws IOException {
		context = RuntimeEnvironment.getApplication();
		prefs = context.getSharedPreferences("wallpaper_settings", Context.MODE_PRIVATE);
		// A delay of 0 stops onDrawFrame from sleeping frameDelay * 10 ms after each frame, so
		// waits on the render thread end sooner.
		prefs.edit().putInt("delayPref", 0).commit();
		PlanetRenderer.lastUpdateMillis = 0;
		PlanetRenderer.cloudsDownloaded = false;

		// The clouds' host, within this JVM, is a server on this machine.
		clouds = Files.readAllBytes(Paths.get("src/main/res/drawable-nodpi/earth_lights.png"));
		// Port 0 lets the system pick a free port, and the proxy below reads the real address back
		// from the server.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/clouds/clouds_2048.jpg", exchange -> {
			requests.incrementAndGet();
			try {
				// Each response is held until release is counted down or five seconds pass, so a
				// test can read the shipped clouds texture while the download is in flight.
				release.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			exchange.sendResponseHeaders(200, clouds.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(clouds);
			}
		});
		server.start();
		systemProxies = ProxySelector.getDefault();
		Proxy local = new Proxy(Proxy.Type.HTTP, server.getAddress());
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Only the clouds' host goes through the local server, as an HTTP proxy, and every
				// other URI connects directly.
				return Collections.singletonList(CLOUDS_HOST.equals(uri.getHost()) ? local : Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
	}

	@After
	public void tearDown() {
		if (engine != null) {
			engine.onDestroy();
		}
		ProxySelector.setDefault(systemProxies);
		server.stop(0);
	}

	private static String today() {
		Calendar midnight = Calendar.getInstance(TimeZone.getTimeZone("Etc/UTC"));
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		// formatTimestamp reads only the UTC year, month and day, so midnight yields the same file
		// name as any other moment of the current day.
		return PlanetRenderer.formatTimestamp(PlanetRenderer.idSeparator, midnight.getTimeInMillis());
	}

	@Test
	public void liveCloudsAreDownloadedOnceADayAndShownOnThePlanet() throws Exception {
		prefs.edit().putBoolean("liveCloudsPref", true).commit();
		engine = WallpaperRun.start();
		waitFor(() -> requests.get() == 1);
		PlanetRenderer renderer = engine.renderer;
		// Planet type 2 has the clouds third in its texture set, and setTextures fills that slot
		// with cloudsTexture, so this is the shipped clouds' GL id.
		int shipped = renderer.planet.textures[2].index;
		release.countDown();

		File saved = new File(context.getFilesDir(), today());
		waitFor(() -> PlanetRenderer.cloudsDownloaded && saved.exists());
		assertArrayEquals(clouds, Files.readAllBytes(saved.toPath()));
		assertTrue(PlanetRenderer.lastUpdateMillis > 0);
		// The slot changes once reloadClouds has loaded the saved file and showPlanet has filled
		// the slot again.
		waitFor(() -> renderer.planet.textures[2].index != shipped);

		// A second run on the same day only stamps the time.
		PlanetRenderer.lastUpdateMillis = 0;
		// Today's file already exists, so the task is expected to stamp lastUpdateMillis without
		// another request, leaving the count at 1.
		new TextureDownloadTask().execute().get(5, TimeUnit.SECONDS);
		assertTrue(PlanetRenderer.lastUpdateMillis > 0);
		assertEquals(1, requests.get());

		// Live clouds off: the shipped clouds again.
		prefs.edit().putBoolean("liveCloudsPref", false).commit();
		// With autoUpdate off, reloadClouds lists no files, drops the downloaded texture and falls
		// back to the shipped clouds.
		waitFor(() -> renderer.planet.textures[2].index == shipped);
	}

	@Test
	public void offlineNothingIsStampedOrSaved() throws Exception {
		release.countDown();
		// No engine runs in this test, yet isNetworkAvailable reads the static appContext.
		PlanetRenderer.appContext = context;
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		new TextureDownloadTask().execute().get(5, TimeUnit.SECONDS);
		assertEquals(0, PlanetRenderer.lastUpdateMillis);
		assertFalse(new File(context.getFilesDir(), today()).exists());
		assertEquals(0, requests.get());
	}

	/** The texture coordinates of the planet's vertex that faces the light most. */
	private static float[] litMostAt(PlanetRenderer renderer) {
		Vec3 light = Vec3.normalize(PlanetRenderer.scene.lights[0].rotation);
		float[] data = renderer.planet.vertexData;
		float best = -2f;
		float[] uv = null;
		for (int v = 0; v < renderer.planet.vertexCount; v++) {
			// Each vertex takes eight floats, read here as position at offsets 0 to 2 and texture
			// coordinates at 6 and 7. The largest dot product with the light direction marks the
			// vertex farthest toward the light.
			float dot = data[v * 8] * light.x + data[v * 8 + 1] * light.y + data[v * 8 + 2] * light.z;
			if (dot > best) {
				best = dot;
				uv = new float[] { data[v * 8 + 6], data[v * 8 + 7] };
			}
		}
		return uv;
	}

	private static long utc(int year, int month, int day, int hour) {
		Calendar time = Calendar.getInstance(TimeZone.getTimeZone("Etc/UTC"));
		time.clear();
		// clear() zeroes the fields that set() leaves alone, so the time falls exactly on the
		// hour. The month is one-based here and zero-based in Calendar.
		time.set(year, month - 1, day, hour, 0);
		return time.getTimeInMillis();
	}

	@Test
	public void theRealSunLightsTheRealDaySide() {
		// A rotation speed of 0 keeps spin, and so the planet's matrix, the same from frame to
		// frame.
		prefs.edit().putInt("rotationPref", 0).putBoolean("liveLightPref", true).commit();
		engine = WallpaperRun.start();
		waitFor(() -> PlanetRenderer.scene != null && PlanetRenderer.scene.lights[0].rotation.y != 0.5f);
		engine.onVisibilityChanged(false);
		idleFor(100);
		PlanetRenderer renderer = engine.renderer;

		// At the equinox, noon UTC puts the sun over longitude 0 (u = 0.5) on the equator.
		renderer.placeRealSun(utc(2026, 3, 20, 12));
		float[] noon = litMostAt(renderer);
		assertEquals(0.5f, noon[0], 0.034f);
		assertEquals(0.5f, noon[1], 0.051f);
		// Six hours later it stands over 90 degrees west (u = 0.25).
		renderer.placeRealSun(utc(2026, 3, 20, 18));
		assertEquals(0.25f, litMostAt(renderer)[0], 0.034f);
		// In June it stands over the tropic of Cancer, 23.4 degrees north (v = 0.37).
		renderer.placeRealSun(utc(2026, 6, 21, 12));
		assertEquals(0.37f, litMostAt(renderer)[1], 0.051f);
	}
}
