package com.evrivo.noreg.english_turkish.deluxe;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * Activity that places its content inside the container of the title layout.
 */
public class TitledActivity extends Activity {
	/**
	 * Title layout has to be set through the superclass, because the override below inflates into
	 * it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The title layout goes through the superclass; later layouts are nested in its
		// content_goes_here container by the override below.
		super.setContentView(R.layout.title_layout);
	}

	// Inner setContentView
	// (view will be added to 'content-goes-here' layout)
	@Override
	public void setContentView(int layoutResID) {
		// Needs title_layout already in place; otherwise contentLayout is null.
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.content_goes_here);
		inflater.inflate(layoutResID, contentLayout, true);
	}
}
