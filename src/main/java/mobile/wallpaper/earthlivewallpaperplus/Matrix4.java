/*
 * 4x4 float matrix stored as data[row][column] in the row-vector convention: transformPoint
 * multiplies [x, y, z, 1] by the matrix, so row 3 carries the translation and column 3 the
 * projective w. lookAt starts from identity and fills in a basis that transformPoint then applies
 * to points.
 */
package mobile.wallpaper.earthlivewallpaperplus;

public final class Matrix4 {
        float[][] data;
        
        Matrix4() {
            this.data = new float[4][4];
        }
        
        static Matrix4 identity() {
            final Matrix4 result = new Matrix4();
            for(int i = 0; i < 4; ++i) {
                for(int j = 0; j < 4; ++j) {
                    if(i == j) {
                        result.data[i][j] = 1.0f;
                    }
                    else {
                        result.data[i][j] = 0.0f;
                    }
                }
            }
            return result;
        }
        
        /**
         * Computes side = up × z and up = z × side before normalizing them, so upVector need not
         * be unit length. The x, y and z axes fill rows 0 to 2, position fills row 3, and column 3
         * stays 0, 0, 0, 1 from identity.
         */
        static Matrix4 lookAt(final Vec3 position, final Vec3 direction, final Vec3 upVector) {
            final Vec3 zAxis = Vec3.normalize(direction);
            final Vec3 side = Vec3.cross(upVector, zAxis);
            final Vec3 up = Vec3.cross(zAxis, side);
            final Vec3 xAxis = Vec3.normalize(side);
            final Vec3 yAxis = Vec3.normalize(up);
            final Matrix4 result = identity();
            result.data[0][0] = xAxis.x;
            result.data[1][0] = yAxis.x;
            result.data[2][0] = zAxis.x;
            result.data[3][0] = position.x;
            result.data[0][1] = xAxis.y;
            result.data[1][1] = yAxis.y;
            result.data[2][1] = zAxis.y;
            result.data[3][1] = position.y;
            result.data[0][2] = xAxis.z;
            result.data[1][2] = yAxis.z;
            result.data[2][2] = zAxis.z;
            result.data[3][2] = position.z;
            return result;
        }
        
        /**
         * Divides by the computed w. Identity or lookAt matrices keep w at 1, so (1, 2, 3) through
         * identity returns (1, 2, 3). A w of 0 gives infinite or NaN components, not an exception.
         */
        static Vec3 transformPoint(final Vec3 point, final Matrix4 matrix) {
            final Vec3 result = new Vec3();
            result.x = point.x * matrix.data[0][0] + point.y * matrix.data[1][0] + point.z * matrix.data[2][0] + matrix.data[3][0];
            result.y = point.x * matrix.data[0][1] + point.y * matrix.data[1][1] + point.z * matrix.data[2][1] + matrix.data[3][1];
            result.z = point.x * matrix.data[0][2] + point.y * matrix.data[1][2] + point.z * matrix.data[2][2] + matrix.data[3][2];
            final float w = point.x * matrix.data[0][3] + point.y * matrix.data[1][3] + point.z * matrix.data[2][3] + matrix.data[3][3];
            result.x /= w;
            result.y /= w;
            result.z /= w;
            return result;
        }
    }
