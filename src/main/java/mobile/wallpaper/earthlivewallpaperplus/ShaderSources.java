/*
 * Stores GLSL ES shader source as Java string constants for textured surfaces lit per fragment,
 * plus integer fields named after each shading style. Each vertex shader passes position, normal,
 * texture coordinates, light and eye positions to its fragment shader through varyings. A fragment
 * shader therefore links only with a vertex shader that writes every varying it reads. Most
 * fragment shaders light in model space, decode a normal map from uTextures[0], then add rim tints
 * and fade colour and alpha where the eye-space normal's z component is small. Nothing here
 * compiles the strings or assigns the int fields.
 */
package mobile.wallpaper.earthlivewallpaperplus;

/**
 * Has only static members and no instance state. The shader strings are public and non-final, so
 * any code can replace one before it is read.
 */
public final class ShaderSources {
	/**
	 * These nine ints start at the Java default of 0, and nothing in this class writes them. Each
	 * name lines up with one fragment source below (basicLight with fragmentBasicLight, and so
	 * on), but that pairing rests on names only.
	 */
	public static int basicLightProgram;
	/**
	 * Pairs by name with fragmentBumpShiftedUV. That shader reads the lightVector and shiftUV
	 * varyings, so its vertex source must be vertexShiftedUV or vertexShiftedEye.
	 */
	public static int bumpShiftedUVProgram;
	public static int bumpTwoTexProgram;
	public static int rimTwoTexProgram;
	/**
	 * Its fragment source differs from the one behind bumpTwoTexProgram only in the diffuse
	 * exponent.
	 */
	public static int bumpTwoTexAltProgram;
	/**
	 * Pairs by name with fragmentFourTexCloud, which also reads lightVector and shiftUV. It needs
	 * one of the two shifted vertex sources as well.
	 */
	public static int fourTexCloudProgram;
	/**
	 * fragmentRimSpecular reads no shiftUV. Any of the four identical plain vertex sources
	 * (vertexPlain, vertexEyeLight, vertexEyeNormal, vertexEyeDetail) can feed it.
	 */
	public static int rimSpecularProgram;
	/**
	 * Pairs by name with fragmentDualTexBlend, which reads vTex2, vTexA and vTexA2. Only
	 * vertexDualTex writes those.
	 */
	public static int dualTexBlendProgram;
	/**
	 * Pairs by name with fragmentCenterLight, which reads vCenter. Only vertexCenterLight writes
	 * it.
	 */
	public static int centerLightProgram;

	/**
	 * Works in eye space: position and normal are multiplied by uMVMatrix, while uLightPos passes
	 * through untouched, so the caller must supply the light already in eye space. The normal is
	 * extended with w = 0 so the translation in uMVMatrix does not move it. If uMVMatrix scales
	 * unevenly, the result is no longer perpendicular to the surface. Only its length is restored
	 * later, by normalize in the fragment shader.
	 */
	public static String vertexBasicLight = 			// light computed in eye space

			"uniform mat4 uMVPMatrix;   \n" +
			"uniform mat4 uMVMatrix;   \t\n" +		// model transformation matrix
			"uniform mat4 uVMatrix;   \t\n" +
			
			"attribute vec4 aPosition; \t\n" + // vertex coordinates
			"attribute vec3 aNormal;  \t\n" + // vertex normal
			"attribute vec2 aTex;\t\t\n" + // texture coordinates
			
			"varying vec3 vPosition;\t\n" +	// varied vertex coordinates

			"varying vec3 vNormal;\t\t\n" + // varying vertex normal
			"varying vec2 vTex;\t\t\t\n" + // varying texture coordinates

			"uniform vec4 uLightPos;  \t\n" + // light position
			"varying vec3 vLightPos;\t\n" + // varying light position
			"void main(){              \t\n" + 

			" gl_Position = uMVPMatrix * aPosition; \n" +

			" vec4 position = uMVMatrix * aPosition; \n" +
			" vPosition = vec3(position.x, position.y, position.z); \n" +
			
			" vec4 normal = uMVMatrix * vec4(aNormal, 0.0); \n" +
			" vNormal = vec3(normal.x, normal.y, normal.z); \n" +

			" vTex = aTex; \n" +

			" vLightPos = vec3(uLightPos.x, uLightPos.y, uLightPos.z); \n" +
		
			"}                         \n";

	/**
	 * Phong-style shading in eye space, where the camera sits at the origin; hence E =
	 * normalize(-vPosition). Diffuse falls off as 1/(1 + uLightAttenuation*d*d); attenuation 0.1
	 * at distance 2 keeps 1/1.4, about 0.71, of the unattenuated value. The lighting sum
	 * multiplies the sTexture sample, so a black texel stays black under any light. Alpha is the
	 * texel alpha times the summed alpha components and is not forced to 1.
	 */
	public static String fragmentBasicLight = 			// light computed in eye space

			"precision mediump float;  \t\n" +
			"varying vec3 vLightPos;  \t\n" +
			"varying vec3 vPosition;\t\n" + // model position in eye space
			"uniform vec4 uColor;  \t\t\n" +
			"varying vec3 vNormal;   \t\n" + // vertex normal
			"varying vec2 vTex;\n" + // varying texture coordinates
			"uniform sampler2D sTexture;\n" +
			"uniform vec4 uLightAmbientColor;  \t\t\n" +
			"uniform vec4 uLightDiffuseColor;  \t\t\n" + 
			"uniform vec4 uLightSpecularColor;  \t\n" + 
			"uniform float uLightAttenuation;  \t\t\n" + 
			"uniform vec4 uMaterialAmbientColor;  \t\n" + 
			"uniform vec4 uMaterialDiffuseColor; \t\n" + 
			"uniform vec4 uMaterialSpecularColor;  \t\n" + 
			"uniform vec4 uMaterialEmissiveColor;  \t\n" + 
			"uniform float uMaterialShinnes;  \t\t\n" + 
			
			"void main()  \t\t\t\t\n" +
			"{  \t\t\t\t\t\t\n" +
			"    vec3 normal = normalize(vNormal);\t\n" +
			"    float distance = length(vLightPos - vPosition);   \n" +
			"    vec3 lightVector = normalize(vLightPos - vPosition);   \n" +
			"    float diffuse = max(dot(normal, lightVector), 0.0);   \n" +
			"    diffuse = diffuse * (1.0 / (1.0 + (uLightAttenuation * distance * distance)));   \n" +
			"\t diffuse = clamp(diffuse, 0.0, 1.0);\n" +
			
			"\t vec3 E = normalize(-vPosition);\n" +
			"\t vec3 R = normalize(-reflect(lightVector, normal));\n" +
			"\t vec4 spec = vec4(1.0, 1.0, 1.0, 1.0) * pow(max(dot(R, E), 0.0), uMaterialShinnes);\n" +
			"\t spec = clamp(spec, 0.0, 1.0);\n" +

			"    gl_FragColor = texture2D(sTexture, vTex) * (uMaterialEmissiveColor + uLightAmbientColor * uMaterialAmbientColor + uLightDiffuseColor * uMaterialDiffuseColor * diffuse + uLightSpecularColor * uMaterialSpecularColor * spec);   \n" +

