/*
 * Declares what the host application must supply to the pen-input library. It maps integer keys to
 * strings and to resource identifiers, and reports where the recognizer's data file is kept.
 */
package com.cyrilor.PenNative;

public interface IParentApplication {
	String getStringById (int resId);
	int getResource

		(int resId);
	
	/**
	 * The keys run from 0 to 22 with no gaps. By their names, the PR_ keys cover the preference
	 * screen's arrays, XML and strings, and the APP_ keys cover the first and second language.
	 */
	public final static int RESOURCE_THEME = 0;
	public final static int RESOURCE_BASE_LAYOUT = 1;
	public final static int RESOURCE_PR_ARR_LANGUAGES_NAMES = 2;
	public final static int RESOURCE_PR_ARR_LANGUAGES_VALUES = 3;
	public final static int RESOURCE_PR_PREFS_XML = 4;
	public final static int RESOURCE_PR_STR_LANGUAGES_NOTIFY_TOAST = 5;
	public final static int RESOURCE_PR_STR_COPY_BOOK_DESC = 6;
	public final static int RESOURCE_PR_STR_LANGUAGES_NAME = 7;
	public final static int RESOURCE_PR_STR_SPEC_LANGUAGES_NAME = 8;
	public final static int RESOURCE_PR_STR_RESTORE_USAGE_NAME = 9;
	public final static int RESOURCE_PR_STR_SURE_RESET_COPY_BOOK = 10;
	public final static int RESOURCE_PR_STR_COPY_BOOK_SEARCH_LETTERS_NAME = 11;
	public final static int RESOURCE_PR_STR_COPY_BOOK_VARIANT_DESC = 12;
	public final static int RESOURCE_PR_STR_USAGE_OFTEN = 13;
	public final static int RESOURCE_PR_STR_USAGE_RARELY = 14;
	public final static int RESOURCE_PR_STR_USAGE_NEVER = 15;
	public final static int RESOURCE_PR_STR_VAR_USAGE_FREQUENCY = 16;
	public final static int RESOURCE_PR_STR_TIME_SECOND_NAME = 17;
	public final static int RESOURCE_PR_STR_COPY_BOOK_NAME = 18;
	public final static int RESOURCE_PR_STR_SETTINGS_NAME = 19;
	public final static int RESOURCE_ICON_DIALOG_ICON = 20;
	public final static int RESOURCE_APP_FIRST_LANGUAGE = 21;
	public final static int RESOURCE_APP_SECOND_LANGUAGE = 22;
	
	/**
	 * Returns true when the PenReader data file is packaged in the application's assets.
	 */
	public boolean PenReaderDatFileInAssets ();



}
