package mobile.wallpaper.earthlivewallpaperplus;

final class Keyframe {    
        int index;
        char[] name;
        
        Keyframe() {
            this.index = -1;
            this.name = new char[16];
            // The final index is 0; the -1 above is overwritten.
            this.index = 0;
        }
}