			"}   \n";

	/**
	 * Lights in model space: vPosition and vNormal are the raw attributes, while the light and the
	 * eye origin are brought in through uIMVMatrix. For vEye to be the camera position, uIMVMatrix
	 * must be the inverse of uMVMatrix. vMVNormal is the eye-space normal the fragment shaders use
	 * for rim effects. shiftUV projects lightVector onto a frame around the normal, with _x =
	 * cross((0,1,0), N) = (N.z, 0, -N.x). For example, N = (0,0,1) and L = (1,0,0) give shiftUV =
	 * (1,0). Where N is parallel to (0,1,0), _x is zero and the u shift vanishes.
	 */
	public static String vertexShiftedUV = 			// light computed in model space

			"uniform mat4 uMVPMatrix;   \n" +
			"uniform mat4 uMVMatrix;   \t\n" +		// model transformation matrix
			"uniform mat4 uVMatrix;   \t\n" +
			"varying mat4 vMVMatrix;   \t\n" +
			"uniform mat4 uIMVMatrix;\t\n" + 

			"attribute vec4 aPosition; \t\n" + // vertex coordinates
			"attribute vec3 aNormal;  \t\n" + // vertex normal
			"attribute vec2 aTex;\t\t\n" + // texture coordinates
			
			"varying vec3 vPosition;\t\n" +	// varied vertex coordinates

			"varying vec3 vNormal;\t\t\n" + // varying vertex normal
			"varying vec3 vMVNormal;\t\t\n" + // varying vertex normal
			"varying vec2 vTex;\t\t\t\n" + // varying texture coordinates

			"uniform vec4 uLightPos;  \t\n" + // light position
			"varying vec3 vLightPos;\t\n" + // varying light position
			"varying vec3 lightVector;\t\n" +
			"varying vec3 vEye;\t\n" + // varying eye position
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
	 * Decodes uTextures[0] as a normal: x = -(2b-1), y = 2g-1, z = -(2r-1), so texel (0.5,1,0.5)
	 * gives (0,1,0). uBumpLevel 0 keeps the vertex normal and 1 uses the mapped one. The green
	 * channel of uTextures[2] (cm) blends a lit white layer over lit uTextures[1], and a sample
	 * offset by 0.0005*shiftUV is subtracted at 0.4. uTextures[3] is added with weight
	 * clamp(1-2.25cm)*(1-diffuse)^10, which is zero once cm ≥ 0.444 and about 0.03 at diffuse 0.3.
	 * Below |vMVNormal.z| = 0.55, colour fades to blue and alpha to (|z|/0.55)^5.
	 */
	public static String fragmentBumpShiftedUV = 		// light computed in model space

			"precision mediump float;  \t\n" +
			"varying vec3 vLightPos;  \t\n" +
			"varying vec3 vPosition;\t\n" +
			"varying vec3 lightVector;\t\n" +
			"uniform vec4 uColor;  \t\t\n" +
			"varying vec3 vNormal;   \t\n" + // vertex normal
			"varying vec3 vMVNormal;\t\n" + // vertex normal
			"varying vec2 vTex;\t\t\t\n" + // varying texture coordinates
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
			"\t vec3 R = normalize(-reflect(lightVector, normal));\n" +
			"    float sp = max(dot(R, E), 0.0);\n" +
			"\t vec4 spec = vec4(1.0, 1.0, 1.0, 1.0) * pow(sp, uMaterialShinnes);\n" +
			"\t spec = clamp(spec, 0.0, 1.0);\n" +
			
			"\t vec4 specW = vec4(1.0, 1.0, 1.0, 1.0) * pow(sp, 15.0);\n" +
			"\t specW = clamp(specW, 0.0, 1.0);\n" +
	
			"\t R = normalize(-reflect(lightVector, normal2));\n" +
			"    sp = max(dot(R, E), 0.0);\n" +
			"\t vec4 specC = vec4(1.0, 1.0, 1.0, 1.0) * pow(sp, 1.5);\n" +
			"\t specC = clamp(specC, 0.0, 1.0);\n" +

			" float min = 0.0; \n" +
			" float max = 1.0; \n" +
			" float cm = clamp((texture2D(uTextures[2], vTex).g - min)/(max-min), 0.0, 1.0); \n" +
			" cm = 0.0 + 1.0*cm; \n" +
			" vec4 cmT = vec4(1.0,1.0,1.0,1.0); \n" +
			" float cmS = clamp((texture2D(uTextures[2], vTex  + 0.0005*shiftUV).g - min)/(max-min), 0.0, 1.0); \n" +
			" cmS = 0.0 + 0.9*cmS; \n" +
			
			" \t\tfloat d = (1.0 - texture2D(uTextures[1], vTex).r)*(1.0 - texture2D(uTextures[1], vTex).g)*texture2D(uTextures[1], vTex).b; \n" +

			"\t\tgl_FragColor = 1.5*cm*cmT*( 0.15 + 1.0*uLightAmbientColor + 0.9*uLightDiffuseColor * diffuse2 + 0.1*uLightSpecularColor * specC ) " +
			"\t\t\t\t\t\t+ clamp(-1.0*vec4(0.4, 0.4, 0.4, 1.0)*cmS " +
			"\t\t\t\t\t\t+ clamp(1.0 - 1.0*cm, 0.0, 1.0)*texture2D(uTextures[1], vTex) * (uMaterialEmissiveColor + uLightAmbientColor * uMaterialAmbientColor + uLightDiffuseColor * uMaterialDiffuseColor * diffuse  + 0.3*uLightSpecularColor * specW )     " +
			"\t\t\t\t\t\t+ 5.0*d*(1.0 - 1.0*cm)*1.0*vec4(1.0, 1.0, 1.0, 1.0)*uLightSpecularColor * specW , 0.0, 1.0)  ;   \n" +

			"\t diffuse = clamp(diffuse, 0.0, 1.0); \n" +

			"    gl_FragColor =  gl_FragColor + 1.0*(1.0*clamp(1.0 - 2.25*cm, 0.0, 1.0))*pow(1.0 - diffuse, 10.0)*texture2D(uTextures[3], vTex);   \n" +

			" float a; \n" +

			" a = abs(vMVNormal.z); \n" +
			" gl_FragColor = clamp(gl_FragColor  + 0.1 * uLightSpecularColor * (a) * (sp*sp * 0.5), 0.0, 1.0);\t\n" +

			" a = pow(abs(1.0 - vMVNormal.z), 4.0); \n" +
			" gl_FragColor = clamp(gl_FragColor  + 7.0*vec4(1.0, 1.0, 1.0, 1.0) * uLightSpecularColor  * (a) * (diffuse * 5.0), 0.0, 1.0);\t\n" +

			" a = pow(abs(1.0 - vMVNormal.z), 0.5); \n" +
			" gl_FragColor = clamp(gl_FragColor  + 0.2*vec4(0.3, 0.6, 0.9, 1.0) * (a) * (1.3), 0.0, 1.0);\t\n" +

