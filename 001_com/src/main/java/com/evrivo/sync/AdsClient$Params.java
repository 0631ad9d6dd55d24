package com.evrivo.sync;

import android.content.Context;

/**
 * What an {@link AdsClient} request tells the news and banner service.
 */
public class AdsClient$Params {
	/**
	 * Gives the service URL from the resources.
	 */
	Context context;
	/**
	 * Null is sent as an empty email parameter.
	 */
	String email;
	boolean develMode;

	public final void setContext(Context context) {
		this.context = context;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	// In devel mode the service also sends its test news.
	public final void setDevelMode(boolean develMode) {
		this.develMode = develMode;
	}
}
