/*
 * Form field keys, sent as lowercase names, so LANG_FROM becomes lang_from.
 */
package com.evrivo.sync;

@SuppressWarnings("serial")
enum SyncParam {
	AUTH,
	METHOD,
	TIME,
	LIST,
	COUNT,
	LANG_FROM,
	LANG_TO,
	BIDIRECTIONAL,
	
	PRODUCT_ID;

	@Override
	public final String toString() {
		return super.toString().toLowerCase(java.util.Locale.ENGLISH) ;
	}

}