			" a = pow(abs(1.0 - vMVNormal.z), 30.0); \n" +
			" gl_FragColor = clamp(gl_FragColor  + 20.0*vec4(0.0, 0.4, 0.9, 1.0) * (a) * (1.3), 0.0, 1.0);\t\n" +

			" if (abs(vMVNormal.z) < 0.55) { \n"  + 
			" \tgl_FragColor = clamp(gl_FragColor * pow(abs(vMVNormal.z)/0.55, 14.0) +  vec4(0.0, 0.2, 0.8, 1.0)*(1.0 - pow(abs(vMVNormal.z)/0.55, 5.0)), 0.0, 1.0);\t\n" +
			" }; \n"  +

			" gl_FragColor.a = 1.0;\t\n" +
			" if (abs(vMVNormal.z) <= 0.55) { \n"  + 
			" \tgl_FragColor.a = clamp(gl_FragColor.a * pow(abs(vMVNormal.z)/0.55, 5.0), 0.0, 1.0);\t\n" +
			" }; \n"  +


			"}   \n";

	/**
	 * Same model-space setup as vertexShiftedUV but without lightVector and shiftUV, so it cannot
	 * feed fragmentBumpShiftedUV or fragmentFourTexCloud. vEye is the eye-space origin mapped back
	 * through uIMVMatrix, and vLightPos treats uLightPos as an eye-space point in the same way.
	 * Only vMVNormal stays in eye space.
	 */
	public static String vertexPlain = 			// light computed in model space

			"uniform mat4 uMVPMatrix;   \n" +
			"uniform mat4 uMVMatrix;   \t\n" +		// model transformation matrix
			"uniform mat4 uVMatrix;   \t\n" +
			"varying mat4 vMVMatrix;   \t\n" +
			"uniform mat4 uIMVMatrix;\t\n" + 

			"attribute vec4 aPosition; \t\n" + // vertex coordinates
			"attribute vec3 aNormal;  \t\n" + // vertex normal
			"attribute vec2 aTex;\t\t\n" + // texture coordinates
			
			"varying vec3 vPosition;\t\n" +	// varied vertex coordinates

			"varying vec3 vNormal;\t\t\n" + // varying vertex normal
			"varying vec3 vMVNormal;\t\t\n" + // varying vertex normal
			"varying vec2 vTex;\t\t\t\n" + // varying texture coordinates

			"uniform vec4 uLightPos;  \t\n" + // light position
			"varying vec3 vLightPos;\t\n" + // varying light position
			"varying vec3 vEye;\t\n" + // varying eye position
			"varying vec3 vPositionA;\t\n" +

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

			"}                         \n";

	/**
	 * uTextures[0] is the normal map, decoded and blended by uBumpLevel as in
	 * fragmentBumpShiftedUV, and uTextures[1] supplies the colour. The light vector is rebuilt per
	 * fragment from vLightPos and vPosition. Diffuse is raised to the power 0.7, which brightens
	 * partial light: 0.5 becomes about 0.62, while 0 and 1 stay put. Where |vMVNormal.z| < 0.35,
	 * colour is scaled by (|z|/0.35)^10. Where |z| ≤ 0.45, alpha becomes (|z|/0.45)^4, so |z| =
	 * 0.225 gives 0.0625.
	 */
	public static String fragmentBumpTwoTex = 		// light computed in model space

			"precision mediump float;  \t\n" +
			"varying vec3 vLightPos;  \t\n" +
			"varying vec3 vPosition;\t\n" +
			"uniform vec4 uColor;  \t\t\n" +
			"varying vec3 vNormal;   \t\n" + // vertex normal
			"varying vec3 vMVNormal;\t\n" + // vertex normal
			"varying vec2 vTex;\t\t\t\n" + // varying texture coordinates
			"uniform sampler2D uTextures[2];\n" +
			"varying vec3 vEye\t;   \t\n" +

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

			"    float distance = length(vLightPos - vPosition);   \n" +
			"    vec3 lightVector = normalize(vLightPos - vPosition);   \n" +
			"    float diffuse = max(dot(normal, lightVector), 0.0);   \n" +
			"\t diffuse = pow(diffuse, 0.7);\n" +
			"\t diffuse = clamp(diffuse, 0.0, 1.0);\n" +
			"\t vec3 E = normalize(vEye - vPosition);\n" +
			"\t vec3 R = normalize(-reflect(lightVector, normal));\n" +
			"    float sp = max(dot(R, E), 0.0);\n" +
			"\t vec4 spec = vec4(1.0, 1.0, 1.0, 1.0) * pow(sp, uMaterialShinnes);\n" +
			"\t spec = clamp(spec, 0.0, 1.0);\n" +

			" gl_FragColor =  texture2D(uTextures[1], vTex) * (uMaterialEmissiveColor + uLightAmbientColor * uMaterialAmbientColor + uLightDiffuseColor * uMaterialDiffuseColor * diffuse  + uLightSpecularColor * uMaterialSpecularColor * spec) ;   \n" +

			" float a; \n" +
			
					" if (abs(vMVNormal.z) < 0.35) { \n"  + 
					" \tgl_FragColor = clamp(gl_FragColor * pow(abs(vMVNormal.z)/0.35 - 0.0, 10.0), 0.0, 1.0);\t\n" +
					" }; \n"  +



			" gl_FragColor.a = 1.0;\t\n" +
			" if (abs(vMVNormal.z) <= 0.45) { \n"  + 
			" \tgl_FragColor.a = clamp(gl_FragColor.a * pow(abs(vMVNormal.z)/0.45, 4.0), 0.0, 1.0);\t\n" +
			" }; \n"  +


			"}   \n";

	/**
	 * Same source text as vertexPlain, so any change must be copied by hand to every duplicate. It
	 * writes vPosition, vNormal, vMVNormal, vTex, vLightPos and vEye, which covers every varying
	 * fragmentRimTwoTex reads.
	 */
	public static String vertexEyeLight = 			// light computed in model space

			"uniform mat4 uMVPMatrix;   \n" +
			"uniform mat4 uMVMatrix;   \t\n" +		// model transformation matrix
			"uniform mat4 uVMatrix;   \t\n" +
			"varying mat4 vMVMatrix;   \t\n" +
			"uniform mat4 uIMVMatrix;\t\n" + 

			"attribute vec4 aPosition; \t\n" + // vertex coordinates
			"attribute vec3 aNormal;  \t\n" + // vertex normal
			"attribute vec2 aTex;\t\t\n" + // texture coordinates
			
			"varying vec3 vPosition;\t\n" +	// varied vertex coordinates

			"varying vec3 vNormal;\t\t\n" + // varying vertex normal
			"varying vec3 vMVNormal;\t\t\n" + // varying vertex normal
			"varying vec2 vTex;\t\t\t\n" + // varying texture coordinates

			"uniform vec4 uLightPos;  \t\n" + // light position
			"varying vec3 vLightPos;\t\n" + // varying light position
			"varying vec3 vEye;\t\n" + // varying eye position
			"varying vec3 vPositionA;\t\n" +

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

