/*
 * Pairs the candidate words found for a string with boolean flags keyed by info names.
 */
package com.evrivo.core;

import java.util.ArrayList;
import java.util.HashMap;

public class StringToTranslationHelper$Result {

	public final ArrayList words;
	
	public final HashMap info;
	
	public StringToTranslationHelper$Result(ArrayList words, HashMap info) {
		this.words = words;
		this.info = info;
	}
}
