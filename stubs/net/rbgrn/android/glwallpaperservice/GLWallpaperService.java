/*
 * Stand-in for the GL wallpaper host library (no registry serves it): the base service of a
 * wallpaper whose engines draw through a GLSurfaceView.Renderer. Its engine does a GL host's work
 * without EGL, which does not run here: the factory and the chooser are kept but not called, and
 * one render thread calls the renderer's onSurfaceCreated, then onSurfaceChanged when the surface
 * is created or changes size, then onDrawFrame over and over while the wallpaper is visible and
 * not paused, about 60 times a second as a display's refresh would pace it.
 */
package net.rbgrn.android.glwallpaperservice;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class GLWallpaperService extends WallpaperService {
    public class GLEngine extends Engine {
        private static final long FRAME_MILLIS = 16;

        private final Object lock = new Object();
        private GLSurfaceView.EGLContextFactory contextFactory;
        private GLSurfaceView.EGLConfigChooser configChooser;
        private GLSurfaceView.Renderer renderer;
        private Thread thread;
        private boolean paused = true;
        private boolean exit;
        private boolean hasSurface;
        private boolean surfaceCreated;
        private boolean sizeChanged;
        private int width;
        private int height;

        public GLEngine() {
            super();
        }

        public void setEGLContextFactory(GLSurfaceView.EGLContextFactory factory) {
            this.contextFactory = factory;
        }

        public void setEGLConfigChooser(GLSurfaceView.EGLConfigChooser chooser) {
            this.configChooser = chooser;
        }

        /**
         * Only stores the renderer. The library's setRenderer also creates and starts its GL
         * thread, whereas in this stub the thread starts only when c() is called.
         */
        public void setRenderer(GLSurfaceView.Renderer renderer) {
            this.renderer = renderer;
        }

        /** Starts the render thread. */
        public void c() {
            thread = new Thread(this::renderLoop, "GLThread");
            thread.start();
        }

        /** Pauses rendering. */
        public void onPause() {
            synchronized (lock) {
                paused = true;
                lock.notifyAll();
            }
        }

        /** Resumes rendering. */
        public void onResume() {
            synchronized (lock) {
                paused = false;
                lock.notifyAll();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                onResume();
            } else {
                onPause();
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            synchronized (lock) {
                hasSurface = true;
                surfaceCreated = true;
                lock.notifyAll();
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            synchronized (lock) {
                this.width = width;
                this.height = height;
                sizeChanged = true;
                lock.notifyAll();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            synchronized (lock) {
                hasSurface = false;
                lock.notifyAll();
            }
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            synchronized (lock) {
                exit = true;
                lock.notifyAll();
            }
            if (thread != null && thread != Thread.currentThread()) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            super.onDestroy();
        }

        private void renderLoop() {
            try {
                while (true) {
                    boolean created;
                    boolean changed;
                    boolean draw;
                    int w;
                    int h;
                    synchronized (lock) {
                        while (!exit && !(hasSurface && (surfaceCreated || sizeChanged || !paused))) {
                            lock.wait();
                        }
                        if (exit) {
                            return;
                        }
                        created = surfaceCreated;
                        changed = sizeChanged;
                        draw = !paused;
                        surfaceCreated = false;
                        sizeChanged = false;
                        w = width;
                        h = height;
                    }
                    if (created) {
                        // The renderer gets null for the GL and the EGL config here, and null GL
                        // in onSurfaceChanged and onDrawFrame. The library's GL thread instead
                        // passes its live GL10 and EGLConfig objects.
                        renderer.onSurfaceCreated(null, null);
                    }
                    if (changed) {
                        renderer.onSurfaceChanged(null, w, h);
                    }
                    if (draw) {
                        renderer.onDrawFrame(null);
                        Thread.sleep(FRAME_MILLIS);
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