			"}                         \n";

	/**
	 * Lights like fragmentBumpTwoTex, but without the 0.7 power and with specular scaled by 0.3.
	 * It then adds three eye-space terms: a highlight weighted by |z|^0.9 and sp^2.5, and the tint
	 * (0.3,0.25,0.1) weighted by |1-z|^2.7 twice, once times 5*diffuse and once times 1.3. Each
	 * step is clamped to [0,1]. At z = 0 the second tint adds 0.39 red, yet the fade (|z|/0.3)^10
	 * still drives colour to 0 there. The tints' 1.0 alpha is overwritten, and alpha fades below
	 * |z| = 0.40 with a fourth power.
	 */
	public static String fragmentRimTwoTex = 		// light computed in model space

			"precision mediump float;  \t\n" +
			"varying vec3 vLightPos;  \t\n" +
			"varying vec3 vPosition;\t\n" +
			"uniform vec4 uColor;  \t\t\n" +
			"varying vec3 vNormal;   \t\n" + // vertex normal
			"varying vec3 vMVNormal;\t\n" + // vertex normal
			"varying vec2 vTex;\t\t\t\n" + // varying texture coordinates
			"uniform sampler2D uTextures[2];\n" +
			"varying vec3 vEye\t;   \t\n" +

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

			"    float distance = length(vLightPos - vPosition);   \n" +
			"    vec3 lightVector = normalize(vLightPos - vPosition);   \n" +
			"    float diffuse = max(dot(normal, lightVector), 0.0);   \n" +
			"\t diffuse = clamp(diffuse, 0.0, 1.0);\n" +
			"\t vec3 E = normalize(vEye - vPosition);\n" +
			"\t vec3 R = normalize(-reflect(lightVector, normal));\n" +
			"    float sp = max(dot(R, E), 0.0);\n" +
			"\t vec4 spec = vec4(1.0, 1.0, 1.0, 1.0) * pow(sp, uMaterialShinnes);\n" +
			"\t spec = clamp(spec, 0.0, 1.0);\n" +

			" gl_FragColor =  texture2D(uTextures[1], vTex) * (uMaterialEmissiveColor + uLightAmbientColor * uMaterialAmbientColor + uLightDiffuseColor * uMaterialDiffuseColor * diffuse  + uLightSpecularColor * uMaterialSpecularColor * spec * 0.3) ;   \n" +

			" float a; \n" +
			
			" a = pow(abs(vMVNormal.z), 0.9); \n" +
			" gl_FragColor = clamp(gl_FragColor  + uLightSpecularColor * (a) * (pow(sp, 2.5) * 0.5), 0.0, 1.0);\t\n" +

			" a = pow(abs(1.0 - vMVNormal.z), 2.7); \n" +
			" gl_FragColor = clamp(gl_FragColor  + vec4(0.3, 0.25, 0.1, 1.0) * (a) * (diffuse * 5.0), 0.0, 1.0);\t\n" +

			" a = pow(abs(1.0 - vMVNormal.z), 2.7); \n" +
			" gl_FragColor = clamp(gl_FragColor  + vec4(0.3, 0.25, 0.1, 1.0) * (a) * (1.3), 0.0, 1.0);\t\n" +
			
					" if (abs(vMVNormal.z) < 0.3) { \n"  + 
					" \tgl_FragColor = clamp(gl_FragColor * pow(abs(vMVNormal.z)/0.3 - 0.0, 10.0), 0.0, 1.0);\t\n" +
					" }; \n"  +



			" gl_FragColor.a = 1.0;\t\n" +
			" if (abs(vMVNormal.z) <= 0.40) { \n"  + 
			" \tgl_FragColor.a = clamp(gl_FragColor.a * pow(abs(vMVNormal.z)/0.40, 4.0), 0.0, 1.0);\t\n" +
			" }; \n"  +


			"}   \n";

	/**
	 * Same source as vertexPlain. vNormal lights the surface, while vMVNormal drives the
	 * view-dependent rim and fade terms. When vMVNormal.z is negative, |1 - z| exceeds 1 and the
	 * downstream rim powers grow, so the clamps in the fragment shaders are what bound them.
	 */
	public static String vertexEyeNormal = 			// light computed in model space

			"uniform mat4 uMVPMatrix;   \n" +
			"uniform mat4 uMVMatrix;   \t\n" +		// model transformation matrix
			"uniform mat4 uVMatrix;   \t\n" +
			"varying mat4 vMVMatrix;   \t\n" +
			"uniform mat4 uIMVMatrix;\t\n" + 

			"attribute vec4 aPosition; \t\n" + // vertex coordinates
			"attribute vec3 aNormal;  \t\n" + // vertex normal
			"attribute vec2 aTex;\t\t\n" + // texture coordinates
			
			"varying vec3 vPosition;\t\n" +	// varied vertex coordinates

			"varying vec3 vNormal;\t\t\n" + // varying vertex normal
			"varying vec3 vMVNormal;\t\t\n" + // varying vertex normal
			"varying vec2 vTex;\t\t\t\n" + // varying texture coordinates

			"uniform vec4 uLightPos;  \t\n" + // light position
			"varying vec3 vLightPos;\t\n" + // varying light position
			"varying vec3 vEye;\t\n" + // varying eye position
			"varying vec3 vPositionA;\t\n" +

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

			"}                         \n";


	/**
	 * Matches fragmentBumpTwoTex except that diffuse is only clamped, not raised to 0.7. Partial
	 * light therefore stays linear: a cosine of 0.5 yields 0.5 rather than about 0.62. The colour
	 * fade below |z| = 0.35 and the alpha fade below 0.45 are the same.
	 */
	public static String fragmentBumpTwoTexAlt = 		// light computed in model space

			"precision mediump float;  \t\n" +
			"varying vec3 vLightPos;  \t\n" +
			"varying vec3 vPosition;\t\n" +
			"uniform vec4 uColor;  \t\t\n" +
			"varying vec3 vNormal;   \t\n" + // vertex normal
			"varying vec3 vMVNormal;\t\n" + // vertex normal
			"varying vec2 vTex;\t\t\t\n" + // varying texture coordinates
			"uniform sampler2D uTextures[2];\n" +
			"varying vec3 vEye\t;   \t\n" +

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

			"    float distance = length(vLightPos - vPosition);   \n" +
			"    vec3 lightVector = normalize(vLightPos - vPosition);   \n" +
			"    float diffuse = max(dot(normal, lightVector), 0.0);   \n" +
			"\t diffuse = clamp(diffuse, 0.0, 1.0);\n" +
			"\t vec3 E = normalize(vEye - vPosition);\n" +
			"\t vec3 R = normalize(-reflect(lightVector, normal));\n" +
			"    float sp = max(dot(R, E), 0.0);\n" +
			"\t vec4 spec = vec4(1.0, 1.0, 1.0, 1.0) * pow(sp, uMaterialShinnes);\n" +
			"\t spec = clamp(spec, 0.0, 1.0);\n" +

