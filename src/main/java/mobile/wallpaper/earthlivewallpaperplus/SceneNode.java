/*
 * Scene graph node holding up to 50 child nodes and 20 meshes in fixed arrays with counts, plus
 * eye, up and center vectors and a view matrix built from them by Matrix4.lookAt. The matrix is
 * rebuilt only in the constructors and in updateViewMatrix, so callers must call updateViewMatrix
 * after changing the vectors.
 */
package mobile.wallpaper.earthlivewallpaperplus;

final class SceneNode {
        Mesh[] meshes;
        int meshCount;
        SceneNode[] children;
        int childCount;
        Vec3 eye;
        Vec3 up;
        Vec3 center;
        Matrix4 viewMatrix;
        
        SceneNode() {
            this.children = new SceneNode[50];
            this.meshes = new Mesh[20];
            this.childCount = 0;
            this.meshCount = 0;
            this.eye = new Vec3(0.0f, 0.0f, 0.0f);
            this.up = new Vec3(0.0f, 0.0f, 1.0f);
            this.center = new Vec3(0.0f, 1.0f, 0.0f);
            this.viewMatrix = Matrix4.lookAt(this.eye, this.up, this.center);
        }
        
        /**
         * Registers itself in parent's children array. Going past 50 children, or past 20 meshes
         * through addMesh, throws ArrayIndexOutOfBoundsException.
         */
        SceneNode(SceneNode parent) {
            this.children = new SceneNode[50];
            this.meshes = new Mesh[20];
            this.childCount = 0;
            this.meshCount = 0;
            this.eye = new Vec3(0.0f, 0.0f, 0.0f);
            this.up = new Vec3(0.0f, 0.0f, 1.0f);
            this.center = new Vec3(0.0f, 1.0f, 0.0f);
            this.viewMatrix = Matrix4.lookAt(this.eye, this.up, this.center);
            parent.children[parent.childCount] = this;
            ++parent.childCount;
        }
        
        final void updateViewMatrix() {
            this.viewMatrix = Matrix4.lookAt(this.eye, this.up, this.center);
        }
        
        final void addMesh(final Mesh mesh) {
            this.meshes[this.meshCount] = mesh;
            ++this.meshCount;
        }
        
        /**
         * Removes only the last matching entry by shifting later meshes left; the old last slot
         * keeps its reference but lies past meshCount. A mesh that is not present leaves the node
         * unchanged.
         */
        final void removeMesh(final Mesh mesh) {
            for(int i = this.meshCount - 1; i >= 0; --i) {
                if(mesh == this.meshes[i]) {
                    while(i < this.meshCount - 1) {
                        this.meshes[i] = this.meshes[i + 1];
                        ++i;
                    }
                    
                    --this.meshCount;
                    break;
                }
            }
        }
    }
