/*
 * Shows the copy book start screen. It applies the theme from the parent application, initializes
 * the pen core, then places a scrolling list into the inflated base layout. The list holds a
 * description, a languages entry that opens SelectCBLang, a special-languages entry that opens
 * PRCopyBookLetter for language 2, and a button that asks before resetting usage. The click
 * listeners read languageId and context from this activity.
 */
package com.application.PenReaderInApp;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilor.PenNative.IParentApplication;

import java.util.ArrayList;

public class PRCopyBookLang extends Activity {

	/**
	 * Set to 2 by LetterOpenClickListener just before the letter screen is started.
	 */
	int languageId;

	private View rootView;

	Context context = this;

	private int themeId;

	public PRCopyBookLang() {
		super();
		new ArrayList<>();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		themeId = ((IParentApplication) this.getApplication()).getResource(IParentApplication.RESOURCE_THEME);

		this.setTheme(themeId);

		boolean isPreinstalledOBB = ((IParentApplication) this
				.getApplication()).PenReaderDatFileInAssets();

		// The pen core gets the app's files directory, whether the data file ships in assets, and
		// the package path.
		PenReaderView.initPenCore(this, getFilesDir().getAbsolutePath(),
				isPreinstalledOBB, getPackageResourcePath());

		int LAYOUT_RESOURCE_ID = ((IParentApplication) getApplication())
				.getResource(IParentApplication.RESOURCE_BASE_LAYOUT);
		int TITLE_RESOURCE_ID = ((IParentApplication) getApplication())
				.getResource(IParentApplication.RESOURCE_PR_STR_COPY_BOOK_NAME);
		int LINEAR_LAYOUT_ID = android.R.id.content;

		// The inflated base layout must contain a TextView with android.R.id.title and a
		// LinearLayout with android.R.id.content, or the casts and lookups below fail.
		LinearLayout mainView = (LinearLayout) View.inflate(this,
				LAYOUT_RESOURCE_ID, null);

		((TextView) mainView.findViewById(android.R.id.title))
				.setText(TITLE_RESOURCE_ID);

		ScrollView scroll = new ScrollView(this);
		LinearLayout rl = new LinearLayout(this);

		LinearLayout.LayoutParams bparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		int ph = 5;
		int padding = ph;

		// Padding is left 15, top 5, right 10 and bottom 5.
		rl.setPadding(15, padding, padding * 2, padding);
		rl.setOrientation(LinearLayout.VERTICAL);
		TextView label = new TextView(this);
		label.setText(((IParentApplication) getApplication())
				.getResource(IParentApplication.RESOURCE_PR_STR_COPY_BOOK_DESC));
		label.setTextSize(18);
		label.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		label.setGravity(Gravity.LEFT);
		label.setLayoutParams(bparams);
		rl.addView(label);
		label = new TextView(this);
		label.setText(((IParentApplication) getApplication())
				.getResource(IParentApplication.RESOURCE_PR_STR_LANGUAGES_NAME));
		label.setTextSize(24);
		label.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		label.setGravity(Gravity.LEFT);
		label.setLayoutParams(bparams);
		label.setPadding(20, padding, padding, padding);

		label.setOnClickListener(new SelectLanguageClickListener(this));

		rl.addView(label);

		label = new TextView(this);
		label.setText(((IParentApplication) getApplication())
				.getResource(IParentApplication.RESOURCE_PR_STR_SPEC_LANGUAGES_NAME));
		label.setTextSize(24);
		label.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		label.setGravity(Gravity.LEFT);
		label.setLayoutParams(bparams);
		label.setPadding(20, padding, padding, padding);

		label.setOnClickListener(new LetterOpenClickListener(this));
		rl.addView(label);

		// The label variable is reused for the button, since Button extends TextView.
		label = new Button(this);
		label.setText(((IParentApplication) getApplication())
				.getResource(IParentApplication.RESOURCE_PR_STR_RESTORE_USAGE_NAME));
		label.setOnClickListener(new InfoDialogClickListener(this));
		rl.addView(label);
		rl.setId(android.R.id.widget_frame);

		rootView = rl;

		LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		rootView.setLayoutParams(childParams);

		scroll.addView(rootView);

		((LinearLayout) mainView.findViewById(LINEAR_LAYOUT_ID))
				.addView(scroll);

		setContentView(mainView);

		int attr[] = { android.R.attr.windowBackground };

		// The background is the theme's windowBackground read as a color, or black if it cannot be
		// read. Both the scroll view and the list are painted with it so they match.
		TypedArray ta = getTheme().obtainStyledAttributes(this.themeId, attr);
		int colorId = ta.getColor(0, Color.BLACK);

		scroll.setBackgroundColor(colorId);
		rl.setBackgroundColor(colorId);

		// The TypedArray is recycled once the color has been read.
		ta.recycle();

		Toast.makeText(this, ((IParentApplication) getApplication())
				.getResource(IParentApplication.RESOURCE_PR_STR_LANGUAGES_NOTIFY_TOAST), Toast.LENGTH_SHORT).show();
	}

}