			" gl_FragColor =  texture2D(uTextures[1], vTex) * (uMaterialEmissiveColor + uLightAmbientColor * uMaterialAmbientColor + uLightDiffuseColor * uMaterialDiffuseColor * diffuse  + uLightSpecularColor * uMaterialSpecularColor * spec) ;   \n" +

			" float a; \n" +
			
					" if (abs(vMVNormal.z) < 0.35) { \n"  + 
					" \tgl_FragColor = clamp(gl_FragColor * pow(abs(vMVNormal.z)/0.35 - 0.0, 10.0), 0.0, 1.0);\t\n" +
					" }; \n"  +



			" gl_FragColor.a = 1.0;\t\n" +
			" if (abs(vMVNormal.z) <= 0.45) { \n"  + 
			" \tgl_FragColor.a = clamp(gl_FragColor.a * pow(abs(vMVNormal.z)/0.45, 4.0), 0.0, 1.0);\t\n" +
			" }; \n"  +


			"}   \n";

	/**
	 * Same source as vertexShiftedUV, so it writes lightVector and shiftUV and can feed
	 * fragmentFourTexCloud or fragmentBumpShiftedUV. lightVector is normalized per vertex only.
	 * After interpolation across a triangle it can be slightly shorter than 1, which scales
	 * diffuse and shiftUV a little.
	 */
	public static String vertexShiftedEye = 			// light computed in model space

			"uniform mat4 uMVPMatrix;   \n" +
			"uniform mat4 uMVMatrix;   \t\n" +		// model transformation matrix
			"uniform mat4 uVMatrix;   \t\n" +
			"varying mat4 vMVMatrix;   \t\n" +
			"uniform mat4 uIMVMatrix;\t\n" + 

			"attribute vec4 aPosition; \t\n" + // vertex coordinates
			"attribute vec3 aNormal;  \t\n" + // vertex normal
			"attribute vec2 aTex;\t\t\n" + // texture coordinates
			
			"varying vec3 vPosition;\t\n" +	// varied vertex coordinates

			"varying vec3 vNormal;\t\t\n" + // varying vertex normal
			"varying vec3 vMVNormal;\t\t\n" + // varying vertex normal
			"varying vec2 vTex;\t\t\t\n" + // varying texture coordinates

			"uniform vec4 uLightPos;  \t\n" + // light position
			"varying vec3 vLightPos;\t\n" + // varying light position
			"varying vec3 lightVector;\t\n" +
			"varying vec3 vEye;\t\n" + // varying eye position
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
	 * Shares the normal decode, lighting and rim additions of fragmentBumpShiftedUV, with these
	 * differences. cm is remapped to 0.1 + 0.9*cm, so the layer weight never drops below 0.1 and
	 * the uTextures[1] weight 1 - cm never exceeds 0.9. The layer is tinted by the full
	 * uTextures[2] sample rather than white. The limb fades only in alpha, here (|z|/0.55)^7, so
	 * |z| = 0.275 gives about 0.008. d = (1-r)(1-g)b of uTextures[1] is 1 for (0,0,1) and 0.125
	 * for mid grey, and it weights an extra 5x specW highlight.
	 */
	public static String fragmentFourTexCloud = 		// light computed in model space

			"precision mediump float;  \t\n" +
			"varying vec3 vLightPos;  \t\n" +
			"varying vec3 vPosition;\t\n" +
			"varying vec3 lightVector;\t\n" +
			"uniform vec4 uColor;  \t\t\n" +
			"varying vec3 vNormal;   \t\n" + // vertex normal
			"varying vec3 vMVNormal;\t\n" + // vertex normal
			"varying vec2 vTex;\t\t\t\n" + // varying texture coordinates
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
			"\t vec3 R = normalize(-reflect(lightVector, normal));\n" +
			"    float sp = max(dot(R, E), 0.0);\n" +
			"\t vec4 spec = vec4(1.0, 1.0, 1.0, 1.0) * pow(sp, uMaterialShinnes);\n" +
			"\t spec = clamp(spec, 0.0, 1.0);\n" +

			"\t vec4 specW = vec4(1.0, 1.0, 1.0, 1.0) * pow(sp, 15.0);\n" +
			"\t specW = clamp(specW, 0.0, 1.0);\n" +
	
			"\t R = normalize(-reflect(lightVector, normal2));\n" +
			"    sp = max(dot(R, E), 0.0);\n" +
			"\t vec4 specC = vec4(1.0, 1.0, 1.0, 1.0) * pow(sp, 1.5);\n" +
			"\t specC = clamp(specC, 0.0, 1.0);\n" +

			" float min = 0.0; \n" +
			" float max = 1.0; \n" +
			" float cm = clamp((texture2D(uTextures[2], vTex).g - min)/(max-min), 0.0, 1.0); \n" +
			" cm = 0.1 + 0.9*cm; \n" +
			" vec4 cmT = texture2D(uTextures[2], vTex); \n" +
			" float cmS = clamp((texture2D(uTextures[2], vTex  + 0.0005*shiftUV).g - min)/(max-min), 0.0, 1.0); \n" +
			" cmS = 0.0 + 0.9*cmS; \n" +
			
			" \t\tfloat d = (1.0 - texture2D(uTextures[1], vTex).r)*(1.0 - texture2D(uTextures[1], vTex).g)*texture2D(uTextures[1], vTex).b; \n" +

			"\t\tgl_FragColor = 1.5*cm*cmT*( 0.15 + 1.0*uLightAmbientColor + 0.9*uLightDiffuseColor * diffuse2 + 0.1*uLightSpecularColor * specC ) " +
			"\t\t\t\t\t\t+ clamp(-1.0*vec4(0.4, 0.4, 0.4, 1.0)*cmS " +
			"\t\t\t\t\t\t+ clamp(1.0 - 1.0*cm, 0.0, 1.0)*texture2D(uTextures[1], vTex) * (uMaterialEmissiveColor + uLightAmbientColor * uMaterialAmbientColor + uLightDiffuseColor * uMaterialDiffuseColor * diffuse  + 0.3*uLightSpecularColor * specW )  " +
			"\t\t\t\t\t\t+ 5.0*d*(1.0 - 1.0*cm)*1.0*vec4(1.0, 1.0, 1.0, 1.0)*uLightSpecularColor * specW , 0.0, 1.0)  ;   \n" +

	
			" float a; \n" +
			
			" a = abs(vMVNormal.z); \n" +
			" gl_FragColor = clamp(gl_FragColor  + 0.1 * uLightSpecularColor * (a) * (sp*sp * 0.5), 0.0, 1.0);\t\n" +

			" a = pow(abs(1.0 - vMVNormal.z), 4.0); \n" +
			" gl_FragColor = clamp(gl_FragColor  + 7.0*vec4(1.0, 1.0, 1.0, 1.0) * uLightSpecularColor  * (a) * (diffuse * 5.0), 0.0, 1.0);\t\n" +

