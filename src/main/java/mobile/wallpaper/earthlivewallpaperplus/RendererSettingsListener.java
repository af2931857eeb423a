/*
 * Pushes wallpaper preferences into a PlanetRenderer whenever any key changes. Each call rereads
 * all settings with their defaults and hands each to a setter, ignoring which key changed. It then
 * moves and recolours the first light of the shared static PlanetRenderer.scene, but only when
 * that scene exists.
 */
package mobile.wallpaper.earthlivewallpaperplus;

import android.content.SharedPreferences;
import android.util.Log;

final class RendererSettingsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Read only for tiltSetting when placing the light; all setters go through rendererRef.
     */
    final PlanetRenderer renderer;
    private PlanetRenderer rendererRef;

    public RendererSettingsListener(PlanetRenderer renderer, PlanetRenderer renderer2) {
        this.renderer = renderer;
        this.rendererRef = renderer2;
    }

    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // One try covers every step, so a failing setter leaves all later settings and the light
        // unchanged until the next preference change, and the error is only logged.
        try {
            boolean liveClouds = preferences.getBoolean("liveCloudsPref", false);
            this.rendererRef.setAutoUpdate(liveClouds);
            
            boolean realSun = preferences.getBoolean("liveLightPref", false);
            this.rendererRef.setRealSunEnabled(realSun);
            
            boolean southUp = preferences.getBoolean("southOrientedPref", false);
            this.rendererRef.setMirrored(southUp);
            
            int delay = preferences.getInt("delayPref", 5);
            this.rendererRef.setFrameDelay(delay);
            
            int speed = preferences.getInt("rotationPref", 2);
            this.rendererRef.setRotationSpeed(speed);
            
            int percent = preferences.getInt("sensorPref", 10);
            this.rendererRef.setSmoothPercent(percent);

            int scale = preferences.getInt("bumpPref", 20);
            this.rendererRef.setScale(scale);
            
            int texture = preferences.getInt("texturePref", 2);
            this.rendererRef.setPlanetType(texture);
            
            int texture2 = preferences.getInt("texture2Pref", 0);
            this.rendererRef.setShadingMode(texture2);
            
            int zoom = preferences.getInt("cameraPref", 10);
            this.rendererRef.setZoom(zoom);

            int tilt = preferences.getInt("lightPref", 17);
            this.rendererRef.setTilt(tilt);
            // The light position follows the tilt setting.
            if(PlanetRenderer.scene != null) {
                // The angle is 6.28 * tiltSetting / 30 radians, so a tiltSetting of 15 gives 3.14.
                // It is passed with the start point (30, 0.5, 0), the origin and the y direction.
                PlanetRenderer.scene.lights[0].rotation =
                    Vec3
                        .rotateAroundAxis(
                            new Vec3(30.0f, 0.5f, 0f),
                            new Vec3(0.0f, 0.0f, 0.0f),
                            new Vec3(0.0f, 1.0f, 0.0f),
                            (6.28f * renderer.tiltSetting) / 30f);
            }

            if(PlanetRenderer.scene != null) {
                int ambient = preferences.getInt("ambientPref", 0);
                // Integer settings are tenths, so the defaults give ambient 0.0, diffuse 0.5 and
                // specular 1.0.
                float ambientf = ambient / 10f;
                int diffuse = preferences.getInt("diffusePref", 5);
                float diffusef = diffuse / 10f;
                int specular = preferences.getInt("specularPref", 10);
                float specularf = specular / 10f;
		            PlanetRenderer.scene.lights[0].ambientR = ambientf;
		            PlanetRenderer.scene.lights[0].ambientG = ambientf;
		            PlanetRenderer.scene.lights[0].ambientB = ambientf;
		            PlanetRenderer.scene.lights[0].diffuseR = diffusef;
		            PlanetRenderer.scene.lights[0].diffuseG = diffusef;
		            PlanetRenderer.scene.lights[0].diffuseB = diffusef;
		            // Specular is weighted 1, 0.7 and 0.4 across red, green and blue, so specular
		            // 1.0 gives (1.0, 0.7, 0.4).
		            PlanetRenderer.scene.lights[0].specularR = 1f*specularf;
		            PlanetRenderer.scene.lights[0].specularG = 0.7f*specularf;
		            PlanetRenderer.scene.lights[0].specularB = 0.4f*specularf;
            }
        }
        catch(Exception e) {
            Log.e("GLES20Renderer", "PREF init error: " + e);
        }
    }
}
