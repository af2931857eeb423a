/*
 * Empty final class whose only member is a package-private no-argument constructor.
 */
package mobile.wallpaper.earthlivewallpaperplus;

final class EmptyMarker {
    EmptyMarker() {
    }
}
