package com.cyrilor.PenNative;

/**
 * Constants shared with the native recognizer.
 */
public class HardcodedConstants {

	/**
	 * The recognizer's languages with its language ids. Ids 1, 2 and 41 are not among them: the
	 * copybook takes 2 for the special symbols and shows no letters for 1 and 41.
	 */
	public enum crmLanguage {
		crmLanguageRussian (3),
		crmLanguageEnglish (4),
		crmLanguageGerman (5),
		crmLanguageFrench (6),
		crmLanguageSpanish (7),
		crmLanguageNorwegian (8),
		crmLanguageCzech (9),
		crmLanguagePolish (10),
		crmLanguageHungarian (11),
		crmLanguageSlovenian (12),
		crmLanguageSlovak (13),
		crmLanguageTurkish (14),
		crmLanguageCroatian (15),
		crmLanguageDutch (16),
		crmLanguageEstonian (17),
		crmLanguageFinnish (18),
		crmLanguageItalian (19),
		crmLanguageLatvian (20),
		crmLanguageLithuanian (21),
		crmLanguagePortuguese (22),
		crmLanguageSwedish (23),
		crmLanguageGreek (24),
		crmLanguageHebrew (25),
		crmLanguageRomanian (26),
		crmLanguageAlbanian (27),
		crmLanguageIcelandic (28),
		crmLanguageCatalan (29),
		crmLanguageWelsh (30),
		crmLanguageUkrainian (31),
		crmLanguageBulgarian (32),
		crmLanguageSerbian (33),
		crmLanguageBelarusian (34),
		crmLanguageArabic (35),
		crmLanguageDanish (36);

		private final int code;

		crmLanguage (int code)
		{
			this.code = code;
		}

		/**
		 * The id the recognizer uses, equal to ordinal() + 3 in declaration order: English has
		 * ordinal 1 and code 4. Persist and pass getCode(), not ordinal(); inserting a constant
		 * shifts every ordinal after it.
		 */
		public int getCode ()
		{
			return code;
		}
	}
}
