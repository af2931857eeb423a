/*
 * Draws a tree of scene nodes with OpenGL ES 2.0 and builds the procedural sphere and ring meshes
 * it draws. configureView stores the shared static projection and camera vectors. drawScene then
 * turns the camera into a view matrix and walks the tree from an identity matrix, composing each
 * node's matrix with its ancestors' and passing the result to drawMesh. drawMesh derives the
 * model-view, projection and inverse matrices, uploads them with light, material, bump and texture
 * uniforms, and issues one triangle-fan draw per index group. The four mesh builders emit index
 * arrays in the zero-terminated [count, index...] group layout that drawMesh reads, and the class
 * also carries GLSL sources with compile and link helpers.
 */
package mobile.wallpaper.earthlivewallpaperplus;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * Projection and camera live in static fields, so every instance shares them and the last
 * configureView call wins; the view matrix, lights and material data belong to each instance.
 */
final class SceneRenderer {

    /**
     * Only the ratio viewWidth / viewHeight is used, in configureView, to set the frustum's
     * horizontal extent; the constructor sets both to 0, and a zero height there would make that
     * ratio infinite or NaN.
     */
    static int viewWidth = 200;

    static int viewHeight = 200;

    /**
     * Column-major 4x4 in the layout android.opengl.Matrix uses; all zeros until configureView
     * fills it with frustumM, and drawMesh multiplies it in front of each model-view matrix.
     */
    static float[] projectionMatrix = new float[16];

    /**
     * The defaults of 1 and 200 hold only until configureView, which sets near to 1 and far to 100
     * on every call.
     */
    static float nearPlane = 1.0f;

    static float farPlane = 200.0f;

    /**
     * Vertical field of view in radians, used as tan(fieldOfViewY / 2) ≈ tan(0.5236) ≈ 0.5774, the
     * top of the frustum at distance 1.
     */
    static float fieldOfViewY = 1.0471976f;

    /**
     * Aspect ratio times the vertical field of view: 200 / 200 * 1.0472 = 1.0472 at class load,
     * and for a 1080 x 1920 view configureView gives 0.5625 * 1.0472 ≈ 0.589.
     */
    static float aspectFov = (float) viewWidth / viewHeight * fieldOfViewY;

    /**
     * Camera position, viewing direction and up vector, held by reference from configureView and
     * read by drawScene each frame; they stay null until configureView runs, so drawScene must
     * come after it.
     */
    static Vec3 eye;

    static Vec3 forward;

    static Vec3 up;

    int ready;

    /**
     * Rewritten by drawScene with setLookAtM before each traversal; drawMesh reads it for the
     * model-view matrix, the uVMatrix uniform and the light position.
     */
    float[] viewMatrix;

    EmptyMarker[] pool;

    int drawCount;

    /**
     * Vertex shader: projects aPosition with uMVPMatrix and passes on the object-space position
     * and normal, the model-view normal and the texture coordinate. uIMVMatrix carries the light
     * position (already in view space, see drawMesh) and the view-space origin back into object
     * space, so light and eye vectors are measured against untransformed vertices. shiftUV
     * projects the per-vertex light direction onto cross(up, normal) and onto the negative up
     * axis; with lightVector unit length and a unit normal, each component lies in [-1, 1].
     */
    private final String vertexShaderSource = "uniform mat4 uMVPMatrix;   \n" +
            "uniform mat4 uMVMatrix;   \t\n" +
            "uniform mat4 uVMatrix;   \t\n" +
            "uniform mat4 uIMVMatrix;\t\n" +
            "attribute vec4 aPosition; \t\n" +
            "attribute vec3 aNormal;  \t\n" +
            "attribute vec2 aTex;\t\t\n" +
            "varying vec3 vPosition;\t\n" +
            "varying vec3 vNormal;\t\t\n" +
            "varying vec3 vMVNormal;\t\n" +
            "varying vec2 vTex;\t\t\t\n" +
            "uniform vec4 uLightPos;  \t\n" +
            "varying vec3 vLightPos;\t\n" +
            "varying vec3 lightVector;\t\n" +
            "varying vec3 vEye;\t\n" +
            "varying vec3 vPositionA;\t\n" +
            "varying vec2 shiftUV;\t\t\n" +
            "void main(){              \t\n" +
            " gl_Position = uMVPMatrix * aPosition; \n" +
            " vec4 position = aPosition; \n" +
            " vPosition = vec3(position.x, position.y, position.z); \n" +
            " vec4 normal = vec4(aNormal, 0.0); \n" +
            " vNormal = vec3(normal.x, normal.y, normal.z); \n" +
            " normal = uMVMatrix*vec4(aNormal, 0.0); \n" +
            " vMVNormal = vec3(normal.x, normal.y, normal.z); \n" +
            " vTex = aTex; \n" +
            " vec4 lightPos = uIMVMatrix * uLightPos; \n" +
            " vLightPos = vec3(lightPos.x, lightPos.y, lightPos.z); \n" +
            " vec4 eye = uIMVMatrix * vec4(0.0, 0.0, 0.0, 1.0); \n" +
            " vEye = vec3(eye.x, eye.y, eye.z); \n" +
            " lightVector = normalize(vLightPos - vPosition);   \n" +
            " vec3 _y = vec3(0.0, 1.0, 0.0); \n" +
            " vec3 _x = cross(_y, vNormal); \n" +
            " vec3 _z = vNormal; \n" +
            " shiftUV = vec2( dot(lightVector, _x), -dot(lightVector, _y) ); \n" +
            "}                         \n";

