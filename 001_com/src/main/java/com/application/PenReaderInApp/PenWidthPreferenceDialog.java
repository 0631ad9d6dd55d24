/*
 * Preference dialog with a seek bar from 0 to a maximum of 29 by default. The label shows the
 * value plus one, so stored 0 to 29 displays as 1 to 30. progress holds the working value: it is
 * loaded from persisted storage when the dialog is built, changed only by user drags, and
 * persisted only on the positive button.
 */
package com.application.PenReaderInApp;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class PenWidthPreferenceDialog extends DialogPreference
	implements SeekBar.OnSeekBarChangeListener
{
	private int defaultValue;
	private int maxValue;
	private SeekBar seekBar;
	private TextView valueLabel;
	private int progress = 0;
	private Context context;
	/**
	 * The default of 11 is used when nothing is persisted.
	 */
	public PenWidthPreferenceDialog(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		this.context = context;
		this.defaultValue = 11;
		this.maxValue = 29;
	}
	
	public int getMax()
	{
		return maxValue;
	}

	public int getProgress()
	{
		return progress;
	}

	@Override
	protected void onBindDialogView(View v)
	{
		super.onBindDialogView(v);
		seekBar.setMax(maxValue);
		seekBar.setProgress(progress);
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Any other button leaves the persisted value unchanged.
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			if (shouldPersist())
			{
				persistInt(progress);
			}
			callChangeListener(new Integer(progress));
		}
	}

	@Override
	protected View onCreateDialogView()
	{
		LinearLayout.LayoutParams params;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(6,6,6,6);

		valueLabel = new TextView(context);
		valueLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		valueLabel.setTextSize(32);
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(valueLabel, params);

		seekBar = new SeekBar(context);
		seekBar.setOnSeekBarChangeListener(this);
		layout.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		if (shouldPersist())
		{
			// Reloading the persisted value here discards changes left over from a cancelled
			// dialog.
			progress = getPersistedInt(defaultValue);
		}

		seekBar.setMax(maxValue);
		seekBar.setProgress(progress);
		String txt = String.valueOf(progress + 1);
		valueLabel.setText(txt);

		return layout;
	}

	@Override
	public void onProgressChanged(SeekBar seek, int newProgress, boolean fromTouch)
	{
		String txt = String.valueOf(newProgress + 1);
		valueLabel.setText(txt);
		// Programmatic changes update the label but not progress.
		if (fromTouch)
		{
			progress = newProgress;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seek)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seek)
	{
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue)
	{
		super.onSetInitialValue(restore, defaultValue);
		if (restore)
		{
			// Without persistence, restore starts at 0 rather than at the default.
			progress = shouldPersist() ? getPersistedInt(this.defaultValue) : 0;
		}
		else
		{
			// The default object must be an Integer; the cast fails for other types.
			progress = (Integer)defaultValue;
		}
	}

	public void setMax(int max) {this.maxValue = max;}
	public void setProgress(int progress)
	{
		this.progress = progress;
		if (seekBar != null)
		{
			seekBar.setProgress(progress);
		}
	}
}
