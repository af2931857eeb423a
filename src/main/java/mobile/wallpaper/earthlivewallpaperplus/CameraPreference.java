/*
 * A settings row where the user drags a seek bar to pick a whole number; the number is shown under
 * the bar and saved as an int under this preference's key. The framework first asks
 * onGetDefaultValue for the XML default, clamped to range. onSetInitialValue then loads the stored
 * or default number into value. onCreateView builds the title, bar and label from value, and
 * onProgressChanged keeps value, the label and the stored int matched as the bar moves.
 */
package mobile.wallpaper.earthlivewallpaperplus;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

/*
 * A custom preference that allows the user to drag a seekbar to set a value. 
 */
public class CameraPreference extends Preference implements OnSeekBarChangeListener {

	/**
	 * These bounds are static, so every CameraPreference shares them. The bar itself always runs
	 * from 0 to maxValue; minValue only clamps the XML default.
	 */
	public static int maxValue = 30;
	public static int minValue = 0;
	public static int step = 1;
	
	/**
	 * This is held as a float but only ever given whole numbers. The bar starts at this progress,
	 * and snaps back to it when a change listener refuses a move.
	 */
	private float value = 10;
	private TextView valueText;
	
	public CameraPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	//create the view here just as you were creating it when using setContentView
	@Override
	protected View onCreateView(ViewGroup parent) {
		
		LinearLayout layout = new LinearLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.LEFT;
		params.weight = 1.0f;

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				80, LayoutParams.WRAP_CONTENT);
		params2.gravity = Gravity.RIGHT;
		
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
				100, LayoutParams.WRAP_CONTENT);
		params3.gravity = Gravity.CENTER;
		
		layout.setPadding(15, 5, 10, 5);
		layout.setOrientation(LinearLayout.VERTICAL);

		TextView titleView = new TextView(getContext());
		titleView.setText(getTitle());
		titleView.setTextSize(18);
		titleView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		titleView.setGravity(Gravity.LEFT);
		titleView.setLayoutParams(params);
		
		SeekBar valueSeekBar = new SeekBar(getContext());
		valueSeekBar.setMax(maxValue);
		valueSeekBar.setProgress((int)value);
		
		valueSeekBar.setLayoutParams(params2);
		// The listener is attached after the starting progress is set, so that setProgress does
		// not fire onProgressChanged. If it did, it would store the value again and use valueText
		// before it exists.
		valueSeekBar.setOnSeekBarChangeListener(this);
		valueSeekBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 70, 1));
		
		valueText = new TextView(getContext());
		valueText.setTextSize(12);
		valueText.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
		valueText.setLayoutParams(params3);
		
		valueText.setPadding(2, 5, 0, 0);
		valueText.setText(String.valueOf(valueSeekBar.getProgress()));
		
		layout.addView(titleView);
		layout.addView(valueSeekBar);
		layout.addView(valueText);
		
        // The root takes the framework's widget_frame id, because super.onCreateView is never
        // called to inflate the default preference layout.
        layout.setId(android.R.id.widget_frame);
       
		return layout;
	}		

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// If the attribute holds no int, 10 is used. The value is then clamped, so 45 becomes 30
		// and -2 becomes 0. With step 1 every value is a multiple, so the rounding branch changes
		// nothing.
		int defaultValue = a.getInt(index, 10);

		if (defaultValue > maxValue)
			defaultValue = maxValue;
		else if (defaultValue < minValue)
			defaultValue = minValue;
		else if (defaultValue % step != 0)
			defaultValue = Math.round((float) defaultValue / step) * step;
		
		return defaultValue;
	}	
	
	public void onProgressChanged(SeekBar seek, int newValue,
			boolean fromTouch) {

		// With step 1 this equals newValue. With step 5, a newValue of 12 gives round(2.4)*5 = 10.
		int roundValue = Math.round((float) newValue / step) * step;
		// A change listener can veto the value. The bar is then reset to the last accepted value,
		// and nothing is stored.
		if (!callChangeListener(roundValue)) {
			seek.setProgress((int) value); // Restore to current value
			return;
		}

		seek.setProgress(roundValue);
		value = roundValue;
		valueText.setText(String.valueOf(roundValue));

		// The int is written through the editor with commit, so it is stored synchronously before
		// notifyChanged runs.
		SharedPreferences.Editor editor = getEditor();
		editor.putInt(getKey(), roundValue);
		editor.commit();

		notifyChanged();
	}

	public void onStartTrackingTouch(SeekBar arg0) {
	}

	public void onStopTrackingTouch(SeekBar arg0) {
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {

		// On restore the stored int is used, or 10 if none is found. Otherwise the default from
		// onGetDefaultValue is persisted at once, so later loads find the key.
		int temp = restore ? getPersistedInt(10) : (Integer) defaultValue;

		if (!restore)
		persistInt(temp);
		value = temp;
	}	
}