			" a = pow(abs(1.0 - vMVNormal.z), 0.5); \n" +
			" gl_FragColor = clamp(gl_FragColor  + 0.2*vec4(0.3, 0.6, 0.9, 1.0) * (a) * (1.3), 0.0, 1.0);\t\n" +

			" a = pow(abs(1.0 - vMVNormal.z), 30.0); \n" +
			" gl_FragColor = clamp(gl_FragColor  + 20.0*vec4(0.0, 0.4, 0.9, 1.0) * (a) * (1.3), 0.0, 1.0);\t\n" +


			" gl_FragColor.a = 1.0;\t\n" +
			" if (abs(vMVNormal.z) <= 0.55) { \n"  + 
			" \tgl_FragColor.a = clamp(gl_FragColor.a * pow(abs(vMVNormal.z)/0.55, 7.0), 0.0, 1.0);\t\n" +
			" }; \n"  +


			"}   \n";

	/**
	 * Same source as vertexPlain. uLightPos is a vec4, so its w decides how uIMVMatrix treats it:
	 * w = 1 applies the matrix translation as for a point, while w = 0 would move it like a
	 * direction, and vLightPos - vPosition would then lose its meaning.
	 */
	public static String vertexEyeDetail = 			// light computed in model space

			"uniform mat4 uMVPMatrix;   \n" +
			"uniform mat4 uMVMatrix;   \t\n" +		// model transformation matrix
			"uniform mat4 uVMatrix;   \t\n" +
			"varying mat4 vMVMatrix;   \t\n" +
			"uniform mat4 uIMVMatrix;\t\n" + 

			"attribute vec4 aPosition; \t\n" + // vertex coordinates
			"attribute vec3 aNormal;  \t\n" + // vertex normal
			"attribute vec2 aTex;\t\t\n" + // texture coordinates
			
			"varying vec3 vPosition;\t\n" +	// varied vertex coordinates

			"varying vec3 vNormal;\t\t\n" + // varying vertex normal
			"varying vec3 vMVNormal;\t\t\n" + // varying vertex normal
			"varying vec2 vTex;\t\t\t\n" + // varying texture coordinates

			"uniform vec4 uLightPos;  \t\n" + // light position
			"varying vec3 vLightPos;\t\n" + // varying light position
			"varying vec3 vEye;\t\n" + // varying eye position
			"varying vec3 vPositionA;\t\n" +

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

			"}                         \n";

	/**
	 * Lights with the bump-blended normal, then adds a highlight specL gated by the blue channel
	 * of uTextures[1]. The gate clamp((b - 0.15)/0.15) is 0 at b ≤ 0.15, 0.5 at b = 0.225 and 1
	 * from b = 0.3. specL's base is floored at 0.4, so even facing away it adds 0.4^16, about
	 * 4e-7. The rim tints (0.6,0.6,0.3) follow. Wherever |z| ≤ 0.8, colour is scaled by
	 * (|z|/0.8)^1.6, so |z| = 0.4 keeps about 0.33. Alpha fades only below 0.3.
	 */
	public static String fragmentRimSpecular = 		// light computed in model space

			"precision mediump float;  \t\n" +
			"varying vec3 vLightPos;  \t\n" +
			"varying vec3 vPosition;\t\n" +
			"uniform vec4 uColor;  \t\t\n" +
			"varying vec3 vNormal;   \t\n" + // vertex normal
			"varying vec3 vMVNormal;\t\n" + // vertex normal
			"varying vec2 vTex;\t\t\t\n" + // varying texture coordinates
			"uniform sampler2D uTextures[2];\n" +
			"varying vec3 vEye\t;   \t\n" +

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

			"    float distance = length(vLightPos - vPosition);   \n" +
			"    vec3 lightVector = normalize(vLightPos - vPosition);   \n" +
			"    float diffuse = max(dot(normal, lightVector), 0.0);   \n" +
			"\t diffuse = clamp(diffuse, 0.0, 1.0);\n" +
			"    float diffuse2 = max(dot(normal2, lightVector), 0.0);   \n" +
			"    diffuse2 = diffuse2 * (1.0 / (1.0 + (uLightAttenuation * distance * distance)));   \n" +
			"\t diffuse2 = clamp(diffuse2, 0.0, 1.0);\n" +
			"\t vec3 E = normalize(vEye - vPosition);\n" +
			"\t vec3 R = normalize(-reflect(lightVector, normal));\n" +
			"    float sp = max(dot(R, E), 0.0);\n" +
			"\t vec4 spec = vec4(1.0, 1.0, 1.0, 1.0) * pow(sp, uMaterialShinnes);\n" +
			"\t spec = clamp(spec, 0.0, 1.0);\n" +
			
			"\t vec4 specL = vec4(1.0, 1.0, 1.0, 1.0) * pow(max(dot(R, E), 0.4), 16.0);\n" +
			"\t specL = clamp(specL, 0.0, 1.0);\n" +

			" gl_FragColor =  1.0* texture2D(uTextures[1], vTex) * (uMaterialEmissiveColor + uLightAmbientColor * uMaterialAmbientColor + uLightDiffuseColor * uMaterialDiffuseColor * diffuse  + uLightSpecularColor * vec4(1.0, 1.0, 1.0, 1.0) * spec * 0.2) " +
			"+ uLightSpecularColor * vec4(0.6, 0.6, 0.6, 1.0) * specL * 0.2 * clamp((texture2D(uTextures[1], vTex).b - 0.15)/0.15, 0.0, 1.0);   \n" +

			" float a; \n" +
			
			" a = pow(abs(vMVNormal.z), 0.9); \n" +
			" gl_FragColor = clamp(gl_FragColor  + uLightSpecularColor * (a) * (pow(sp, 2.5) * 0.2), 0.0, 1.0);\t\n" +

			" a = pow(abs(1.0 - vMVNormal.z), 2.7); \n" +
			" gl_FragColor = clamp(gl_FragColor  + vec4(0.6, 0.6, 0.3, 1.0) * (a) * (diffuse * 3.0), 0.0, 1.0);\t\n" +

			" a = pow(abs(1.0 - vMVNormal.z), 2.7); \n" +
			" gl_FragColor = clamp(gl_FragColor  + vec4(0.6, 0.6, 0.3, 1.0) * (a) * (1.3), 0.0, 1.0);\t\n" +

						  " if (abs(vMVNormal.z) <= 0.8) { \n"  + 
						" \tgl_FragColor = clamp(gl_FragColor * pow(abs(vMVNormal.z)/0.8, 1.6), 0.0, 1.0);\t\n" +
						  " }; \n"  +


			" gl_FragColor.a = 1.0;\t\n" +
			" if (abs(vMVNormal.z) <= 0.3) { \n"  + 
			" \tgl_FragColor.a = clamp(gl_FragColor.a * pow(abs(vMVNormal.z)/0.3, 4.0), 0.0, 1.0);\t\n" +
			" }; \n"  +


			"}   \n";

