/*
 * Geometry container. One constructor packs Vertex objects into an interleaved float array and
 * copies a length-prefixed index list; the other makes an empty mesh. Each mesh owns its own
 * Transform and an 8-slot textures array whose Keyframe references are left null. currentFrame and
 * endFrame start at -1, and resetFrame copies endFrame into currentFrame.
 */
package mobile.wallpaper.earthlivewallpaperplus;

final class Mesh {
        
        char[] name;
        int materialIndex;
        
        int flags;
        int currentFrame;
        int program;
        int endFrame;
        int textureCount;
        int frameCount;
        Keyframe[] textures;
        Transform transform;
        
        float[] vertexData;
        int vertexCount;
        int stride;
        int floatsPerVertex;
    
        short[] indices;
        
        int childCount;    
 
        Mesh[] children;
        
        Mesh() {
        	this.name = new char[16];
            this.currentFrame = -1;
            this.endFrame = -1;
            this.textures = new Keyframe[8];
            this.flags = 0;
            // A single zero is an index list with no groups, the same terminator the array
            // constructor looks for.
            this.indices = new short[1];
            this.indices[0] = 0;
            this.stride = 0;
            this.floatsPerVertex = 0;
            this.vertexCount = 0;
            this.frameCount = 0;
            this.program = 0;
            this.textureCount = 0;
            this.materialIndex = 0;
            this.transform = new Transform();
            this.childCount = 0;
        }
        
        /**
         * array must end with a zero length entry, or the scan reads past its end and throws
         * ArrayIndexOutOfBoundsException. vertexArray needs at least maxIndex + 1 entries.
         */
        Mesh(final Vertex[] vertexArray, final short[] array) {
        	this.name = new char[16];
            this.currentFrame = -1;
            this.endFrame = -1;
        	this.textures = new Keyframe[8];
            this.floatsPerVertex = 8;
            this.flags = 0;
            this.materialIndex = 0;
            this.childCount = 0;
            for(int i = 0; i < 16; ++i) {
                this.name[i] = 0;
            }
            this.vertexCount = 0;
            // The index list is made of groups, each prefixed by its length and
            // ended by a zero length; find the highest vertex index used.
            int maxIndex = 0;
            int end = 0;
            // Example: {3, 0, 1, 2, 3, 2, 3, 0, 0} reads groups 0, 1, 2 and 2, 3, 0, leaving end
            // at 8 and maxIndex at 3. So vertexCount is 4, and all 9 shorts are copied, terminator
            // included.
            while(array[end] != 0) {
                for(int j = end + 1; j < array[end] + end + 1; ++j) {
                    if(maxIndex < array[j]) {
                        maxIndex = array[j];
                    }
                }
                end += array[end] + 1;
            }
            
            
            // maxIndex starts at 0, so vertexCount is at least 1 even for a list holding only the
            // terminator, and the branch below then reads vertexArray[0].
            this.vertexCount = maxIndex + 1;
            this.indices = new short[end + 1];
            for(int i = 0; i < end + 1; ++i) {
                this.indices[i] = array[i];
            }
            this.stride = 11;
            if(this.vertexCount > 0) {
                this.vertexData = new float[this.vertexCount * this.floatsPerVertex];
                // Each vertex takes floatsPerVertex (8) floats: position x, y, z, then normal x,
                // y, z, then texU and texV.
                for(int v = 0; v < this.vertexCount; ++v) {
                    this.vertexData[v * this.floatsPerVertex] = vertexArray[v].position.x;
                    this.vertexData[v * this.floatsPerVertex + 1] = vertexArray[v].position.y;
                    this.vertexData[v * this.floatsPerVertex + 2] = vertexArray[v].position.z;
                    this.vertexData[v * this.floatsPerVertex + 3] = vertexArray[v].normal.x;
                    this.vertexData[v * this.floatsPerVertex + 4] = vertexArray[v].normal.y;
                    this.vertexData[v * this.floatsPerVertex + 5] = vertexArray[v].normal.z;
                    this.vertexData[v * this.floatsPerVertex + 6] = vertexArray[v].texU;
                    this.vertexData[v * this.floatsPerVertex + 7] = vertexArray[v].texV;
                }
            }
            
            this.transform = new Transform();
        }

        final void resetFrame() {
            this.currentFrame = this.endFrame;
        }
    }
