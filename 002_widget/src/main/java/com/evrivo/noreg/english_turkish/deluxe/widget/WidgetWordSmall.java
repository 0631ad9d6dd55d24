/*
 * Registers the word widget under the name "small" and supplies its small layouts for the message,
 * normal and reinit views, leaving all widget behavior to WidgetWord.
 */
package com.evrivo.noreg.english_turkish.deluxe.widget;

import android.content.Context;

/**
 * Small variant of {@link WidgetWord}.
 *
 */
public class WidgetWordSmall extends WidgetWord {

	public static final String WIDGET_NAME = "small";

	public WidgetWordSmall() {
		super(WIDGET_NAME);
	}

	@Override
	protected int getLayoutMessage(Context ctx) {
		return R.layout.widget_small_message;
	}

	@Override
	protected int getLayout(Context ctx) {
		return R.layout.widget_small;
	}

	@Override
	protected int getLayoutReinit(Context ctx) {
		return R.layout.widget_small_reinit;
	}
}