    /**
     * Fragment shader: unit 0 is read as a normal map, channels mapped from [0, 1] to [-1, 1] with
     * x from blue and z from red, both negated, so (0.5, 1.0, 0.5) gives (0, 1, 0); uBumpLevel
     * blends it with the vertex normal. cm is unit 2's green times 1.25 (0.6 gives 0.75), scaling
     * the first colour term and fading unit 1's. Unit 3 is added only where 1 - 2.25 * cm is
     * positive, green below about 0.356. Terms on the model-view normal's z follow, and where |z|
     * < 0.55 the colour is scaled by (|z| / 0.55)^5, so z = 0.275 keeps 1/32.
     */
    private final String fragmentShaderSource = "precision mediump float;  \t\n" +
            "varying vec3 vLightPos;  \t\n" +
            "varying vec3 vPosition;\t\n" +
            "varying vec3 lightVector;\t\n" +
            "uniform vec4 uColor;  \t\t\n" +
            "varying vec3 vNormal;   \t\n" +
            "varying vec3 vMVNormal;\t\n" +
            "varying vec2 vTex;\t\t\t\n" +
            "uniform sampler2D uTextures[4];\n" +
            "varying vec3 vEye\t;   \t\n" +
            "varying vec2 shiftUV;\t\t\n" +
            "uniform vec4 uLightAmbientColor;  \t\t\n" +
            "uniform vec4 uLightDiffuseColor;  \t\t\n" +
            "uniform vec4 uLightSpecularColor;  \t\n" +
            "uniform float uLightAttenuation;  \t\t\n" +
            "uniform vec4 uMaterialAmbientColor;  \t\n" +
            "uniform vec4 uMaterialDiffuseColor; \t\n" +
            "uniform vec4 uMaterialSpecularColor;  \t\n" +
            "uniform vec4 uMaterialEmissiveColor;  \t\n" +
            "uniform float uMaterialShinnes;  \t\t\n" +
            "uniform float uBumpLevel;\t\t\t\t\n" +
            "uniform int uTexMapping;\t\t\t\t\n" +
            "void main()  \t\t\t\t\n" +
            "{  \t\t\t\t\t\t\n" +
            "    vec3 normal2 = vNormal;\t\n" +
            "\t vec3 normal = vec3(0.0, 0.0, 0.0);\t\n" +
            "\t normal.x = -(2.0 * texture2D (uTextures[0], vTex).b - 1.0);\t\n" +
            "\t normal.y = 2.0 * texture2D (uTextures[0], vTex).g - 1.0;\t\n" +
            "\t normal.z = -(2.0 * texture2D (uTextures[0], vTex).r - 1.0);\t\n" +
            "\t vec4 n = vec4(normal, 0.0); \n" +
            "\t normal = vec3(n.x, n.y, n.z); \n" +
            "\t normal = uBumpLevel*normal + (1.0 - uBumpLevel)*normal2; \n" +
            "    float diffuse = max(dot(normal, lightVector), 0.0);   \n" +
            "    float diffuse2 = max(dot(normal2, lightVector), 0.0);   \n" +
            "\t vec3 E = normalize(vEye - vPosition);\n" +
            "\t vec3 R = normalize(-reflect(lightVector, normal));\n"  +
            "    float sp = max(dot(R, E), 0.0);\n" +
            "\t vec4 spec = vec4(1.0, 1.0, 1.0, 1.0) * pow(sp, uMaterialShinnes);\n" +
            "\t spec = clamp(spec, 0.0, 1.0);\n" +
            "\t vec4 specW = vec4(1.0, 1.0, 1.0, 1.0) * pow(sp, 15.0);\n" +
            "\t specW = clamp(specW, 0.0, 1.0);\n" +
            "\t R = normalize(-reflect(lightVector, normal2));\n"  +
            "    sp = max(dot(R, E), 0.0);\n" +
            "\t vec4 specC = vec4(1.0, 1.0, 1.0, 1.0) * pow(sp, 1.5);\n" +
            "\t specC = clamp(specC, 0.0, 1.0);\n" +
            " float min = 0.0; \n" +
            " float max = 1.0; \n" +
            " float cm = clamp((texture2D(uTextures[2], vTex).g - min)/(max-min), 0.0, 1.0); \n" +
            " cm = 0.0 + 1.25*cm; \n" +
            " vec4 cmT = vec4(1.0,1.0,1.0,1.0); \n" +
            " float cmS = clamp((texture2D(uTextures[2], vTex  + uBumpLevel*0.005*shiftUV).g - min)/(max-min), 0.0, 1.0); \n" +
            " cmS = 0.0 + 1.0*cmS; \n" +
            " \t\tfloat d = (1.0 - texture2D(uTextures[1], vTex).r)*(1.0 - texture2D(uTextures[1], vTex).g)*texture2D(uTextures[1], vTex).b; \n" +
            "\t\tgl_FragColor = 1.5*cm*cmT*( 0.15 + 1.0*uLightAmbientColor + 0.9*uLightDiffuseColor * diffuse2 + 0.2*uLightSpecularColor * specC ) \t\t\t\t\t\t" +
            "+ clamp(-1.0*vec4(0.4, 0.4, 0.4, 1.0)*cmS \t\t\t\t\t\t" +
            "+ clamp(1.0 - 1.0*cm, 0.0, 1.0)*texture2D(uTextures[1], vTex) * (uMaterialEmissiveColor + uLightAmbientColor * uMaterialAmbientColor + uLightDiffuseColor * uMaterialDiffuseColor * diffuse  + 0.4*uLightSpecularColor * specW )     \t\t\t\t\t\t" +
            "+ 5.0*d*(1.0 - 1.0*cm)*1.0*vec4(1.0, 1.0, 1.0, 1.0)*uLightSpecularColor * specW , 0.0, 1.0)  ;   \n" +
            "\t diffuse = clamp(diffuse, 0.0, 1.0); \n" +
            "    gl_FragColor =  gl_FragColor + 1.0*(1.0*clamp(1.0 - 2.25*cm, 0.0, 1.0))*pow(1.0 - diffuse, 10.0)*texture2D(uTextures[3], vTex);   \n" +
            " float a; \n" +
            " a = abs(vMVNormal.z); \n" +
            " gl_FragColor = clamp(gl_FragColor  + 0.2 * uLightSpecularColor * (a) * (sp*sp * 0.5), 0.0, 1.0);\t\n" +
            " a = pow(abs(1.0 - vMVNormal.z), 4.0); \n" +
            " gl_FragColor = clamp(gl_FragColor  + 10.0*vec4(1.0, 1.0, 1.0, 1.0) * uLightSpecularColor  * (a) * (diffuse * 5.0), 0.0, 1.0);\t\n" +
            " a = pow(abs(1.0 - vMVNormal.z), 0.5); \n" +
            " gl_FragColor = clamp(gl_FragColor  + 0.2*vec4(0.3, 0.6, 0.9, 1.0) * (a) * (1.3), 0.0, 1.0);\t\n" +
            " a = pow(abs(1.0 - vMVNormal.z), 30.0); \n" +
            " gl_FragColor = clamp(gl_FragColor  + 20.0*vec4(0.0, 0.4, 0.9, 1.0) * (a) * (1.3), 0.0, 1.0);\t\n" +
            " if (abs(vMVNormal.z) < 0.55) { \n" +
            " \tgl_FragColor = clamp(gl_FragColor * pow(abs(vMVNormal.z)/0.55 - 0.0, 5.0), 0.0, 1.0);\t\n" +
            " }; \n" +
            "}   \n";

