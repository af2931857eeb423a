/*
 * Checks ConfigChooser and ContextFactory against an EGL10 test double built from a dynamic proxy,
 * so no native EGL runs. Each test builds the double from attribute maps, a queue of errors to
 * report and a context to hand back. It then asserts which config object is chosen, which
 * attribute list the factory passes, and what it logs.
 */
package mobile.wallpaper.earthlivewallpaperplus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EglTest {
	private static final EGLDisplay DISPLAY = new EGLDisplay() {
	};

	/** An EGL test double: the display lists the given configs, each an attribute map. */
	private static EGL10 egl(Deque<Integer> errors, int[][] attribListSeen, EGLContext context,
			Map<Integer, Integer>... configs) {
		EGLConfig[] listed = new EGLConfig[configs.length];
		for (int i = 0; i < configs.length; i++) {
			listed[i] = new EGLConfig() {
			};
		}
		// Any EGL call other than the four handled below throws UnsupportedOperationException, so
		// a test fails if the code under test calls anything more.
		return (EGL10) Proxy.newProxyInstance(EGL10.class.getClassLoader(), new Class<?>[] { EGL10.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "eglChooseConfig":
						// A null config array is the counting pass, where only the total goes into
						// the count slot. Otherwise the first args[3] configs are copied, and a
						// size above the listed count makes arraycopy throw.
						if (args[2] != null) {
							System.arraycopy(listed, 0, (EGLConfig[]) args[2], 0, (Integer) args[3]);
						}
						((int[]) args[4])[0] = listed.length;
						return true;
					case "eglGetConfigAttrib":
						for (int i = 0; i < listed.length; i++) {
							// Configs are matched by identity, and an attribute missing from the
							// map answers false, as a failing EGL query would.
							if (listed[i] == args[1] && configs[i].containsKey(args[2])) {
								((int[]) args[3])[0] = configs[i].get(args[2]);
								return true;
							}
						}
						return false;
					case "eglGetError":
						// Queued errors are reported one per call, then EGL_SUCCESS.
						return errors.isEmpty() ? EGL10.EGL_SUCCESS : errors.pop();
					case "eglCreateContext":
						attribListSeen[0] = (int[]) args[3];
						return context;
					default:
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}

	private static Map<Integer, Integer> config(int red, int green, int blue, int alpha, int depth) {
		return Map.of(EGL10.EGL_RED_SIZE, red, EGL10.EGL_GREEN_SIZE, green, EGL10.EGL_BLUE_SIZE, blue,
				EGL10.EGL_ALPHA_SIZE, alpha, EGL10.EGL_DEPTH_SIZE, depth, EGL10.EGL_STENCIL_SIZE, 0);
	}

	@Test
	public void theChooserPicksTheExact565ConfigWithEnoughDepth() {
		// Only the third config is RGB565 with a depth of at least 16, so the chooser must pass
		// over the earlier 565 config with depth 8 and the first, 8888 one.
		EGL10 egl = egl(new ArrayDeque<>(), new int[1][], null, config(8, 8, 8, 8, 24),
				config(5, 6, 5, 0, 8), config(5, 6, 5, 0, 16));
		EGLConfig chosen = new ConfigChooser().chooseConfig(egl, DISPLAY);
		EGLConfig[] listed = new EGLConfig[3];
		// The double hands out the same config objects on every call, so listing again gives the
		// ones to compare by identity.
		egl.eglChooseConfig(DISPLAY, null, listed, 3, new int[1]);
		assertSame(listed[2], chosen);

		// With no exact RGB565 config, the first one with enough depth is taken.
		egl = egl(new ArrayDeque<>(), new int[1][], null, config(5, 6, 5, 0, 8), config(8, 8, 8, 8, 24));
		chosen = new ConfigChooser().chooseConfig(egl, DISPLAY);
		egl.eglChooseConfig(DISPLAY, null, listed, 2, new int[1]);
		assertSame(listed[1], chosen);
	}

	@Test(expected = IllegalArgumentException.class)
	public void theChooserThrowsWhenTheDisplayListsNoConfig() {
		new ConfigChooser().chooseConfig(egl(new ArrayDeque<>(), new int[1][], null), DISPLAY);
	}

	@Test
	public void theFactoryAsksForAnEs2ContextAndLogsEglErrors() {
		ShadowLog.clear();
		EGLContext context = new EGLContext() {
			@Override
			public javax.microedition.khronos.opengles.GL getGL() {
				return null;
			}
		};
		int[][] attribList = new int[1][];
		Deque<Integer> errors = new ArrayDeque<>();
		// The factory's first eglGetError pops the one queued EGL_BAD_ALLOC, and its value appears
		// in hex in the expected log line.
		errors.push(EGL10.EGL_BAD_ALLOC);
		EGL10 egl = egl(errors, attribList, context);
		assertSame(context, new ContextFactory().createContext(egl, DISPLAY, null));
		assertArrayEquals(new int[] { 0x3098, 2, EGL10.EGL_NONE }, attribList[0]);
		assertTrue(ShadowLog.getLogsForTag(Wallpaper.logTag).stream().anyMatch(log -> log.type == Log.ERROR
				&& log.msg.equals("Before eglCreateContext: EGL error: 0x3003")));
	}
}
