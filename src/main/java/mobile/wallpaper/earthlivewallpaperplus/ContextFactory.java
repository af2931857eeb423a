/*
 * Creates and destroys the EGL contexts for the wallpaper surface, asking for an OpenGL ES 2
 * context to match the ES2 configs that ConfigChooser lets through, with Wallpaper.checkEglError
 * called just before and just after creation.
 */
package mobile.wallpaper.earthlivewallpaperplus;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

final class ContextFactory implements GLSurfaceView.EGLContextFactory {
    private static int contextClientVersion = EGL14.EGL_CONTEXT_CLIENT_VERSION;

    public final EGLContext createContext(EGL10 egl,
            EGLDisplay display, EGLConfig config) {
        Wallpaper.checkEglError("Before eglCreateContext", egl);

        // The pair (client version, 2) requests an ES 2 context, and EGL_NONE ends the list.
        int[] attrib_list = { contextClientVersion, 2, EGL10.EGL_NONE };
        EGLContext context = egl.eglCreateContext(
                display, config, EGL10.EGL_NO_CONTEXT,
                attrib_list);

        Wallpaper.checkEglError("After eglCreateContext", egl);

        return context;
    }

    public final void destroyContext(EGL10 egl,
            EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
    }
}