    /**
     * Creates a shader object of the given type, loads and compiles the source, and returns the
     * handle for createProgram to attach.
     */
    private static int compileShader(int type, String code) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Links a program from the two sources and returns its handle; the caller owns it and frees it
     * with deleteProgram. drawMesh uses whatever value is stored in mesh.program and skips -1.
     */
    public static int createProgram(String vertexShaderCode, String fragmentShaderCode) {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // Flagged for deletion now, the shaders are freed with the program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return program;
    }

    /**
     * Turns on back-face culling and depth testing; drawMesh later sets the cull state per mesh,
     * while depth testing stays as set here since nothing in this class turns it off.
     */
    static void enableCullAndDepth() {
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glCullFace(GLES20.GL_BACK);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
    }

    public static void deleteProgram(int id) {
        GLES20.glDeleteProgram(id);
    }

    /**
     * Stores the view size and camera vectors in the shared statics and rebuilds the projection.
     * The Vec3 arguments are kept as references, so later changes to those objects show up in the
     * next drawScene without another call.
     */
    static void configureView(int width, int height, Vec3 cameraEye, Vec3 cameraForward, Vec3 cameraUp) {
        viewWidth = width;
        viewHeight = height;
        nearPlane = 1.f;
        farPlane = 100.f;
        aspectFov = viewWidth / (float) viewHeight * fieldOfViewY;
        eye = cameraEye;
        forward = cameraForward;
        up = cameraUp;
        // Symmetric frustum: top = near * tan(fov / 2) and right = top * width / height. For 1080
        // x 1920 that gives top ≈ 0.5774 and right ≈ 0.3248 at near 1, far 100.
        Matrix.frustumM(projectionMatrix, 0,
                -nearPlane * viewWidth / (float) viewHeight * (float) Math.tan(fieldOfViewY / 2), // left
                nearPlane * viewWidth / (float) viewHeight * (float) Math.tan(fieldOfViewY / 2), // right
                -nearPlane * (float) Math.tan(fieldOfViewY / 2), // bottom
                nearPlane * (float) Math.tan(fieldOfViewY / 2), // top
                nearPlane, farPlane);
    }

    /**
     * lightCount starts at 0, so drawMesh uploads no light uniforms until it is raised.
     */
    SceneRenderer() {
        ready = 1;
        viewMatrix = (new float[16]);
        pool = (new EmptyMarker[100]);
        drawCount = 0;
        lightCount = 0;
        lights = (new Material[8]);
        material = (new Transform(1.f, 1.f, 1.f, 1.f, 1.f, 1.f, 1.f, 1.f, 1.f, 0.f, 0.f, 0.f, 45.f));
        renderables = (new Keyframe[8]);
        // These are the shared statics, so building a renderer zeroes the size every instance
        // sees; projectionMatrix and aspectFov keep their values until the next configureView.
        viewWidth = 0;
        viewHeight = 0;

        // Every slot gets a new object, so lights[0] is non-null when drawMesh reads it, even with
        // no lights counted.
        for(int i = 0; i < 8; i++) {
            renderables[i] = new Keyframe();
            lights[i] = new Material();
        }
    }

    /**
     * Depth-first walk: composes the node's matrix with the accumulated one, draws the node's
     * meshes with the result, then recurses into each child, passing it on as the new base.
     * meshCount and childCount must not exceed their arrays' lengths, and recursion depth equals
     * tree depth.
     */
    private void propagateTransform(SceneNode node, Matrix4 base) {
        Matrix4 toBase = node.viewMatrix;
        Matrix4 parent = new Matrix4();

        // parent[i][j] is the sum over k of node[i][k] * base[k][j]. Because drawMesh lays data[i]
        // out as column i of the GL array, this is base × node in column-vector terms: a node's
        // own matrix applies first, then its ancestors'. From the root's identity, a child gets
        // its own matrix unchanged.
        parent.data[0][0] = toBase.data[0][0]*base.data[0][0] + toBase.data[0][1]*base.data[1][0] + toBase.data[0][2]*base.data[2][0] + toBase.data[0][3]*base.data[3][0];
        parent.data[0][1] = toBase.data[0][0]*base.data[0][1] + toBase.data[0][1]*base.data[1][1] + toBase.data[0][2]*base.data[2][1] + toBase.data[0][3]*base.data[3][1];
        parent.data[0][2] = toBase.data[0][0]*base.data[0][2] + toBase.data[0][1]*base.data[1][2] + toBase.data[0][2]*base.data[2][2] + toBase.data[0][3]*base.data[3][2];
        parent.data[0][3] = toBase.data[0][0]*base.data[0][3] + toBase.data[0][1]*base.data[1][3] + toBase.data[0][2]*base.data[2][3] + toBase.data[0][3]*base.data[3][3];

        parent.data[1][0] = toBase.data[1][0]*base.data[0][0] + toBase.data[1][1]*base.data[1][0] + toBase.data[1][2]*base.data[2][0] + toBase.data[1][3]*base.data[3][0];
        parent.data[1][1] = toBase.data[1][0]*base.data[0][1] + toBase.data[1][1]*base.data[1][1] + toBase.data[1][2]*base.data[2][1] + toBase.data[1][3]*base.data[3][1];
        parent.data[1][2] = toBase.data[1][0]*base.data[0][2] + toBase.data[1][1]*base.data[1][2] + toBase.data[1][2]*base.data[2][2] + toBase.data[1][3]*base.data[3][2];
        parent.data[1][3] = toBase.data[1][0]*base.data[0][3] + toBase.data[1][1]*base.data[1][3] + toBase.data[1][2]*base.data[2][3] + toBase.data[1][3]*base.data[3][3];

        parent.data[2][0] = toBase.data[2][0]*base.data[0][0] + toBase.data[2][1]*base.data[1][0] + toBase.data[2][2]*base.data[2][0] + toBase.data[2][3]*base.data[3][0];
        parent.data[2][1] = toBase.data[2][0]*base.data[0][1] + toBase.data[2][1]*base.data[1][1] + toBase.data[2][2]*base.data[2][1] + toBase.data[2][3]*base.data[3][1];
        parent.data[2][2] = toBase.data[2][0]*base.data[0][2] + toBase.data[2][1]*base.data[1][2] + toBase.data[2][2]*base.data[2][2] + toBase.data[2][3]*base.data[3][2];
        parent.data[2][3] = toBase.data[2][0]*base.data[0][3] + toBase.data[2][1]*base.data[1][3] + toBase.data[2][2]*base.data[2][3] + toBase.data[2][3]*base.data[3][3];

        parent.data[3][0] = toBase.data[3][0]*base.data[0][0] + toBase.data[3][1]*base.data[1][0] + toBase.data[3][2]*base.data[2][0] + toBase.data[3][3]*base.data[3][0];
        parent.data[3][1] = toBase.data[3][0]*base.data[0][1] + toBase.data[3][1]*base.data[1][1] + toBase.data[3][2]*base.data[2][1] + toBase.data[3][3]*base.data[3][1];
        parent.data[3][2] = toBase.data[3][0]*base.data[0][2] + toBase.data[3][1]*base.data[1][2] + toBase.data[3][2]*base.data[2][2] + toBase.data[3][3]*base.data[3][2];
        parent.data[3][3] = toBase.data[3][0]*base.data[0][3] + toBase.data[3][1]*base.data[1][3] + toBase.data[3][2]*base.data[2][3] + toBase.data[3][3]*base.data[3][3];

        for (int i = 0; i < node.meshCount; i++) {
            drawMesh(node.meshes[i], parent);
        }

        for (int i = 0; i < node.childCount; i++) {
            propagateTransform(node.children[i], parent);
        }
    }

