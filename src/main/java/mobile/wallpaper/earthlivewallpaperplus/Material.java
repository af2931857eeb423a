/*
 * Plain holder for RGBA ambient, diffuse and specular colour components, a shininess value and a
 * rotation vector; nothing here reads them.
 */
package mobile.wallpaper.earthlivewallpaperplus;

final class Material {      
        float ambientR;
        float ambientG;
        float ambientB;
        float ambientA;
        float diffuseR;
        float diffuseG;
        float diffuseB;
        float diffuseA;
        float specularR;
        float specularG;
        float specularB;
        float specularA;
        float shininess;
        Vec3 rotation;
        
        /**
         * Zeroes every colour channel and starts rotation at the origin; shininess is not set and
         * keeps Java's default of 0.
         */
        Material() {
            this.ambientR = 0.0f;
            this.ambientG = 0.0f;
            this.ambientB = 0.0f;
            this.ambientA = 0.0f;
            this.diffuseR = 0.0f;
            this.diffuseG = 0.0f;
            this.diffuseB = 0.0f;
            this.diffuseA = 0.0f;
            this.specularR = 0.0f;
            this.specularG = 0.0f;
            this.specularB = 0.0f;
            this.specularA = 0.0f;
            this.rotation = new Vec3(0.0f,0.0f,0.0f);
        }
}
