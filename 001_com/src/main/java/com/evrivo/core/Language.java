/*
 * Lists the supported languages, each with an English name, a four-letter code, a two-letter ISO
 * code, a native name and a keyboard layout string. The constructor packs the four-letter code
 * into an int, so a language can be stored as a number and recovered with fromPackedCode. Each
 * from* lookup scans the constants in declaration order and returns the first match. When nothing
 * matches it falls back to English, so a caller cannot tell an unknown code from a real English
 * one.
 */
package com.evrivo.core;

public enum Language {
    English("English", "engl", "en", "English", ".,-|abc|def|ghi|jkl|mno|pqrs|tuv|wxyz"),
    German("German", "germ", "de", "Deutsch", ".-*?|abc\u00e4|def|ghi|jkl|mno\u00f6|pqrs\u00df|tuv\u00fc|wxyz"),
    French("French", "fren", "fr", "Fran\u00e7ais", ".-*?|abc\u00e0\u00e2\u00e6|def\u00e8\u00e9\u00ea\u00eb|ghi\u00ee \u00ef|jkl|mno\u00f1\u00f4\u0153|pqrs|tuv\u00f9\u00fb\u00fc|wxyz\u00ff\u00e7"),
    Spanish("Spanish", "span", "es", "Espa\u00f1ol", ".-*?|abc\u00e1|def\u00e9|ghi\u00ed|jkl|mno\u00f1\u00f3|pqrs|tuv\u00fa\u00fc|wxyz"),
    Russian("Russian", "russ", "ru", "\u0420\u0443\u0441\u0441\u043a\u0438\u0439", ".-*?|\u0430\u0431\u0432\u0433|\u0434\u0435\u0436\u0437|\u0438\u0439\u043a\u043b|\u043c\u043d\u043e\u043f|\u0440\u0441\u0442\u0443|\u0444\u0445\u0446\u0447|\u0448\u0449\u044a\u044b|\u044c\u044d\u044e\u044f"),
    Italian("Italian", "ital", "it", "Italiano", ".-*?|abc\u00e0|def\u00e8\u00e9|ghi\u00ec\u00ed\u00ef|jkl|mno\u00f2\u00f3|pqrs|tuv\u00f9\u00fa|wxyz"),
    Dutch("Dutch", "dutc", "nl", "", ".-*?|abc\u00e0\u00e1\u00e2\u00e4|def\u00e8\u00e9\u00ea\u00eb|ghi\u00ec\u00ed\u00ef\u00ee|jkl|mno\u00f2\u00f3\u00f4\u00f6|pqrs|tuv\u00f9\u00fa\u00fb\u00fc|wxyz"),
    Japanese("Japanese", "japa", "ja", "", null),
    Croatian("Croatian", "croa", "hr", "", ".-*?|abc\u010d\u0107|def\u0111|ghi|jkl|mno|pqrs\u0161|tuv|wxyz\u017e"),
    Czech("Czech", "czec", "cs", "Cestina", ".-*?|abc\u00e1\u010d|def\u010f\u00e9\u011b|ghi\u00ed|jkl|mno\u0148\u00f3|pqrs\u0159\u0161|tuv\u0165\u00fa\u016f|wxyz\u00fd\u017e"),
    Estonian("Estonian", "esto", "et", "", ".-*?|abc\u00e4|def|ghi|jkl|mno\u00f5\u00f6|pqrs\u0161|tuv\u00fc|wxyz\u017e"),
    Greek("Greek", "gree", "el", "", ".-*?|\u03b1\u03b2\u03b3|\u03b4\u03b5\u03b6|\u03b7\u03b8\u03b9|\u03ba\u03bb\u03bc|\u03bd\u03be\u03bf|\u03c0\u03c1\u03c3\u03c2|\u03c4\u03c5\u03c6|\u03c7\u03c8\u03c9"),
    Hungarian("Hungarian", "hung", "hu", "", ".-*?|abc\u00e1|def\u00e9|ghi\u00ed|jkl|mno\u00f3\u00f6\u0151|pqrs|tuv\u00fa\u00fc\u0171|wxyz"),
    Latin("Latin", "lati", "la", "", ".,-|abc|def|ghi|jkl|mno|pqrs|tuv|wxyz"),
    Lithuanian("Lithuanian", "lith", "lt", "", ".-*?|abc\u0105\u00e7|def\u0119\u0117|ghi\u012f|jkl|mno|pqrs\u0161|tuv\u0173\u016b|wxyz\u017e"),
    Polish("Polish", "poli", "pl", "Polski", ".-*?|aabcc|deef|ghi|jkll|mnnoo|pqrss|tuv|wxyzzz"),
    Portuguese("Portuguese", "port", "pt", "", ".-*?|abc\u00e0\u00e1\u00e2\u00e3\u00e7|def\u00e9\u00ea|ghi\u00ed|jkl|mno\u00f3\u00f4\u00f5|pqrs|tuv\u00fa\u00fc|wxyz"),
    Romanian("Romanian", "roma", "ro", "", ".-*?|abc\u0103\u00e2|def|ghi\u00ee|jkl|mno|pqrs\u015f\u0163|tuv|wxyz"),
    Serbian("Serbian", "serb", "sr", "", null),
    Slovenian("Slovenian", "slvn", "sl", "", ".-*?|abc\u0107\u010d|def\u0111|ghi|jkl|mno|pqrs\u0161|tuv|wxyz\u017e"),
    Swedish("Swedish", "swed", "sv", "", ".-*?|abc\u00e4\u00e5|def|ghi|jkl|mno\u00f6|pqrs|tuv|wxyz"),
    Turkish("Turkish", "turk", "tr", "", ".-*?|abcc|def|gghi|jkl|mnoo|pqrss|tuuv|wxyz"),
    Ukrainian("Ukrainian", "ukra", "uk", "", ".-*?|\u0430\u0431\u0432\u0433\u0491|\u0434\u0435\u0454\u0436|\u0437\u0438\u0456\u0457|\u0439\u043a\u043b\u043c|\u043d\u043e\u043f\u0440|\u0441\u0442\u0443\u0444|\u0445\u0446\u0447\u0448|\u0449\u044e\u044f\u044c"),
    Bulgarian("Bulgarian", "bulg", "bg", "", ".-*?|\u0430\u0431\u0432\u0433|\u0434\u0435\u0436\u0437|\u0438\u0439\u043a\u043b|\u043c\u043d\u043e\u043f|\u0440\u0441\u0442\u0443|\u0444\u0445\u0446\u0447|\u0448\u0449\u044a\u044b|\u044c\u044d\u044e\u044f"),
    Danish("Danish", "dani", "da", "", ".-*?|abc\u00e5\u00e6|def|ghi|jkl|mno\u00f8|pqrs|tuv|wxyz"),
    Norwegian("Norwegian", "norw", "no", "", null),
    Catalan("Catalan", "ctln", "ca", "", ".-*?|abc\u00e1|def\u00e9|ghi\u00ed|jkl|mno\u00f1\u00f3|pqrs|tuv\u00fa\u00fc|wxyz"),
    Hebrew("Hebrew", "hebr", "he", "", ".-*?|\u05d3\u05d4\u05d5|\u05d0\u05d1\u05d2|\u05de\u05e0\u05dd\u05df|\u05d9\u05db\u05dc\u05da|\u05d6\u05d7\u05d8|\u05e8\u05e9\u05ea|\u05e6\u05e7\u05e5|\u05e1\u05e2\u05e4\u05e3"),
    Arabic("Arabic", "arab", "ar", "", ".-*?|\u062b\u0629\u062a\u0628|\u0621\u0626\u0624\u0649\u0622\u0625\u0623\u0627|\u0636\u0635\u0634\u0633|\u0632\u0631\u0630\u062f|\u062e\u062d\u062c|\u0649\u0648\u0647\u0646|\u0645\u0644\u0643\u0642\u0641|\u063a\u0639\u0638\u0637"),
    Chinese("Chinese", "chin", "zh", "", null),
    Latvian("Latvian", "latv", "lv", "", ".-*?|abc\u0101\u010d|def\u0113|ghi\u0123\u012b|jkl\u0137\u013c|mno\u0146|pqrs\u0161|tuv\u016b|wxyz\u017e"),
    Slovak("Slovak", "slov", "sk", "", null),
    Uzbek("Uzbek", "uzbe", "uz", "", null);