    /**
     * Draws one mesh and, recursively, its child meshes with the given accumulated matrix. Each
     * call rebuilds its matrices, client-side vertex and index buffers and all uniforms, so
     * nothing carries over between frames; the GL state it changes (blend, cull face, program,
     * active texture, enabled attribute arrays) is left as set.
     */
    private void drawMesh(Mesh mesh, Matrix4 parentTransform) {
        // Bit 2 of flags hides the mesh and -1 marks one without a program; either way its child
        // meshes are skipped too, since the return comes before the child loop.
        if((mesh.flags & 2) == 2 || mesh.program == -1) {
            return;
        }

        // Alpha blending is turned on for every drawn mesh and not turned off here, so it stays on
        // for whatever draws next.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // face culling mode selected by the mesh flags
        if( (mesh.flags & 0x10) == 0x10) {
            // 0x10 takes precedence when both 0x10 and 0x20 are set; with neither, back faces are
            // culled.
            GLES20.glDisable(GLES20.GL_CULL_FACE);
        }else if((mesh.flags & 0x20) == 0x20) {
            GLES20.glEnable(GLES20.GL_CULL_FACE);
            GLES20.glCullFace(GLES20.GL_FRONT);
        }else {
            GLES20.glEnable(GLES20.GL_CULL_FACE);
            GLES20.glCullFace(GLES20.GL_BACK);
        }

        float[] modelViewProjectionMatrix = new float[16];
        float[] modelViewMatrix = new float[16];
        float[] inverseModelViewMatrix = new float[16];
        float[] parentTransformArray = new float[16];

        // data[i][j] goes to slot i*4 + j, so row i of data becomes column i of the column-major
        // array Matrix expects; for an affine matrix data[3][0..2] lands in slots 12 to 14, the
        // translation column.
        for(int i = 0 ; i < 4; i++) {
            for(int j = 0; j < 4; j++) {
                parentTransformArray[i*4 + j] = parentTransform.data[i][j];
            }
        }

        // Model-view is view × model and MVP is projection × model-view, the order multiplyMM
        // needs for column vectors; swapping either pair changes the result.
        Matrix.multiplyMM(modelViewMatrix, 0, viewMatrix, 0, parentTransformArray, 0);
        Matrix.multiplyMM(modelViewProjectionMatrix, 0, projectionMatrix, 0, modelViewMatrix, 0);
        // The shader uses this inverse to move the light and the camera origin from view space
        // into the mesh's object space.
        Matrix.invertM(inverseModelViewMatrix, 0, modelViewMatrix, 0);

        GLES20.glUseProgram(mesh.program);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mesh.program, "uMVPMatrix"), 1, false, modelViewProjectionMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mesh.program, "uMVMatrix"), 1, false, modelViewMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mesh.program, "uVMatrix"), 1, false, viewMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mesh.program, "uIMVMatrix"), 1, false, inverseModelViewMatrix, 0);

        // lights[0].rotation is treated as a point (w = 1) and moved into view space; this runs
        // for every drawn mesh even when lightCount is 0, though it is uploaded only when a light
        // is counted.
        float[] ePos = new float[4];
        Vec3 rotationE = lights[0].rotation;
        float[] position = new float[]{rotationE.x, rotationE.y, rotationE.z, 1};
        Matrix.multiplyMV(ePos, 0, viewMatrix, 0, position, 0);

        // Vertex data and uniforms are set up only when there are vertices and bit 1 of stride is
        // set; the child meshes below are still drawn either way.
        if(mesh.vertexCount > 0 && (mesh.stride & 1) == 1) {

            // A direct buffer in native byte order is built from mesh.vertexData on every draw, 4
            // bytes per float, then rewound to 0 before the first pointer is set.
            ByteBuffer vBuffer = ByteBuffer.allocateDirect(mesh.vertexData.length * 4);
            vBuffer.order(ByteOrder.nativeOrder());
            FloatBuffer vBufferb = vBuffer.asFloatBuffer();
            vBufferb.put(mesh.vertexData);
            ((Buffer) vBufferb).position(0);

            // Interleaved layout: each vertex spans floatsPerVertex floats, position at float 0,
            // normal at 3 and texture coordinate at 6, so floatsPerVertex must be at least 8. With
            // 8 the stride is 32 bytes and the offsets are 0, 12 and 24 bytes; each pointer starts
            // at the buffer's current position, which is why it is moved before each call.
            GLES20.glEnableVertexAttribArray(GLES20.glGetAttribLocation(mesh.program, "aPosition"));
            GLES20.glVertexAttribPointer(GLES20.glGetAttribLocation(mesh.program, "aPosition"), 3, GLES20.GL_FLOAT, false, mesh.floatsPerVertex * 4, vBufferb);
            ((Buffer) vBufferb).position(3);
            GLES20.glEnableVertexAttribArray(GLES20.glGetAttribLocation(mesh.program, "aNormal"));
            GLES20.glVertexAttribPointer(GLES20.glGetAttribLocation(mesh.program, "aNormal"), 3, GLES20.GL_FLOAT, false, mesh.floatsPerVertex * 4, vBufferb);
            ((Buffer) vBufferb).position(6);
            GLES20.glEnableVertexAttribArray(GLES20.glGetAttribLocation(mesh.program, "aTex"));
            GLES20.glVertexAttribPointer(GLES20.glGetAttribLocation(mesh.program, "aTex"), 2, GLES20.GL_FLOAT, false, mesh.floatsPerVertex * 4, vBufferb);

            // With no lights counted, the light uniforms keep whatever values this program last
            // received, zero after linking.
            if(lightCount > 0) {

                GLES20.glUniform4f(GLES20.glGetUniformLocation(mesh.program, "uLightPos"), ePos[0], ePos[1], ePos[2], ePos[3]);

                GLES20.glUniform4f(GLES20.glGetUniformLocation(mesh.program, "uLightAmbientColor"), lights[0].ambientR, lights[0].ambientG, lights[0].ambientB, lights[0].ambientA);

                GLES20.glUniform4f(GLES20.glGetUniformLocation(mesh.program, "uLightDiffuseColor"), lights[0].diffuseR, lights[0].diffuseG, lights[0].diffuseB, lights[0].diffuseA);

                GLES20.glUniform4f(GLES20.glGetUniformLocation(mesh.program, "uLightSpecularColor"), lights[0].specularR, lights[0].specularG, lights[0].specularB, lights[0].specularA);

                GLES20.glUniform1f(GLES20.glGetUniformLocation(mesh.program, "uLightAttenuation"), lights[0].shininess);
            }

            // Each material colour packs three transform fields plus one scale or alpha field as
            // RGBA, so changing those transform values changes the shading colours.
            GLES20.glUniform4f(GLES20.glGetUniformLocation(mesh.program, "uMaterialAmbientColor"), mesh.transform.posX, mesh.transform.posY, mesh.transform.posZ, mesh.transform.scaleX);

            GLES20.glUniform4f(GLES20.glGetUniformLocation(mesh.program, "uMaterialDiffuseColor"), mesh.transform.rotX, mesh.transform.rotY, mesh.transform.rotZ, mesh.transform.scaleY);

            GLES20.glUniform4f(GLES20.glGetUniformLocation(mesh.program, "uMaterialSpecularColor"), mesh.transform.spinX, mesh.transform.spinY, mesh.transform.spinZ, mesh.transform.scaleZ);

            GLES20.glUniform4f(GLES20.glGetUniformLocation(mesh.program, "uMaterialEmissiveColor"), mesh.transform.offsetX, mesh.transform.offsetY, mesh.transform.offsetZ, mesh.transform.alpha);

            // transform.fov is the specular exponent: the shader raises the reflection term to
            // this power, so larger values narrow the highlight.
            GLES20.glUniform1f(GLES20.glGetUniformLocation(mesh.program, "uMaterialShinnes"), mesh.transform.fov);

            // scale divided by 100: 50 gives 0.5, an even blend of map and vertex normals, and a
            // shiftUV offset of at most 0.005 * 0.5 = 0.0025 in texture space; 100 uses the map
            // normal alone and 0 the vertex normal alone.
            float bumpScale = PlanetRenderer.scale/100.f;

            GLES20.glUniform1f(GLES20.glGetUniformLocation(mesh.program, "uBumpLevel"), bumpScale);

            GLES20.glUniform1i(GLES20.glGetUniformLocation(mesh.program, "uTexMapping"), 0);

            // textures[k].index is bound to unit k, uTextures gets units 0..n-1, and textures
            // must hold at least textureCount entries.
            // With one texture uTextures is not set, but sampler uniforms start at unit 0 after
            // linking, so uTextures[0] still reads unit 0. With 0 or more than 7, nothing is bound
            // and earlier bindings stay. The active unit is left at the last one bound.
            if(mesh.textureCount == 1) {
                GLES20.glActiveTexture (GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.textures[0].index);
            }else if(mesh.textureCount == 2) {
                GLES20.glActiveTexture (GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.textures[0].index);
                GLES20.glActiveTexture (GLES20.GL_TEXTURE1);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.textures[1].index);

                int[] array = {0, 1};

                IntBuffer intBuffer = IntBuffer.wrap(array, 0, 2);
                // Only the first two elements of uTextures are written; the rest keep the values
                // this program last got, 0 after linking, unless an earlier draw with more
                // textures set them.
                GLES20.glUniform1iv(GLES20.glGetUniformLocation(mesh.program, "uTextures"), 2, intBuffer);
            }else if(mesh.textureCount == 3) {
                GLES20.glActiveTexture (GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.textures[0].index);
                GLES20.glActiveTexture (GLES20.GL_TEXTURE1);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.textures[1].index);
                GLES20.glActiveTexture (GLES20.GL_TEXTURE2);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.textures[2].index);

                int[] array = {0, 1, 2};

                IntBuffer intBuffer = IntBuffer.wrap(array, 0, 3);
                GLES20.glUniform1iv(GLES20.glGetUniformLocation(mesh.program, "uTextures"), 3, intBuffer);
            }else if(mesh.textureCount == 4) {
                GLES20.glActiveTexture (GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.textures[0].index);
                GLES20.glActiveTexture (GLES20.GL_TEXTURE1);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.textures[1].index);
                GLES20.glActiveTexture (GLES20.GL_TEXTURE2);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.textures[2].index);
                GLES20.glActiveTexture (GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.textures[3].index);

                int[] array = {0, 1, 2, 3};

                IntBuffer intBuffer = IntBuffer.wrap(array, 0, 4);
                GLES20.glUniform1iv(GLES20.glGetUniformLocation(mesh.program, "uTextures"), 4, intBuffer);
            }else if(mesh.textureCount == 5) {
                GLES20.glActiveTexture (GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.textures[0].index);
                GLES20.glActiveTexture (GLES20.GL_TEXTURE1);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.textures[1].index);
                GLES20.glActiveTexture (GLES20.GL_TEXTURE2);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.textures[2].index);
                GLES20.glActiveTexture (GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.textures[3].index);
                GLES20.glActiveTexture (GLES20.GL_TEXTURE4);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.textures[4].index);

                int[] array = {0, 1, 2, 3, 4};

                IntBuffer intBuffer = IntBuffer.wrap(array, 0, 5);
                GLES20.glUniform1iv(GLES20.glGetUniformLocation(mesh.program, "uTextures"), 5, intBuffer);
            }else if(mesh.textureCount == 6) {
                GLES20.glActiveTexture (GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.textures[0].index);
                GLES20.glActiveTexture (GLES20.GL_TEXTURE1);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.textures[1].index);
                GLES20.glActiveTexture (GLES20.GL_TEXTURE2);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.textures[2].index);
                GLES20.glActiveTexture (GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.textures[3].index);
                GLES20.glActiveTexture (GLES20.GL_TEXTURE4);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.textures[4].index);
                GLES20.glActiveTexture (GLES20.GL_TEXTURE5);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.textures[5].index);

                int[] array = {0, 1, 2, 3, 4, 5};

                IntBuffer intBuffer = IntBuffer.wrap(array, 0, 6);
                GLES20.glUniform1iv(GLES20.glGetUniformLocation(mesh.program, "uTextures"), 6, intBuffer);
            }else if(mesh.textureCount == 7) {
                GLES20.glActiveTexture (GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.textures[0].index);
                GLES20.glActiveTexture (GLES20.GL_TEXTURE1);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.textures[1].index);
                GLES20.glActiveTexture (GLES20.GL_TEXTURE2);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.textures[2].index);
                GLES20.glActiveTexture (GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.textures[3].index);
                GLES20.glActiveTexture (GLES20.GL_TEXTURE4);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.textures[4].index);
                GLES20.glActiveTexture (GLES20.GL_TEXTURE5);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.textures[5].index);
                GLES20.glActiveTexture (GLES20.GL_TEXTURE6);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.textures[6].index);

                int[] array = {0, 1, 2, 3, 4, 5, 6};

                IntBuffer intBuffer = IntBuffer.wrap(array, 0, 7);
                GLES20.glUniform1iv(GLES20.glGetUniformLocation(mesh.program, "uTextures"), 7, intBuffer);
            }

            // index data: groups of [count, index...] terminated by a zero count
            int groupIndex = 0;
            // Reads from index 0 until a zero count; the array must hold that terminator at a
            // group boundary, or the reads run past its end and throw.
            while(mesh.indices[groupIndex] != 0) {
                // Each group's indices are copied into their own array; a negative count would
                // make this allocation throw.
                short[] group = new short[mesh.indices[groupIndex]];
                for (int i = 0; i < mesh.indices[groupIndex]; i++) {
                    group[i] = mesh.indices[groupIndex + 1 + i];
                }

                // A heap ShortBuffer sized to the group, rewound to 0 so the draw reads from its
                // first index.
                ShortBuffer dlb = ShortBuffer.allocate(group.length);
                dlb.put(group);
                ((Buffer) dlb).position(0);

                // Each group is a separate fan: a 3-index group gives one triangle and a 4-index
                // group two triangles sharing the first vertex.
                GLES20.glDrawElements(GLES20.GL_TRIANGLE_FAN, group.length, GLES20.GL_UNSIGNED_SHORT, dlb);

                // Skips the count and its indices: for [3, 8, 0, 1, 4, ...] the next group starts
                // at 0 + 3 + 1 = 4.
                groupIndex += mesh.indices[groupIndex]+1;
            }
        }

        // childCount must not exceed mesh.children's length.
        // Children are drawn with this mesh's matrix, with nothing of their own applied.
        for(int i = 0 ; i < mesh.childCount; i++) {
            drawMesh(mesh.children[i], parentTransform);
        }
    }

    /**
     * Builds a radius-20 sphere from 13 columns of 7 points each, with texture u following the
     * column angle and v the row angle. Columns at both 0 and 360 exist, so u runs the full 0 to 1
     * across the seam.
     */
    static Mesh createCoarseSphere() {
        final float sphereRadius = 20.0f;
        final float textureScaleX = 1.0f;
        final float textureScaleY = 1.0f;
        final float textureOffsetX = 0.0f;
        final float textureOffsetY = 0.0f;

        // 91 entries are filled (13 columns × 7 rows, index = column * 7 + row); the last one
        // keeps its default values.
        Vertex vertices[] = new Vertex[92];
        for (int i = 0; i < 92; ++i) {
            vertices[i] = new Vertex();
        }
        // The index builder below uses 336 entries and puts the terminator at 336; the remaining
        // entries stay 0.
        short indices[] = new short[460];
        for (int i = 0; i < 460; ++i) {
            indices[i] = 0;
        }

        Vec3 baseVector = new Vec3(0.0f, 1.0f, 0.0f);
        Vec3 u = new Vec3(1.0f, 0.0f, 0.0f);

        int index = 0;
        // t steps 0, 30, ..., 360 exactly, since these sums are exact in float, giving 13 columns.
        for (float t = 0.0f; t <= 360.0f; t += 30.0f) {
            // Each column turns the x axis about y by t, scaled from degrees by π/180, and uses
            // the result as that column's sweep axis.
            Vec3 axis = Vec3.rotateAroundAxis(u, new Vec3(0.0f, 0.0f, 0.0f), new Vec3(0.0f, 1.0f, 0.0f), t * 0.017453292f);
            for (float p = 0.0f; p <= 180.0f; p += 30.0f) {
                // Row points sweep baseVector about the column axis by p from 0 to 180 in 7 steps,
                // times the radius for position and unscaled for the normal.
                Vec3 v2 = Vec3.rotateAroundAxis(baseVector, new Vec3(0.0f, 0.0f, 0.0f), axis, p * 0.017453292f);
                vertices[index].position.x = v2.x * sphereRadius;
                vertices[index].position.y = v2.y * sphereRadius;
                vertices[index].position.z = v2.z * sphereRadius;
                vertices[index].normal.x = v2.x;
                vertices[index].normal.y = v2.y;
                vertices[index].normal.z = v2.z;
                // Column 6 at t = 180 gets u = 0.5; row 3 at p = 90 gets v = 0.5.
                vertices[index].texU = (t / 360) * textureScaleX + textureOffsetX;
                vertices[index].texV = (p / 180) * textureScaleY + textureOffsetY;
                index++;
            }
        }

        index = 0;
        // 12 column pairs × 6 rows: rows 0 and 5 touch the column ends and become triangles, the 4
        // middle rows become quads, so each column takes 2 × 4 + 4 × 5 = 28 entries, 336 in all.
        for (int columnIndex = 0; columnIndex < 12; ++columnIndex) {
            for (int rowIndex = 0; rowIndex < 6; ++rowIndex) {
                // Column 0 gives [3, 8, 0, 1]: the next column's row-1 point, then this column's
                // rows 0 and 1; the next column's row-0 point is not used.
                if (rowIndex == 0) {
                    indices[index] = 3;
                    indices[index + 3] = (short) (rowIndex + 1 + columnIndex * 7);
                    indices[index + 2] = (short) (columnIndex * 7 + rowIndex);
                    indices[index + 1] = (short) (rowIndex + 1 + (columnIndex + 1) * 7);
                    index += 4;
                }
                else if (rowIndex == 5) {
                    // Column 0 gives [3, 12, 5, 6]: the next column's row 5, then this column's
                    // rows 5 and 6.
                    indices[index] = 3;
                    indices[index + 3] = (short) (rowIndex + 1 + columnIndex * 7);
                    indices[index + 2] = (short) (columnIndex * 7 + rowIndex);
                    indices[index + 1] = (short) ((columnIndex + 1) * 7 + rowIndex);
                    index += 4;
                }
                else {
                    // Quad order is next column row r+1, next column row r, this column row r,
                    // this column row r+1; for column 0, row 1 that is [4, 9, 8, 1, 2].
                    indices[index] = 4;
                    indices[index + 4] = (short) (rowIndex + 1 + columnIndex * 7);
                    indices[index + 3] = (short) (columnIndex * 7 + rowIndex);
                    indices[index + 2] = (short) ((columnIndex + 1) * 7 + rowIndex);
                    indices[index + 1] = (short) (rowIndex + 1 + (columnIndex + 1) * 7);
                    index += 5;
                }
            }
        }

        // Terminator: drawMesh stops at this zero count.
        indices[index] = 0;
        return new Mesh(vertices, indices);
    }

    /**
     * Builds a unit-size sphere from 31 columns every 12 degrees and 21 rows every 9 degrees, with
     * the same index layout and fan groups as createCoarseSphere.
     */
    static Mesh createFineSphere() {
        // 651 vertices are filled (31 × 21, index = column * 21 + row), leaving the last at its
        // defaults.
        Vertex vertices[] = new Vertex[652];
        for (int i = 0; i < 652; ++i) {
            vertices[i] = new Vertex();
        }
        // 30 columns × (2 × 4 + 18 × 5) = 2940 entries are used, with the terminator at 2940.
        short indices[] = new short[3260];
        for (int i = 0; i < 3260; ++i) {
            indices[i] = 0;
        }

        int index = 0;
        Vec3 baseVector = new Vec3(0.0f, 1.0f, 0.0f);
        Vec3 u = new Vec3(1.0f, 0.0f, 0.0f);

        for (float t = 0.0f; t <= 360.0f; t += 12.0f) {
            Vec3 axis = Vec3.rotateAroundAxis(u, new Vec3(0.0f, 0.0f, 0.0f), new Vec3(0.0f, 1.0f, 0.0f), 0.017453292f * t);
            for (float p = 0.0f; p <= 180.0f; p += 9.0f) {
                Vec3 v2 = Vec3.rotateAroundAxis(baseVector, new Vec3(0.0f, 0.0f, 0.0f), axis, 0.017453292f * p);
                vertices[index].position.x = v2.x * 1.0f;
                // y is scaled by 0.996 while x and z keep full size, flattening the shape slightly
                // along y.
                vertices[index].position.y = v2.y * 0.996f;
                vertices[index].position.z = v2.z * 1.0f;

                // Normals come from the already-scaled position, normalized, rather than from v2.
                vertices[index].normal.x = vertices[index].position.x;
                vertices[index].normal.y = vertices[index].position.y;
                vertices[index].normal.z = vertices[index].position.z;
                vertices[index].normal = Vec3.normalize(vertices[index].normal);

                vertices[index].texU = (float) (0.0 + t / 360.0f * 1.0f);
                vertices[index].texV = (float) (0.0 + p / 180.0f * 1.0f);

                index++;
            }
        }
        index = 0;

        // Rows 0 and 19 are the triangle rows here and the middle 18 are quads; the stride between
        // columns is 21.
        for (int columnIndex = 0; columnIndex < 30; ++columnIndex) {
            for (int rowIndex = 0; rowIndex < 20; ++rowIndex) {
                if (rowIndex == 0) {
                    indices[index] = 3;
                    indices[index + 3] = (short) (rowIndex + 1 + columnIndex * 21);
                    indices[index + 2] = (short) (columnIndex * 21 + rowIndex);
                    indices[index + 1] = (short) (rowIndex + 1 + (columnIndex + 1) * 21);
                    index += 4;
                }
                else if (rowIndex == 19) {
                    indices[index] = 3;
                    indices[index + 3] = (short) (rowIndex + 1 + columnIndex * 21);
                    indices[index + 2] = (short) (columnIndex * 21 + rowIndex);
                    indices[index + 1] = (short) ((columnIndex + 1) * 21 + rowIndex);
                    index += 4;
                }
                else {
                    indices[index] = 4;
                    indices[index + 4] = (short) (rowIndex + 1 + columnIndex * 21);
                    indices[index + 3] = (short) (columnIndex * 21 + rowIndex);
                    indices[index + 2] = (short) ((columnIndex + 1) * 21 + rowIndex);
                    indices[index + 1] = (short) (rowIndex + 1 + (columnIndex + 1) * 21);
                    index += 5;
                }
            }
        }

        indices[index] = 0;
        return new Mesh(vertices, indices);
    }

    /**
     * Builds a flat ring in the y = 0 plane between radius 1.2 and 2.0, normals toward +y, as 72
     * quad fans. Vertex 2k is the inner point and 2k + 1 the outer one at angle 5k degrees; u is 0
     * inside and 1 outside, and v is always 0.
     */
    static Mesh createTopCap() {

        // 73 angle steps from 0 to 360 inclusive × 2 points = 146, filling the array exactly; quad
        // 71 connects to the pair at 360 instead of wrapping back to vertices 0 and 1.
        Vertex vertices[] = new Vertex[146];
        for (int i = 0; i < 146; ++i) {
            vertices[i] = new Vertex();
        }
        short indices[] = new short[730];
        for (int i = 0; i < 730; ++i) {
            indices[i] = 0;
        }

        Vec3 u = new Vec3(1.0f, 0.0f, 0.0f);

        int index = 0;
        for (float t = 0.0f; t <= 360.0f; t += 5.0f) {
            Vec3 v1 = Vec3.rotateAroundAxis(u, new Vec3(0.0f, 0.0f, 0.0f), new Vec3(0.0f, 1.0f, 0.0f), 0.017453292f * t);

            vertices[index].position.x = v1.x * 1.2f;
            vertices[index].position.y = 0.f;
            vertices[index].position.z = v1.z * 1.2f;
            vertices[index].normal.x = 0.0f;
            vertices[index].normal.y = 1.0f;
            vertices[index].normal.z = 0.0f;
            vertices[index].normal = Vec3.normalize(vertices[index].normal);
            vertices[index].texU = 0;
            vertices[index].texV = 0;
            index++;

            vertices[index].position.x = v1.x * 2.f;
            vertices[index].position.y = 0.f;
            vertices[index].position.z = v1.z * 2.f;
            vertices[index].normal.x = 0.0f;
            vertices[index].normal.y = 1.0f;
            vertices[index].normal.z = 0.0f;
            vertices[index].normal = Vec3.normalize(vertices[index].normal);
            vertices[index].texU = 1;
            vertices[index].texV = 0;
            index++;
        }

        index = 0;
        // t runs 0 to 355, 72 quads; index / 5 is the quad number k because each group takes 5
        // entries, and the terminator lands at 360 of 730.
        for (float t = 0.0f; t <= 355.0f; t += 5.0f) {
            indices[index] = 4;
            // Quad k is [4, 2k+3, 2k+2, 2k, 2k+1]; quad 0 is [4, 3, 2, 0, 1].
            indices[index + 4] = (short) (index / 5 * 2 + 1);
            indices[index + 3] = (short) (index / 5 * 2 + 0);
            indices[index + 2] = (short) (index / 5 * 2 + 2);
            indices[index + 1] = (short) (index / 5 * 2 + 3);
            index += 5;
        }

        indices[index] = 0;
        return new Mesh(vertices, indices);
    }

    /**
     * Same ring as createTopCap with normals toward -y and each fan's winding reversed, so with
     * culling on the two rings show from opposite sides.
     */
    static Mesh createBottomCap() {

        Vertex vertices[] = new Vertex[146];
        for (int i = 0; i < 146; ++i) {
            vertices[i] = new Vertex();
        }
        short indices[] = new short[730];
        for (int i = 0; i < 730; ++i) {
            indices[i] = 0;
        }

        Vec3 u = new Vec3(1.0f, 0.0f, 0.0f);

        int index = 0;
        for (float t = 0.0f; t <= 360.0f; t += 5.0f) {
            Vec3 v1 = Vec3.rotateAroundAxis(u, new Vec3(0.0f, 0.0f, 0.0f), new Vec3(0.0f, 1.0f, 0.0f), 0.017453292f * t);

            vertices[index].position.x = v1.x * 1.2f;
            vertices[index].position.y = 0.f;
            vertices[index].position.z = v1.z * 1.2f;
            vertices[index].normal.x = 0.0f;
            vertices[index].normal.y = -1.0f;
            vertices[index].normal.z = 0.0f;
            vertices[index].normal = Vec3.normalize(vertices[index].normal);
            vertices[index].texU = 0;
            vertices[index].texV = 0;
            index++;

            vertices[index].position.x = v1.x * 2.f;
            vertices[index].position.y = 0.f;
            vertices[index].position.z = v1.z * 2.f;
            vertices[index].normal.x = 0.0f;
            vertices[index].normal.y = -1.0f;
            vertices[index].normal.z = 0.0f;
            vertices[index].normal = Vec3.normalize(vertices[index].normal);
            vertices[index].texU = 1;
            vertices[index].texV = 0;
            index++;
        }
        index = 0;
        for (float t = 0.0f; t <= 355.0f; t += 5.0f) {
            indices[index] = 4;
            // Quad k is [4, 2k+2, 2k+3, 2k+1, 2k], the top cap's quad with opposite winding; quad
            // 0 is [4, 2, 3, 1, 0].
            indices[index + 4] = (short) (index / 5 * 2 + 0);
            indices[index + 3] = (short) (index / 5 * 2 + 1);
            indices[index + 2] = (short) (index / 5 * 2 + 3);
            indices[index + 1] = (short) (index / 5 * 2 + 2);
            index += 5;
        }

        indices[index] = 0;
        return new Mesh(vertices, indices);
    }

    /**
     * drawMesh only checks whether this is above 0, which decides whether lights[0] is uploaded.
     */
    int lightCount;

    /**
     * Eight slots are created by the constructor, but drawMesh reads only lights[0], for position,
     * colours and shininess.
     */
    Material[] lights;

    Transform material;

    Keyframe[] renderables;

    /**
     * Renders one frame of the tree rooted at node: rebuilds this instance's view matrix from the
     * static camera, then walks the tree from an identity base. configureView must have run so
     * that eye, forward and up are set.
     */
    final void drawScene(SceneNode node) {

        // The look-at target is eye + forward, so forward acts as a direction; for eye (0, 0, 50)
        // and forward (0, 0, -1) the camera looks at (0, 0, 49).
        Matrix.setLookAtM(viewMatrix, 0, eye.x, eye.y, eye.z, eye.x + forward.x, eye.y + forward.y, eye.z + forward.z, up.x, up.y, up.z);

        propagateTransform(node, Matrix4.identity());
    }
}
