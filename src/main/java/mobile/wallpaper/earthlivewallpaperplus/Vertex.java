/*
 * Position, normal and texture coordinate of one vertex, all starting at zero; Mesh packs each
 * vertex into eight floats.
 */
package mobile.wallpaper.earthlivewallpaperplus;

final class Vertex {
    Vec3 position;
    Vec3 normal;
    float texU;
    float texV;
    
    public Vertex() {
        this.position = new Vec3(0.0f, 0.0f, 0.0f);
        this.normal = new Vec3(0.0f, 0.0f, 0.0f);
        this.texU = 0.0f;
        this.texV = 0.0f;
    }
}