    /**
     * Holds the four ASCII letters of langCode packed into one int, first letter in the highest
     * byte. The values are distinct because every langCode here is distinct.
     */
    private int packedCode;
    private String englishName;
    private String langCode;
    /**
     * Every constant has two letters here, which getShortLabel and fromIsoCode rely on.
     */
    private String isoCode;
    private String nativeName;
    /**
     * Null for Japanese, Serbian, Norwegian, Chinese, Slovak and Uzbek.
     */
    private String keyboardLayout;

    /**
     * Reads exactly the first four chars: a shorter string throws StringIndexOutOfBoundsException,
     * and any extra chars are ignored. Each char fills one byte, which holds only for chars below
     * 256. For "engl" the result is 0x656E676C, that is 1701734252. Adding the parts gives the
     * same result as or-ing them, because the bytes do not overlap.
     */
    public static int packCode(String code) {
        char buff[] = new char[4];
        code.getChars(0, 4, buff, 0);
        // The first character goes to the highest byte.
        return (buff[0] << 24) + (buff[1] << 16) + (buff[2] << 8) + buff[3];
    }

    /**
     * Compares against the value the constructor computed. A number that matches no constant, such
     * as 0, yields English rather than null.
     */
    public static Language fromPackedCode(int packedCode) {
        for (Language code : Language.values()) {
            if (code.packedCode == packedCode) {
                return code;
            }
        }
        return Language.English;
    }

