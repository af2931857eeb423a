/*
 * Stand-in for the GL wallpaper host library (no registry serves it): the base service of a
 * wallpaper whose engines draw through a GLSurfaceView.Renderer.
 */
package net.rbgrn.android.glwallpaperservice;

import android.service.wallpaper.WallpaperService;

public abstract class GLWallpaperService extends WallpaperService {
}
