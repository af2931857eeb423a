package mobile.wallpaper.earthlivewallpaperplus;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

final class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
    private int[] valueBuffer = new int[1];
    protected int redSize = 5;
    protected int greenSize = 6;
    protected int blueSize = 5;
    protected int alphaSize = 0;
    protected int depthSize = 16;
    protected int stencilSize = 0;
    /**
     * This must stay declared above configSpec. Static initializers run in order, and configSpec
     * reads this value when it is built.
     */
    private static int renderableType = 4;
    private static int[] configSpec = { 12324, 4, 12323, 4, 12322, 4, 12352, renderableType, 12344 };

    public ConfigChooser() {
    }

    private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int thisAttribute) {
        return egl.eglGetConfigAttrib(display, config, thisAttribute, this.valueBuffer) ? this.valueBuffer[0] : 0;
    }

    // Returns the first config with enough depth and stencil bits and the exact color sizes, else
    // the first with enough depth and stencil bits, else the first listed
    private EGLConfig chooseMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
        EGLConfig fallback = null;
        for (int i = 0; i < configs.length; i++)  {
            EGLConfig config = configs[i];
            // A failed query yields 0, so a failed depth query rejects the config while a failed
            // stencil query still meets the minimum of 0.
            int depth = getConfigAttrib(egl, display, config,
                    12325);
            int stencil = getConfigAttrib(egl, display, config,
                    12326);
            if (depth >= depthSize && stencil >= stencilSize) {
                if (fallback == null) {
                    fallback = config;
                }
                int red = getConfigAttrib(egl, display, config,
                        12324);
                int green = getConfigAttrib(egl, display, config,
                        12323);
                int blue = getConfigAttrib(egl, display, config,
                        12322);
                int alpha = getConfigAttrib(egl, display, config,
                        12321);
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
        // The first call passes no array, only to learn the match count. The second call fills an
        // array of that size.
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
