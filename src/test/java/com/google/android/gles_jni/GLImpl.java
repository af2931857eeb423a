package com.google.android.gles_jni;

/** Test double for Android's GL binding, for the reason EGLImpl gives. */
public class GLImpl implements javax.microedition.khronos.opengles.GL {
}
