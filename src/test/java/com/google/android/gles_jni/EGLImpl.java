package com.google.android.gles_jni;

/**
 * Test double for Android's EGL binding, ahead of android-all's on the test class path: the
 * real one loads a native library that is not here when EGL10's constants are first read, and
 * Robolectric leaves javax.microedition uninstrumented. The tests hand ContextFactory and
 * ConfigChooser an EGL10 double of their own.
 */
public class EGLImpl implements javax.microedition.khronos.egl.EGL {
}
