/*
 * Passes a click on to the settings call of the penReaderInput held by the PenReaderView given at
 * construction.
 */
package com.application.PenReaderInApp;

import android.view.View;

final class ReaderSettingsClickListener implements View.OnClickListener {
	private PenReaderView view;

	ReaderSettingsClickListener(PenReaderView parent) {
		this.view = parent;
	}

	public final void onClick(View v) {
		view.penReaderInput.callPenReaderSettings();
	}
}
