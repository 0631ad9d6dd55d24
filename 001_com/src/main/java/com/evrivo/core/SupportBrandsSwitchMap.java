/*
 * Maps each HardcodedConstants$SupportBrands constant's ordinal to a fixed case number from 1 to
 * 17, in order from DUDEN to WAHRIG, so switches on a brand can use int cases. The array has one
 * slot per enum value, and a brand not listed keeps 0. Each assignment has its own try that
 * ignores NoSuchFieldError, so a constant missing at run time leaves only its own slot at 0 while
 * the rest are still set.
 */
package com.evrivo.core;

/**
 * Switch map for {@link HardcodedConstants$SupportBrands}.
 */
final class SupportBrandsSwitchMap {
	/**
	 * For example, map[OXFORD.ordinal()] is 6 whatever OXFORD's ordinal is, so the case numbers
	 * stay the same if the enum's order changes.
	 */
	static final int[] map = new int[HardcodedConstants$SupportBrands.values().length];

	static {
		try {
			map[HardcodedConstants$SupportBrands.DUDEN.ordinal()] = 1;
		} catch (final NoSuchFieldError ex) {
		}
		try {
			map[HardcodedConstants$SupportBrands.VOX.ordinal()] = 2;
		} catch (final NoSuchFieldError ex) {
		}
		try {
			map[HardcodedConstants$SupportBrands.EVRIVO.ordinal()] = 3;
		} catch (final NoSuchFieldError ex) {
		}
		try {
			map[HardcodedConstants$SupportBrands.HARRAP.ordinal()] = 4;
		} catch (final NoSuchFieldError ex) {
		}
		try {
			map[HardcodedConstants$SupportBrands.MERRIAM_WEBSTER.ordinal()] = 5;
		} catch (final NoSuchFieldError ex) {
		}
		try {
			map[HardcodedConstants$SupportBrands.OXFORD.ordinal()] = 6;
		} catch (final NoSuchFieldError ex) {
		}
		try {
			map[HardcodedConstants$SupportBrands.PONS.ordinal()] = 7;
		} catch (final NoSuchFieldError ex) {
		}
		try {
			map[HardcodedConstants$SupportBrands.VAN_DALE.ordinal()] = 8;
		} catch (final NoSuchFieldError ex) {
		}
		try {
			map[HardcodedConstants$SupportBrands.AKADEMIAI_KIADO.ordinal()] = 9;
		} catch (final NoSuchFieldError ex) {
		}
		try {
			map[HardcodedConstants$SupportBrands.LANGENSCHEIDT.ordinal()] = 10;
		} catch (final NoSuchFieldError ex) {
		}
		try {
			map[HardcodedConstants$SupportBrands.BERLITZ.ordinal()] = 11;
		} catch (final NoSuchFieldError ex) {
		}
		try {
			map[HardcodedConstants$SupportBrands.SLOVARI_XXI_VEKA.ordinal()] = 12;
		} catch (final NoSuchFieldError ex) {
		}
		try {
			map[HardcodedConstants$SupportBrands.MONDADORI.ordinal()] = 13;
		} catch (final NoSuchFieldError ex) {
		}
		try {
			map[HardcodedConstants$SupportBrands.ENCICLOPEDIA_CATALANA.ordinal()] = 14;
		} catch (final NoSuchFieldError ex) {
		}
		try {
			map[HardcodedConstants$SupportBrands.COLLINS.ordinal()] = 15;
		} catch (final NoSuchFieldError ex) {
		}
		try {
			map[HardcodedConstants$SupportBrands.AL_MAWRID.ordinal()] = 16;
		} catch (final NoSuchFieldError ex) {
		}
		try {
			map[HardcodedConstants$SupportBrands.WAHRIG.ordinal()] = 17;
		} catch (final NoSuchFieldError ex) {
		}
	}
}