    /**
     * The match is case-sensitive, so "DE" falls back to English instead of giving German. A null
     * argument throws NullPointerException because equals is called on it.
     */
    public static Language fromIsoCode(String isoCode) {
        for (Language code : Language.values()) {
            if (isoCode.equals(code.isoCode)) {
                return code;
            }
        }
        return Language.English;
    }

    /**
     * Matches the English name exactly: "German" gives German, but "german" gives English.
     */
    public static Language fromEnglishName(String englishName) {
        for (Language code : Language.values()) {
            if (englishName.equals(code.englishName)) {
                return code;
            }
        }

        return Language.English;
    }

    /**
     * Matches the four-letter code, so "norw" gives Norwegian. This is the same string that
     * packCode turns into packedCode, so the two lookups agree.
     */
    public static Language fromLangCode(String langCode) {
        for (Language code : Language.values()) {
            if (langCode.equals(code.langCode)) {
                return code;
            }
        }

        return Language.English;
    }

    private Language(String englishName, String langCode, String isoCode,
                     String nativeName, String keyboardLayout) {
        // Computed once per constant. Every langCode in the list has four letters, which packCode
        // needs.
        packedCode = packCode(langCode);
        this.englishName = englishName;
        this.langCode = langCode;
        this.isoCode = isoCode;
        this.nativeName = nativeName;
        this.keyboardLayout = keyboardLayout;
    }

    /**
     * The leading empty string makes this string concatenation; without it the two chars would be
     * added as numbers. For "en" the label is "En".
     */
    public final String getShortLabel() {
        return "" + Character.toUpperCase(isoCode.charAt(0)) + isoCode.charAt(1);
    }

    public final String getIsoCode() {
        return isoCode;
    }

    public final String getLangCode() {
        return langCode;
    }

    public final String getEnglishName() {
        return englishName;
    }

    public final int getPackedCode() {
        return packedCode;
    }
}
