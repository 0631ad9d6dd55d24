/*
 * Tables that map each QuickType and SearchMode constant's ordinal to a fixed number counting up
 * from 1. Each array is sized to its enum's values, so any slot that is never assigned stays 0.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import com.evrivo.core.search.SearchQueryAbstract$QuickType;

final class SwitchMaps {
	static final int[] quickTypeMap = new int[SearchQueryAbstract$QuickType.values().length];
	static final int[] searchModeMap;

	static {
		// Each assignment is wrapped on its own. If a constant is missing from the enum at run
		// time, NoSuchFieldError is swallowed, that slot stays 0, and the assignments after it
		// still run.
		try {
			quickTypeMap[SearchQueryAbstract$QuickType.DEFAULT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			quickTypeMap[SearchQueryAbstract$QuickType.FULL_TEXT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			quickTypeMap[SearchQueryAbstract$QuickType.ANAGRAM.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			quickTypeMap[SearchQueryAbstract$QuickType.SPELLING.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			quickTypeMap[SearchQueryAbstract$QuickType.WILL_CARD.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			quickTypeMap[SearchQueryAbstract$QuickType.FUZZY.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			quickTypeMap[SearchQueryAbstract$QuickType.GOOGLES.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		searchModeMap = new int[SearchMode.values().length];
		try {
			searchModeMap[SearchMode.DEFAULT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			searchModeMap[SearchMode.FULL_TEXT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
