/*
 * Settings screen for the wallpaper that also loads an interstitial ad and shows a notice dialog
 * on first runs. onCreate binds the preferences, registers this activity as a change listener with
 * an empty handler, and starts loading the ad; onDestroy unregisters the listener.
 * showInterstitial does nothing until the ad has finished loading.
 */
package mobile.wallpaper.earthlivewallpaperplus;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class WallpaperSettings extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	
	InterstitialAd interstitialAd;

	// Shows the interstitial ad once it has finished loading.
	static void showInterstitial(WallpaperSettings settings) {
		if (settings.interstitialAd.isLoaded()) {
			settings.interstitialAd.show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Store the preferences in the same file the wallpaper reads.
		getPreferenceManager().setSharedPreferencesName("wallpaper_settings");
		
		
		addPreferencesFromResource(R.xml.settings);
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.int_ad_unit_id));
		
		// 建立 AdRequest 對象；
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("").build();
        interstitialAd.loadAd(adRequest);       	
                 
        // 設置廣告事件監聽器；  
		interstitialAd.setAdListener(new SettingsAdListener(WallpaperSettings.this));

	}


	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}


	@Override   
    protected void onResume() {   		
        super.onResume();              
    }   
    

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	}

	
	@Override
	public void onStart() {
		super.onStart();

		// First-run state lives in a separate localPreferences file, not in wallpaper_settings.
		SharedPreferences localPreferences = getSharedPreferences("localPreferences", 0);
		
		// isFirstRun defaults to true, so the dialog appears on every start until the flag is
		// stored as false. Its button listener receives the same preferences object.
		if(localPreferences.getBoolean("isFirstRun", true)) {
			new AlertDialog.Builder(WallpaperSettings.this)
			.setTitle("Google\u5e7f\u544a\u7f13\u5b58")
			.setMessage("\u5e94\u7528\u7a0b\u5e8f\u4f7f\u7528\u8bbe\u5907\u6807\u8bc6\u7b26\u7684\u5185\u5bb9\u548c\u5e7f\u544a\u7684\u4e2a\u6027\u5316\uff0c\u63d0\u4f9b\u793e\u4f1a\u5316\u5a92\u4f53\u7684\u7279\u70b9\uff0c\u5206\u6790\u4e86\u4ea4\u901a\u3002\u4e5f\u5206\u4eab\u8fd9\u4e9b\u6807\u8bc6\u7b26\u548c\u5176\u4ed6\u4fe1\u606f\u4ece\u60a8\u7684\u8bbe\u5907\u4e0e\u793e\u4f1a\u5a92\u4f53\uff0c\u5e7f\u544a\u548c\u5206\u6790\u5408\u4f5c\u4f19\u4f34\u3002") 
			.setPositiveButton("\u5173\u95ed\u4fe1\u606f", new FirstRunClickListener(this, localPreferences)) 
			.show();
		}
	}
}
