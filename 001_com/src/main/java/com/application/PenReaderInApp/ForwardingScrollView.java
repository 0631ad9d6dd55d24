/*
 * Scroll view that scrolls itself only while it is shorter than the dialog's colorPicker;
 * otherwise it hands each touch to the picker instead.
 */
package com.application.PenReaderInApp;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

final class ForwardingScrollView extends ScrollView 
{
	private ColorPickPreferenceDialog dialog;
	
	public ForwardingScrollView(ColorPickPreferenceDialog dialog, Context context)
	{
		super(context);
		
		this.dialog = dialog;
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		if (getHeight() < dialog.colorPicker.getHeight()) 
		{
			return super.onTouchEvent(event);
		} 
		else 
		{
			// Subtracting the picker's left and top makes the coordinates relative to the picker,
			// as a view's own onTouchEvent expects. For example, with the picker at (10, 40), a
			// touch at (60, 90) arrives as (50, 50).
			event.offsetLocation(-dialog.colorPicker.getLeft(), -dialog.colorPicker.getTop());
			
			return dialog.colorPicker.onTouchEvent(event);
		}
	}
}
