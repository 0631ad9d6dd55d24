/*
 * Turns content-URI change notifications into calls to a
 * PreferenceBaseActivity$PrefChangeListener. onChange is delivered on the given Handler's thread
 * and calls the listener if one was supplied; with a null listener, changes are ignored.
 */
package com.evrivo.settings;

import android.database.ContentObserver;
import android.os.Handler;

final class PrefChangeObserver
		extends ContentObserver {
	final PreferenceBaseActivity activity;
	private PreferenceBaseActivity$PrefChangeListener listener;

	public PrefChangeObserver(PreferenceBaseActivity aActivity,
			Handler aHandler, PreferenceBaseActivity$PrefChangeListener aListener) {
		super(aHandler);
		activity = aActivity;
		listener = aListener;
	}

	@Override
	public final void onChange(boolean selfchange) {
		super.onChange(selfchange);
		if (listener != null) {
			listener.onPrefChanged();
		}
	}
}
