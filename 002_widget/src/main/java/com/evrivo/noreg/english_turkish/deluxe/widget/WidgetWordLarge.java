/*
 * Registers the word widget under the name "large" and supplies its large layouts for the message,
 * normal and reinit views, leaving all widget behavior to WidgetWord.
 */
package com.evrivo.noreg.english_turkish.deluxe.widget;

import android.content.Context;

/**
 * Large variant of {@link WidgetWord}.
 *
 */
public class WidgetWordLarge extends WidgetWord {

	public static final String WIDGET_NAME = "large";

	public WidgetWordLarge() {
		super(WIDGET_NAME);
	}

	@Override
	protected int getLayoutMessage(Context ctx) {
		return R.layout.widget_large_message;
	}

	@Override
	protected int getLayout(Context ctx) {
		return R.layout.widget_large;
	}

	@Override
	protected int getLayoutReinit(Context ctx) {
		return R.layout.widget_large_reinit;
	}
}
