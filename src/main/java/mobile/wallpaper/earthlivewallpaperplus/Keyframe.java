/*
 * Holds an index and a 16-character name buffer, both starting zeroed.
 */
package mobile.wallpaper.earthlivewallpaperplus;

final class Keyframe {    
        int index;
        char[] name;
        
        Keyframe() {
            this.name = new char[16];
            this.index = 0;
        }
}
