package mobile.wallpaper.earthlivewallpaperplus;

import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdmobPreference extends Preference
{

	public AdmobPreference (Context context)
	{
		super(context, null);
	}

	public AdmobPreference (Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Each AdmobPreference, and so each settings screen, keeps its own ad view and container.
	 */
	private AdView adView = null;
	private View adContainer = null;
	
	@Override
	protected View onCreateView(ViewGroup parent)
	{
		//the ad layout is built only once for this preference and reused afterwards
		if(adContainer != null) return adContainer;
		
		View view = super.onCreateView(parent);
		
		adView = new AdView(getContext());
		adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
		
		adView.setAdUnitId(getContext().getString(R.string.banner_ad_unit_id));

		adView.setBackgroundColor(Color.TRANSPARENT);
		((LinearLayout) view).addView(adView);
		adContainer = view;

	    AdRequest adRequest = new AdRequest.Builder().addTestDevice("").build();
        // Start loading the ad.
		adView.loadAd(adRequest);
		
		return view;
	}	
}