	/**
	 * Both texture outputs are planar projections of the model position rather than aTex. vTex
	 * maps x and y from [-1,1] to [1,0], then scales about (0.535, 0.47) by 645/1024 -
	 * 0.007*s^1.1, where s is the xy radius; the centre maps to about (0.513, 0.489). vTex2 does
	 * the same in a frame around pos2 = normalize(-1,1,-1), scaled about 0.5 by 1.6 - 0.05*s^1.1.
	 * vTexA is the square root of how much the normal faces -z. sign is 1 only when
	 * dot(vNormal,pos2) ≥ -0.095, so vTexA2 = 1 - vTexA there and 0 elsewhere.
	 */
	public static String vertexDualTex = 			// light computed in model space

			"uniform mat4 uMVPMatrix;   \n" +
			"uniform mat4 uMVMatrix;   \t\n" +		// model transformation matrix
			"uniform mat4 uVMatrix;   \t\n" +
			"varying mat4 vMVMatrix;   \t\n" +
			"uniform mat4 uIMVMatrix;\t\n" + 

			"attribute vec4 aPosition; \t\n" + // vertex coordinates
			"attribute vec3 aNormal;  \t\n" + // vertex normal
			"attribute vec2 aTex;\t\t\n" + // texture coordinates
			
			"varying vec3 vPosition;\t\n" +	// varied vertex coordinates

			"varying vec3 vNormal;\t\t\n" + // varying vertex normal
			"varying vec3 vMVNormal;\t\t\n" + // varying vertex normal
			"varying vec2 vTex;\t\t\t\n" + // varying texture coordinates
			"varying vec2 vTex2;\t\t\t\n" + // varying texture coordinates
			"varying float vTexA;\t\t\t\n" + // blend weight of the first texture
			"varying float vTexA2;\t\t\t\n" + // blend weight of the second texture

			"uniform vec4 uLightPos;  \t\n" + // light position
			"varying vec3 vLightPos;\t\n" + // varying light position
			"varying vec3 vEye;\t\n" + // varying eye position
			"varying vec3 vPositionA;\t\n" +

			"void main(){              \t\n" + 

			" gl_Position = uMVPMatrix * aPosition; \n" +

			" vec4 position = aPosition; \n" +
			" vPosition = vec3(position.x, position.y, position.z); \n" +
			
			" vec4 normal = vec4(aNormal, 0.0); \n" +
			" vNormal = vec3(normal.x, normal.y, normal.z); \n" +
			" normal = uMVMatrix*vec4(aNormal, 0.0); \n" +
			" vMVNormal = vec3(normal.x, normal.y, normal.z); \n" +

			" vec3 pos1 = normalize(vec3(0.0, 0.0, -1.0)); \n" +

			" vTex = aTex; \n" +
			" vTex[0] = 1.0 - (vPosition.x+1.0)/2.0; \n" +
			" vTex[1] = 1.0 - (vPosition.y+1.0)/2.0; \n" +

			" float s = sqrt(vPosition.x*vPosition.x + vPosition.y*vPosition.y); \n" +
			" vTex[0] = 0.535 + (vTex[0]-0.535)*(645.0/1024.0 - 0.007*pow(s,1.1)); \n" +
			" vTex[1] = 0.47 + (vTex[1]-0.47)*(645.0/1024.0 - 0.007*pow(s,1.1)); \n" +

			" vec3 pos2 = normalize(vec3(-1.0, 1.0, -1.0)); \n" +
			" vec3 pos2_z = pos2; \n" +
			" vec3 pos2_x = cross(normalize(vec3(0.0, 1.0, -0.7)), pos2_z); \n" +
			" vec3 pos2_y = cross(pos2_z, pos2_x); \n" +
			" vec3 _vPosition = vPosition; \n" +
			" _vPosition.x = -dot(vPosition, pos2_x); \n" +
			" _vPosition.y = dot(vPosition, pos2_y); \n" +

			" vTex2 = aTex; \n" +
			" vTex2[0] = 1.0 - (_vPosition.x+1.0)/2.0; \n" +
			" vTex2[1] = 1.0 - (_vPosition.y+1.0)/2.0; \n" +

			" s = sqrt(_vPosition.x*_vPosition.x + _vPosition.y*_vPosition.y); \n" +
			" vTex2[0] = 0.5 + (vTex2[0]-0.5)*(1.6 - 0.05*pow(s,1.1)); \n" +
			" vTex2[1] = 0.5 + (vTex2[1]-0.5)*(1.6 - 0.05*pow(s,1.1)); \n" +

			" vTexA = pow(clamp(dot(vNormal, pos1), 0.0, 1.0), 0.5); \n" +
			" float sign = clamp(floor(100.0*dot(vNormal, pos2) + 10.5), -1.0, 1.0); \n" +
			" vTexA2 = clamp(sign*(1.0 - vTexA), 0.0, 1.0); \n" +
			
			" vec4 lightPos = uIMVMatrix * uLightPos; \n" +
			" vLightPos = vec3(lightPos.x, lightPos.y, lightPos.z); \n" +

			" vec4 eye = uIMVMatrix * vec4(0.0, 0.0, 0.0, 1.0); \n" +
			" vEye = vec3(eye.x, eye.y, eye.z); \n" +

			"}                         \n";


	/**
	 * Lights with the interpolated vertex normal and no normal map, so here uTextures[0] is a
	 * colour layer sampled at vTex2 and uTextures[1] is sampled at vTex. T weights them by vTexA
	 * and vTexA2. Where vTexA2 is nonzero the weights sum to 1; elsewhere only vTexA's share of
	 * uTextures[1] remains. Because T multiplies the whole lighting sum, the colour is black
	 * wherever both weights are 0. Specular is halved, and the limb fades match
	 * fragmentBumpTwoTex.
	 */
	public static String fragmentDualTexBlend = 			// light computed in model space
			
			"precision mediump float;  \t\n" +
			"varying vec3 vLightPos;  \t\n" +
			"varying vec3 vPosition;\t\n" +
			"uniform vec4 uColor;  \t\t\n" +
			"varying vec3 vNormal;   \t\n" + // vertex normal
			"varying vec3 vMVNormal;\t\n" + // vertex normal
			"varying vec2 vTex;\t\t\t\n" + // varying texture coordinates
			"varying vec2 vTex2;\t\t\n" + // varying texture coordinates
			"varying float vTexA;\t\t\t\n" + // blend weight of the first texture
			"varying float vTexA2;\t\t\n" + // blend weight of the second texture
			"uniform sampler2D uTextures[2];\n" +
			"varying vec3 vEye\t;   \t\n" +
			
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
			"\t normal = normal2; \n" +

			"    float distance = length(vLightPos - vPosition);   \n" +
			"    vec3 lightVector = normalize(vLightPos - vPosition);   \n" +
			"    float diffuse = max(dot(normal, lightVector), 0.0);   \n" +
			"\t diffuse = clamp(diffuse, 0.0, 1.0);\n" +
			"\t vec3 E = normalize(vEye - vPosition);\n" +
			"\t vec3 R = normalize(-reflect(lightVector, normal));\n" +
			"    float sp = max(dot(R, E), 0.0);\n" +
			"\t vec4 spec = vec4(1.0, 1.0, 1.0, 1.0) * pow(sp, uMaterialShinnes);\n" +
			"\t spec = clamp(spec, 0.0, 1.0);\n" +

