package com.evrivo.noreg.english_turkish.deluxe;

public enum TranslateActivity$TranslateDirection {
	/**
	 * Display the next page.
	 */
	FORWARD,
	
	/**
	 * Display the previous page.
	 */
	BACK,
	
	/**
	 * Display the current page.
	 */
	CURRENT;
	
	/**
	 * Returns the appropriate enum value, whether a forward translation should occur.
	 * @param forward
	 * @return FORWARD if forward is true, BACK otherwise.
	 */
	public static TranslateActivity$TranslateDirection fromForward(boolean forward) {
		// Never returns CURRENT.
		return forward ? FORWARD : BACK;
	}
}
