/*
 * Holds lookup tables that map enum ordinals to case numbers starting at 1, one array each for
 * BaseManager$ExtType, StartThread$Error and SearchQueryAbstract$QuickType, so switches can use
 * int cases. Each array is sized to its enum's value count, so an unlisted constant keeps 0. Every
 * assignment sits in its own try that swallows NoSuchFieldError, so a constant absent at run time
 * leaves only its own slot unset.
 */
package com.evrivo.core;

import com.evrivo.core.loadbase.BaseManager$ExtType;
import com.evrivo.core.search.SearchQueryAbstract$QuickType;

final class EnumSwitchMaps {
	static final int[] extTypeMap = new int[BaseManager$ExtType.values().length];
	static final int[] startErrorMap;
	static final int[] quickTypeMap;

	static {
		try {
			extTypeMap[BaseManager$ExtType.PRC.ordinal()] = 1;
		} catch (final NoSuchFieldError e) {
		}
		try {
			extTypeMap[BaseManager$ExtType.SDC.ordinal()] = 2;
		} catch (final NoSuchFieldError e) {
		}
		startErrorMap = new int[StartThread$Error.values().length];
		try {
			startErrorMap[StartThread$Error.ERROR_COMMON.ordinal()] = 1;
		} catch (final NoSuchFieldError e) {
		}
		try {
			startErrorMap[StartThread$Error.ERROR_NO.ordinal()] = 2;
		} catch (final NoSuchFieldError e) {
		}
		try {
			startErrorMap[StartThread$Error.ERROR_JNI.ordinal()] = 3;
		} catch (final NoSuchFieldError e) {
		}
		quickTypeMap = new int[SearchQueryAbstract$QuickType.values().length];
		try {
			quickTypeMap[SearchQueryAbstract$QuickType.WILL_CARD.ordinal()] = 1;
		} catch (final NoSuchFieldError e) {
		}
		try {
			quickTypeMap[SearchQueryAbstract$QuickType.FUZZY.ordinal()] = 2;
		} catch (final NoSuchFieldError e) {
		}
		try {
			quickTypeMap[SearchQueryAbstract$QuickType.ANAGRAM.ordinal()] = 3;
		} catch (final NoSuchFieldError e) {
		}
		try {
			quickTypeMap[SearchQueryAbstract$QuickType.SPELLING.ordinal()] = 4;
		} catch (final NoSuchFieldError e) {
		}
		try {
			quickTypeMap[SearchQueryAbstract$QuickType.FULL_TEXT.ordinal()] = 5;
		} catch (final NoSuchFieldError e) {
		}
	}
}
