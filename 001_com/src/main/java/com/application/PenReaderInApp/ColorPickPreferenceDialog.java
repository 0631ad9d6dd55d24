/*
 * Lets the user pick a color in a settings dialog and stores it as an int preference. When the
 * dialog opens, onCreateDialogView loads the persisted color (opaque blue by default) into a
 * ColorWheelView, which also receives this preference, and wraps it in a ForwardingScrollView. On
 * OK, onClick persists the wheel's selectedColor and notifies the change listener.
 * onSetInitialValue fills currentColor before the dialog is shown.
 */
package com.application.PenReaderInApp;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickPreferenceDialog extends DialogPreference {

	ColorWheelView colorPicker;
	private Context context;
	private int currentColor;
	private int defaultColor;
	private ForwardingScrollView scrollView;
	

	public ColorPickPreferenceDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		// 0xFF0000FF is opaque blue; it is the fallback whenever no color has been persisted.
		defaultColor = 0xFF0000FF;
		currentColor = defaultColor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only OK saves anything. The value is persisted before listeners are told, and their
		// return value is not checked.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (shouldPersist()) {
				persistInt(colorPicker.selectedColor);
			}
			callChangeListener(new Integer(colorPicker.selectedColor));
		}
	}

	@Override
	protected View onCreateDialogView() {
		if (shouldPersist()) {
			currentColor = getPersistedInt(defaultColor);
		}
		colorPicker = new ColorWheelView(this, context, currentColor);
		
		LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);        
        
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                                        LinearLayout.LayoutParams.FILL_PARENT,
                                                        LinearLayout.LayoutParams.FILL_PARENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;        
        colorPicker.setLayoutParams(lp);			
        layout.addView(colorPicker);
              		
        scrollView = new ForwardingScrollView(this, this.getContext());
        scrollView.addView(layout);
        scrollView.setVerticalScrollBarEnabled(true); 
		        
        return scrollView;
	}	

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		super.onSetInitialValue(restore, defaultValue);
		if (restore) {
			// When restoring without persistence the color starts at 0. A fresh default must be an
			// Integer for the cast below to succeed.
			currentColor = shouldPersist() ? getPersistedInt(defaultColor) : 0;
		} else {
			currentColor = (Integer) defaultValue;
		}
	}	
}