			" vec4 T = vTexA*texture2D(uTextures[1], vTex) + vTexA2*texture2D(uTextures[0], vTex2); \n" +

			" gl_FragColor =  T * (uMaterialEmissiveColor + uLightAmbientColor * uMaterialAmbientColor + uLightDiffuseColor * uMaterialDiffuseColor * diffuse  + 0.5 * uLightSpecularColor * uMaterialSpecularColor * spec) ;   \n" +

			" float a; \n" +
			
					" if (abs(vMVNormal.z) < 0.35) { \n"  + 
					" \tgl_FragColor = clamp(gl_FragColor * pow(abs(vMVNormal.z)/0.35 - 0.0, 10.0), 0.0, 1.0);\t\n" +
					" }; \n"  +

			" gl_FragColor.a = 1.0;\t\n" +

			" if (abs(vMVNormal.z) <= 0.45) { \n"  + 
			" \tgl_FragColor.a = clamp(gl_FragColor.a * pow(abs(vMVNormal.z)/0.45, 4.0), 0.0, 1.0);\t\n" +
			" }; \n"  +
			
			"}   \n";


	/**
	 * Eye-space setup like vertexBasicLight plus vCenter, the model origin carried into eye space
	 * by uMVMatrix. It is the only vertex source here that writes vCenter, which
	 * fragmentCenterLight needs in order to link. uLightPos must again already be in eye space.
	 */
	public static String vertexCenterLight = 						// positional light, where it can be set inside sphere

			"uniform mat4 uMVPMatrix;   \n" +
			"uniform mat4 uMVMatrix;   \t\n" +		 // model transformation matrix
			"uniform mat4 uVMatrix;   \t\n" +
			
			"attribute vec4 aPosition; \t\n" + // vertex coordinates
			"attribute vec3 aNormal;  \t\n" + // vertex normal
			"attribute vec2 aTex;\t\t\n" + // texture coordinates
			
			"varying vec3 vPosition;\t\n" +	// varied vertex coordinates

			"varying vec3 vNormal;\t\t\n" + // varying vertex normal
			"varying vec2 vTex;\t\t\t\n" + // varying texture coordinates

			"uniform vec4 uLightPos;  \t\n" + // light position
			"varying vec3 vLightPos;\t\n" + // varying light position
			"varying vec3 vCenter;\t\t\n" + // varying sphere center
	
			"void main(){              \t\n" + 
			
			" gl_Position = uMVPMatrix * aPosition; \n" +
			
			" vec4 position = uMVMatrix * aPosition; \n" +
			" vPosition = vec3(position.x, position.y, position.z); \n" +
			
			" vec4 center = uMVMatrix * vec4(0.0, 0.0, 0.0, 1.0); \n" +
			" vCenter = vec3(center.x, center.y, center.z); \n" +

			" vec4 normal = uMVMatrix * vec4(aNormal, 0.0); \n" +

			" vNormal = vec3(normal.x, normal.y, normal.z); \n" +
			
			" vTex = aTex; \n" +
			
			" vLightPos = vec3(uLightPos.x, uLightPos.y, uLightPos.z); \n" +
			
			"}                         \n";
	
	/**
	 * Lights as fragmentBasicLight with an added flat 0.4 grey, then scales the result by _s. _pos
	 * lies on the ray from the light through the fragment, at distance min(|fragment - light|,
	 * |centre - light|). _s is the distance from _pos to vCenter raised to the 10th power and
	 * capped at 1: 0.9 gives about 0.35, 0.5 about 0.001, and 1 or more leaves colour unchanged.
	 * That distance is measured in eye-space units, so the fall-off depends on the scale in
	 * uMVMatrix. Alpha is the texture's red channel, independent of lighting.
	 */
	public static String fragmentCenterLight = 

			"precision highp float;  \t\n" +
			"varying vec3 vLightPos;  \t\n" +
			"varying vec3 vPosition;\t\n" + // model position in eye space
			"varying vec3 vCenter\t;\t\n" + // sphere center in eye space
			"uniform vec4 uColor;  \t\t\n" +
			"varying vec3 vNormal;   \t\n" + // vertex normal
			"varying vec2 vTex;\n" + // varying texture coordinates
			"uniform sampler2D sTexture;\n" +
			"uniform vec4 uLightAmbientColor;  \t\t\n" +
			"uniform vec4 uLightDiffuseColor;  \t\t\n" + 
			"uniform vec4 uLightSpecularColor;  \t\n" + 
			"uniform float uLightAttenuation;  \t\t\n" + 
			"uniform vec4 uMaterialAmbientColor;  \t\n" + 
			"uniform vec4 uMaterialDiffuseColor; \t\n" + 
			"uniform vec4 uMaterialSpecularColor;  \t\n" + 
			"uniform vec4 uMaterialEmissiveColor;  \t\n" + 
			"uniform float uMaterialShinnes;  \t\t\n" + 
			
			"void main()  \t\t\t\t\n" +
			"{  \t\t\t\t\t\t\n" +

			"    vec3 normal = normalize(vNormal);\t\n" +
			"    float distance = length(vLightPos - vPosition);   \n" +
			"    vec3 lightVector = normalize(vLightPos - vPosition);   \n" +
			"    float diffuse = max(dot(normal, lightVector), 0.0);   \n" +
			"    diffuse = diffuse * (1.0 / (1.0 + (uLightAttenuation * distance * distance)));   \n" +
			"\t diffuse = clamp(diffuse, 0.0, 1.0);\n" +
			
			"\t vec3 E = normalize(-vPosition);\n" +
			"\t vec3 R = normalize(-reflect(lightVector, normal));\n" +
			"\t vec4 spec = vec4(1.0, 1.0, 1.0, 1.0) * pow(max(dot(R, E), 0.0), uMaterialShinnes);\n" +
			"\t spec = clamp(spec, 0.0, 1.0);\n" +

			"    vec3 _posA = vPosition - vLightPos;   \n" +
			"    vec3 _posB = vCenter - vLightPos;   \n" +
			"    float _dA = length(_posA);   \n" +
			"    float _dB = length(_posB);   \n" +
			"    vec3 _pos = vLightPos + normalize(_posA)*min(_dB, _dA);   \n" +
			"    float _s = length(_pos - vCenter);   \n" +
			"    _s = 1.0*clamp(pow(_s, 10.0), 0.0, 1.0);   \n" +

			"    gl_FragColor = _s*texture2D(sTexture, vTex) * (uMaterialEmissiveColor + vec4(0.4, 0.4, 0.4, 1.0) + uLightAmbientColor * uMaterialAmbientColor + uLightDiffuseColor * uMaterialDiffuseColor * diffuse + uLightSpecularColor * uMaterialSpecularColor * spec);   \n" +
			"    gl_FragColor.a = texture2D(sTexture, vTex).r;   \n" +

			"}   \n";

}
