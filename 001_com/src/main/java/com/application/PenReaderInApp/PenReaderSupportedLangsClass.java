/*
 * Maps lowercase two-letter language code strings to the integer language codes of the native
 * recognizer. The table is filled once in a static initializer and then only read through
 * getPenReaderCode.
 */
package com.application.PenReaderInApp;

import com.cyrilor.PenNative.HardcodedConstants.crmLanguage;

import java.util.HashMap;

public class PenReaderSupportedLangsClass {
	/**
	 * Keys are String codes and values are boxed Integer native codes. Lookup is exact and
	 * case-sensitive, so "EN" does not match "en".
	 */
	private static final HashMap languageCodes = new HashMap();
	static {
		languageCodes.clear();
		languageCodes.put("ru", new Integer(crmLanguage.crmLanguageRussian.getCode()));
		languageCodes.put("en", new Integer(crmLanguage.crmLanguageEnglish.getCode()));
		languageCodes.put("de", new Integer(crmLanguage.crmLanguageGerman.getCode()));
		languageCodes.put("fr", new Integer(crmLanguage.crmLanguageFrench.getCode()));
		languageCodes.put("es", new Integer(crmLanguage.crmLanguageSpanish.getCode()));
		languageCodes.put("no", new Integer(crmLanguage.crmLanguageNorwegian.getCode()));
		languageCodes.put("cs", new Integer(crmLanguage.crmLanguageCzech.getCode()));		
		languageCodes.put("pl", new Integer(crmLanguage.crmLanguagePolish.getCode()));		 
		languageCodes.put("hu", new Integer(crmLanguage.crmLanguageHungarian.getCode()));		
		languageCodes.put("sl", new Integer(crmLanguage.crmLanguageSlovenian.getCode()));
		languageCodes.put("sk", new Integer(crmLanguage.crmLanguageSlovak.getCode()));		
		languageCodes.put("tr", new Integer(crmLanguage.crmLanguageTurkish.getCode()));
		languageCodes.put("hr", new Integer(crmLanguage.crmLanguageCroatian.getCode()));
		languageCodes.put("nl", new Integer(crmLanguage.crmLanguageDutch.getCode()));
		languageCodes.put("et", new Integer(crmLanguage.crmLanguageEstonian.getCode()));
		languageCodes.put("fi", new Integer(crmLanguage.crmLanguageFinnish.getCode()));
		languageCodes.put("it", new Integer(crmLanguage.crmLanguageItalian.getCode()));
		languageCodes.put("lv", new Integer(crmLanguage.crmLanguageLatvian.getCode()));
		languageCodes.put("lt", new Integer(crmLanguage.crmLanguageLithuanian.getCode()));
		languageCodes.put("pt", new Integer(crmLanguage.crmLanguagePortuguese.getCode()));
		languageCodes.put("sv", new Integer(crmLanguage.crmLanguageSwedish.getCode()));		
		languageCodes.put("el", new Integer(crmLanguage.crmLanguageGreek.getCode()));
		languageCodes.put("he", new Integer(crmLanguage.crmLanguageHebrew.getCode()));
		languageCodes.put("ro", new Integer(crmLanguage.crmLanguageRomanian.getCode()));
		languageCodes.put("sq", new Integer(crmLanguage.crmLanguageAlbanian.getCode()));
		languageCodes.put("is", new Integer(crmLanguage.crmLanguageIcelandic.getCode()));
		languageCodes.put("ca", new Integer(crmLanguage.crmLanguageCatalan.getCode()));
		languageCodes.put("cy", new Integer(crmLanguage.crmLanguageWelsh.getCode()));		
		languageCodes.put("uk", new Integer(crmLanguage.crmLanguageUkrainian.getCode()));
		languageCodes.put("bg", new Integer(crmLanguage.crmLanguageBulgarian.getCode()));
		languageCodes.put("sr", new Integer(crmLanguage.crmLanguageSerbian.getCode()));
		languageCodes.put("be", new Integer(crmLanguage.crmLanguageBelarusian.getCode()));
		languageCodes.put("ar", new Integer(crmLanguage.crmLanguageArabic.getCode()));
		languageCodes.put("da", new Integer(crmLanguage.crmLanguageDanish.getCode()));	
		// "la" and "eu" have no codes of their own and reuse the English and Spanish codes, so
		// they resolve to the same values as "en" and "es".
		languageCodes.put("la", new Integer(crmLanguage.crmLanguageEnglish.getCode()));		
		languageCodes.put("eu", new Integer(crmLanguage.crmLanguageSpanish.getCode()));
	}
	
	/**
	 * Returns null for any code not in the table, for example "ja" or an uppercase code, so
	 * callers must check for null before unboxing.
	 */
	public static Integer getPenReaderCode(String langCode) {
		return (Integer)languageCodes.get(langCode);
	}
}
