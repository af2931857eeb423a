/*
 * Preference shown as a title, a SeekBar and a value label, storing an int in SharedPreferences
 * under its key. onGetDefaultValue clamps the XML default, and onSetInitialValue loads or persists
 * the starting value into currentValue. onCreateView then builds the row at that progress. For
 * each new value, onProgressChanged snaps it, checks the change listeners, writes and commits it.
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
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

public class TexturePreference extends Preference implements
		OnSeekBarChangeListener {

	/**
	 * Static, so the step and the 0 to maxValue range are shared by every instance.
	 */
	public static int stepSize = 1;
	public static int maxValue = 9;

	private float currentValue = 0;
	private TextView valueView;

	public TexturePreference(Context context, AttributeSet attributes) {
		super(context, attributes);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {

		LinearLayout.LayoutParams params;
		LinearLayout layout = new LinearLayout(getContext());

		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.LEFT;
		params.weight = 1;
		
		LinearLayout.LayoutParams params_seek = new LinearLayout.LayoutParams(80, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params_seek.gravity = Gravity.RIGHT;

		LinearLayout.LayoutParams params_text_value = new LinearLayout.LayoutParams(100,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params_text_value.gravity = Gravity.CENTER;
		
		layout.setPadding(15, 5, 10, 5);
		layout.setOrientation(LinearLayout.VERTICAL);

		TextView view = new TextView(getContext());
		view.setText(getTitle());
		view.setTextSize(18);
		
		view.setTypeface(Typeface.SANS_SERIF , Typeface.BOLD);
		view.setGravity(Gravity.LEFT);
		
		view.setLayoutParams(params);

		SeekBar bar = new SeekBar(getContext());
		bar.setMax(maxValue);
		bar.setProgress((int) currentValue);
		bar.setLayoutParams(params_seek);
		bar.setOnSeekBarChangeListener(this);

    // Replaces the params_seek set above, so only this full-width, 70-pixel-high layout applies.
    bar.setLayoutParams(new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, 70, 1f));
 
		valueView = new TextView(getContext());

		valueView.setTextSize(12);
		valueView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
 		valueView.setLayoutParams(params_text_value);
 		valueView.setPadding(2, 5, 0, 0);
		valueView.setText(String.valueOf(bar.getProgress()));
		
		layout.addView(view);
		layout.addView(bar);
		layout.addView(valueView);
		layout.setId(android.R.id.widget_frame);
		
		return layout;
	}

	@Override
	protected Object onGetDefaultValue(TypedArray ta, int index) {

		// A missing default becomes 2, then is clamped to 0 to maxValue and rounded to a multiple
		// of stepSize. With stepSize 2, a default of 5 would become round(2.5) * 2 = 6.
		int defaultValue = ta.getInt(index, 2);
		if (defaultValue > maxValue) {
			defaultValue = maxValue;
		} else if (defaultValue < 0) {
			defaultValue = 0;
		} else if (defaultValue % stepSize != 0) {
			defaultValue = Math.round((float) defaultValue / stepSize)
					* stepSize;
		}
		return defaultValue;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Runs for every progress change, including ones made in code, since fromUser is ignored.
		progress = Math.round((float) progress / stepSize) * stepSize;

		// If a change listener refuses the value, the bar returns to currentValue and nothing is
		// stored.
		if (!callChangeListener(progress)) {
			seekBar.setProgress((int) currentValue);
			return;
		}

		seekBar.setProgress(progress);
		currentValue = progress;
		valueView.setText(String.valueOf(progress));

		SharedPreferences.Editor editor = getEditor();
		editor.putInt(getKey(), progress);
		// commit writes synchronously, so the key is stored before notifyChanged runs.
		editor.commit();

		notifyChanged();

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {

		// When restoring, a missing stored value falls back to 10; otherwise the value from
		// onGetDefaultValue is persisted first.
		int temp = restore ? getPersistedInt(10) : (Integer) defaultValue;
		if (!restore)
			persistInt(temp);

		currentValue = temp;

	}

}
