/*
 * Picks the EGL framebuffer config for the wallpaper's OpenGL ES 2 surface. chooseConfig asks EGL
 * twice with the same configSpec: first only for the count, then for the list. It hands that list
 * to chooseMatchingConfig, which reads attributes one at a time through getConfigAttrib and its
 * shared one-element buffer. The size fields set what chooseMatchingConfig looks for, while
 * configSpec sets what EGL may list at all.
 */
package mobile.wallpaper.earthlivewallpaperplus;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

final class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
    /**
     * One-slot output array reused by every eglGetConfigAttrib call, so each value must be read
     * before the next query.
     */
    private int[] valueBuffer = new int[1];
    protected int redSize = 5;
    protected int greenSize = 6;
    protected int blueSize = 5;
    protected int alphaSize = 0;
    protected int depthSize = 16;
    protected int stencilSize = 0;
    /**
     * Must stay above configSpec because static initializers run in textual order; placed below,
     * it would copy 0 into the array.
     */
    private static int renderableType = EGL14.EGL_OPENGL_ES2_BIT;
    /**
     * Lets EGL list any ES2-renderable config with at least 4 bits per color channel. Depth and
     * stencil are left out here and checked by chooseMatchingConfig.
     */
    private static int[] configSpec = { EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4,
            EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_RENDERABLE_TYPE, renderableType, EGL10.EGL_NONE };

    public ConfigChooser() {
    }

    private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int thisAttribute) {
        // A failed query yields 0, so a config whose depth cannot be read fails the depth check
        // against 16 and is skipped.
        return egl.eglGetConfigAttrib(display, config, thisAttribute, this.valueBuffer) ? this.valueBuffer[0] : 0;
    }

    // Returns the first config with enough depth and stencil bits and the exact color sizes, else
    // the first with enough depth and stencil bits, else the first listed
    private EGLConfig chooseMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
        EGLConfig fallback = null;
        for (int i = 0; i < configs.length; i++)  {
            EGLConfig config = configs[i];
            int depth = getConfigAttrib(egl, display, config,
                    EGL10.EGL_DEPTH_SIZE);
            int stencil = getConfigAttrib(egl, display, config,
                    EGL10.EGL_STENCIL_SIZE);
            if (depth >= depthSize && stencil >= stencilSize) {
                if (fallback == null) {
                    fallback = config;
                }
                int red = getConfigAttrib(egl, display, config,
                        EGL10.EGL_RED_SIZE);
                int green = getConfigAttrib(egl, display, config,
                        EGL10.EGL_GREEN_SIZE);
                int blue = getConfigAttrib(egl, display, config,
                        EGL10.EGL_BLUE_SIZE);
                int alpha = getConfigAttrib(egl, display, config,
                        EGL10.EGL_ALPHA_SIZE);
                // Color sizes must match exactly (5/6/5, no alpha), so configs with more color
                // bits are only the fallback, even when listed first.
                if ((red == redSize) && (green == greenSize)
                        && (blue == blueSize) && (alpha == alphaSize)) {
                    return config;
                }
            }
        }
        return fallback != null ? fallback : configs[0];
    }

    public final EGLConfig chooseConfig(EGL10 egl,
            EGLDisplay display) {
        int[] numConfigs = new int[1];
        // With a null array and size 0, EGL only reports the count in numConfigs.
        egl.eglChooseConfig(display, configSpec, null, 0, numConfigs);
        int configCount = numConfigs[0];
        if (configCount <= 0) {
            throw new IllegalArgumentException(
                    "No configs match configSpec");
        }
        EGLConfig[] configs = new EGLConfig[configCount];
        egl.eglChooseConfig(display, configSpec, configs, configCount,
                numConfigs);
        // Falls back to another listed config when none has the exact sizes.
        return chooseMatchingConfig(egl, display, configs);
    }
}
