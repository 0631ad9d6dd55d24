/*
 * Declares the calls the input component offers: showing settings, forwarding touch events, events
 * on word lists and translate direction, and dictionary lookups by whole word or prefix.
 */
package com.cyrilor.PenNative;

import android.view.MotionEvent;

public interface IPenreaderInput {
	
/**
 * Word continuation codes are 0, 1 and 2, and 255 marks a state not yet determined.
 */
public final static short WORD_HAS_NO_CONTINUATION = 0;
public final static short WORD_HAS_CONTINUATION_AND_SO_ON = 1;
public final static short WORD_HAS_CONTINUATION_BUT_LAST = 2;
public final static short WORD_HAS_CONTINUATION_UNKNOWN_YET = 255;
	
	void 			callPenReaderSettings();	
	void 			dispatchTouchEvent (MotionEvent event);
	void 			informListBegsEnd();
	void 			informPenReaderTranslateDirectionChanged();
	int      		hasWord (String request) ;
	int      		hasWordsStartingWith (String request, boolean checkOneAhead);
	String 			getLanguageIsoCode ();
	String 			getPenReaderWlbDict();
}
