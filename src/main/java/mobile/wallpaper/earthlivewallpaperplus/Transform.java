/*
 * Mutable bag of per-mesh placement and animation floats plus a 16-character name buffer; Mesh
 * creates a default instance in each of its constructors. Both constructors set scale, alpha, zoom
 * and speed to 1 and tiltX to 0.
 */
package mobile.wallpaper.earthlivewallpaperplus;

final class Transform {
        float posX;
        float posY;
        float posZ;
        float scaleX;
        float scaleY;
        float scaleZ;
        float rotX;
        float rotY;
        float rotZ;
        float spinX;
        float spinY;
        float spinZ;
        float offsetX;
        float offsetY;
        float offsetZ;
        float alpha;
        float fov;
        float tiltX;
        float zoom;
        float speed;
        char[] nameBuffer;
        
        /**
         * Sets position, rotation, spin and scale to 1 on every axis, offsets to 0 and fov to 45.
         */
        Transform() {
        	this.nameBuffer = new char[16];
            this.posX = 1f;
            this.posY = 1f;
            this.posZ = 1f;
            this.scaleX = 1f;
            this.rotX = 1f;
            this.rotY = 1f;
            this.rotZ = 1f;
            this.scaleY = 1f;
            this.spinX = 1f;
            this.spinY = 1f;
            this.spinZ = 1f;
            this.scaleZ = 1f;
            this.offsetX = 0f;
            this.offsetY = 0f;
            this.offsetZ = 0f;
            this.alpha = 1f;
            this.fov = 45f;
            this.tiltX = 0f;
            this.zoom = 1f;
            this.speed = 1f;
            this.nameBuffer[0] = 0;
        }
        
        /**
         * Takes position, rotation, spin, offset and fov from the arguments; the name buffer stays
         * all zero from array creation.
         */
        Transform(float x, float y, float z, float rotX, float rotY, float rotZ, float spinX, float spinY, float spinZ, float offsetX, float offsetY, float offsetZ, float fov) {
        	this.nameBuffer = new char[16];
            this.posX = x;
            this.posY = y;
            this.posZ = z;
            this.scaleX = 1f;
            this.rotX = rotX;
            this.rotY = rotY;
            this.rotZ = rotZ;
            this.scaleY = 1f;
            this.spinX = spinX;
            this.spinY = spinY;
            this.spinZ = spinZ;
            this.scaleZ = 1f;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.offsetZ = offsetZ;
            this.alpha = 1f;
            this.fov = fov;
            this.tiltX = 0f;
            this.zoom = 1f;
            this.speed = 1f;
        }
}
