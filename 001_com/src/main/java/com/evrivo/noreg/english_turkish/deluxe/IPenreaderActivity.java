package com.evrivo.noreg.english_turkish.deluxe;

/**
 * A screen that can show the handwriting panel over its search field.
 */
public interface IPenreaderActivity {

	/**
	 * True while the handwriting panel covers the search field.
	 */
	boolean isPenreaderActive();

	void closePenreader();

	void startPenreader();
}
