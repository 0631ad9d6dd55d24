/*
 * Defines the fixed set of dictionary languages, each holding an English name, a four-letter
 * medium form, a two-letter ISO code, an optional native name and an optional keypad layout
 * string. The constructor derives a numeric code from the medium form, so each language has three
 * lookup keys: code, ISO code and medium form, plus a lookup by English name. The medium form is
 * also the persisted form: save and saveToXml write it, and load and loadFromXml map it back.
 * Every lookup falls back to English when nothing matches, so unknown or missing stored data
 * yields English rather than null.
 */
package com.evrivo.noreg.english_turkish.deluxe.widget;

import android.content.SharedPreferences;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// Dictionary languages with their names, codes and keypad layouts
public enum Language {

	/**
	 * Arguments are English name, medium form, ISO code, native name and layout; the layout is
	 * '|'-separated groups, which getLayout hands out unchanged.
	 */
	English	("English", "engl", "en", "English", ".,-|abc|def|ghi|jkl|mno|pqrs|tuv|wxyz"),
	German	("German", "germ", "de", "Deutsch", ".-*?|abc\u00E4|def|ghi|jkl|mno\u00F6|pqrs\u00DF|tuv\u00FC|wxyz"),
	French	("French", "fren", "fr", "Français", ".-*?|abc\u00E0\u00E2\u00E6|def\u00E8\u00E9\u00EA\u00EB|ghi\u00EE" +
			" \u00EF|jkl|mno\u00F1\u00F4\u0153|pqrs|tuv\u00F9\u00FB\u00FC|wxyz\u00FF\u00E7"),
	Spanish	("Spanish", "span", "es", "Español", ".-*?|abc\u00E1|def\u00E9|ghi\u00ED|jkl|mno\u00F1\u00F3|pqrs|tuv\u00FA\u00FC|wxyz"),
	Russian	("Russian", "russ", "ru", "Русский", ".-*?|\u0430\u0431\u0432\u0433|\u0434\u0435\u0436\u0437|\u0438\u0439\u043a\u043b|\u043c\u043d\u043e\u043f|\u0440\u0441\u0442\u0443|\u0444\u0445\u0446\u0447|\u0448\u0449\u044a\u044b|\u044c\u044d\u044e\u044f"),
	Italian	("Italian", "ital", "it", "Italiano", ".-*?|abcà|def\u00E8\u00E9|ghi\u00EC\u00ED\u00EF|jkl|mno\u00F2\u00F3|pqrs|tuv\u00F9\u00FA|wxyz"),
	Dutch	("Dutch", "dutc", "nl", "", ".-*?|abc\u00E0\u00E1\u00E2\u00E4|def\u00E8\u00E9\u00EA\u00EB|ghi\u00EC\u00ED\u00EF\u00EE|jkl\u00F2\u00F3\u00F4\u00F6|mno|pqrs|tuv\u00F9\u00FA\u00FB\u00FC|wxyz"),
	/**
	 * A null layout means the language has no keypad layout, so callers of getLayout must handle
	 * null.
	 */
	Japanese("Japanese", "japa", "ja", "", null),
	Croatian("Croatian", "croa", "hr", "", ".-*?|abc\u010D\u0107|def\u0111|ghi|jkl|mno|pqrs\u0161|tuv|wxyz\u017E"),
	Czech	("Czech", "czec", "cs", "Cestina", ".-*?|abc\u00E1\u010D|def\u010F\u00E9\u011B|ghi\u00ED|jkl|mno\u0148\u00F3|pqrs\u0159\u0161|tuv\u0165\u00FA\u016F|wxyz\u00FD\u017E"),
	Estonian("Estonian", "esto", "et", "", ".-*?|abc\u00E4|def|ghi|jkl|mno\u00F5\u00F6|pqrs\u0161|tuv\u00FC|wxyz\u017E"),
	Greek	("Greek", "gree", "el", "", ".-*?|\u03B1\u03B2\u03B3|\u03B4\u03B5\u03B6|\u03B7\u03B8\u03B9|\u03BA\u03BB\u03BC|\u03BD\u03BE\u03BF|\u03C0\u03C1\u03C3\u03C2|\u03C4\u03C5\u03C6|\u03C7\u03C8\u03C9"),
	Hungarian("Hungarian", "hung", "hu", "", ".-*?|abc\u00E1|def\u00E9|ghi\u00ED|jkl|mno\u00F3\u00F6\u0151|pqrs|tuv\u00FA\u00FC\u0171|wxyz"),
	Latin	("Latin", "lati", "la", "", ".,-|abc|def|ghi|jkl|mno|pqrs|tuv|wxyz"),
	Lithuanian("Lithuanian", "lith", "lt", "", ".-*?|abc\u0105\u00E7|def\u0119\u0117|ghi\u012F|jkl|mno|pqrs\u0161|tuv\u0173\u016B|wxyz\u017E"),
	Polish	("Polish", "poli", "pl", "Polski", ".-*?|aabcc|deef|ghi|jkll|mnnoo|pqrss|tuv|wxyzzz"),
	Portuguese("Portuguese", "port", "pt", "", ".-*?|abc\u00E0\u00E1\u00E2\u00E3\u00E7|def\u00E9\u00EA|ghi\u00ED|jkl|mno\u00F3\u00F4\u00F5|pqrs|tuv\u00FA\u00FC|wxyz"),
	Romanian("Romanian", "roma", "ro", "", ".-*?|abc\u0103\u00E2|def|ghi\u00EE|jkl|mno|pqrs\u015F\u0163|tuv|wxyz"),
	Serbian	("Serbian", "serb", "sr", "", null),
	Slovenian("Slovenian", "slvn", "sl", "", ".-*?|abc\u0107\u010D|def\u0111|ghi|jkl|mno|pqrs\u0161|tuv|wxyz\u017E"),
	Swedish	("Swedish", "swed", "sv", "", ".-*?|abc\u00E4\u00E5|def|ghi|jkl|mno\u00F6|pqrs|tuv|wxyz"),
	Turkish	("Turkish", "turk", "tr", "", ".-*?|abcc|def|gghi|jkl|mnoo|pqrss|tuuv|wxyz"),
	Ukrainian("Ukrainian", "ukra", "uk", "", ".-*?|\u0430\u0431\u0432\u0433\u0491|\u0434\u0435\u0454\u0436|\u0437\u0438\u0456\u0457|\u0439\u043a\u043b\u043c|\u043d\u043e\u043f\u0440|\u0441\u0442\u0443\u0444|\u0445\u0446\u0447\u0448|\u0449\u044e\u044f\u044c"),
	Bulgarian("Bulgarian", "bulg", "bg", "", ".-*?|\u0430\u0431\u0432\u0433|\u0434\u0435\u0436\u0437|\u0438\u0439\u043a\u043b|\u043c\u043d\u043e\u043f|\u0440\u0441\u0442\u0443|\u0444\u0445\u0446\u0447|\u0448\u0449\u044a\u044b|\u044c\u044d\u044e\u044f"),
	Danish	("Danish", "dani", "da", "", ".-*?|abc\u00E5\u00E6|def|ghi|jkl|mno\u00F8|pqrs|tuv|wxyz"),
	Norwegian("Norwegian", "norw", "no", "", null),
	Catalan	("Catalan", "ctln", "ca", "", ".-*?|abc\u00E1|def\u00E9|ghi\u00ED|jkl|mno\u00F1\u00F3|pqrs|tuv\u00FA\u00FC|wxyz"),
	Hebrew	("Hebrew", "hebr", "he", "", ".-*?|\u05d3\u05d4\u05d5|\u05d0\u05d1\u05d2|\u05de\u05e0\u05dd\u05df|\u05d9\u05db\u05dc\u05da|\u05d6\u05d7\u05d8|\u05e8\u05e9\u05ea|\u05e6\u05e7\u05e5|\u05e1\u05e2\u05e4\u05e3"),
	Arabic	("Arabic", "arab", "ar", "", ".-*?|\u062b\u0629\u062a\u0628|\u0621\u0626\u0624\u0649\u0622\u0625\u0623\u0627|\u0636\u0635\u0634\u0633|\u0632\u0631\u0630\u062f|\u062e\u062d\u062c|\u0649\u0648\u0647\u0646|\u0645\u0644\u0643\u0642\u0641|\u063a\u0639\u0638\u0637"),
	Chinese	("Chinese", "chin", "zh", "", null),
	Latvian	("Latvian", "latv", "lv", "", ".-*?|abc\u0101\u010d|def\u0113|ghi\u0123\u012b|jkl\u0137\u013c|mno\u0146|pqrs\u0161|tuv\u016b|wxyz\u017e"),
	Slovak	("Slovak", "slov", "sk", "", null),
	Uzbek	("Uzbek", "uzbe", "uz", "", null);

	/**
	 * None of these fields is reassigned after construction in this enum.
	 */
	private String name;
	private String shortName;
	private String isoCode;
	private String nativeName;
	private String chars;
	/**
	 * Packed form of shortName, computed once; fromCode(int) matches against it.
	 */
	private int code;

	/**
	 * getLangCodeFromMediumForm is static and reads only its argument, so computing code before
	 * the other fields are set is fine.
	 */
	private Language (String name, String shortName, String isoCode, String nativeName, String chars) {
		this.code = getLangCodeFromMediumForm (shortName);
		this.name = name;
		this.shortName = shortName;
		this.isoCode = isoCode;
		this.nativeName = nativeName;
		this.chars = chars;
	}

	/** Short form, 2 symbols capitalized **/
	public final String getFormForEnterWordScreen () {
		// Needs an ISO code of at least two chars; for example "en" becomes "En" and "de" becomes
		// "De".
		return "" + Character.toUpperCase(isoCode.charAt(0)) + isoCode.charAt(1);
	}

	/** Short form in lower case, as defined in ISO 639-1 Code */
	public final String getShortForm () {
		return isoCode;
	}

	/** Four-letter short form */
	public final String getMediumForm () {
		return shortName;
	}

	/** Full form, in English */
	public final String getFullForm () {
		return name;
	}

	/**
	 * @return chars available on every key, separated by '|', or null
	 *          if the language has no keypad layout
	 */
	public final String getLayout () {
		return chars;
	}

	/**
	 * @return language name in form as it's written in this language native locale
	 */
	public final String getNativeForm () {
		// An empty or null native name falls back to the English name, so Dutch returns "Dutch".
		return (nativeName != null && nativeName.length () != 0) ? nativeName : name;
	}

	// Packs the four chars of the medium form into one int, first char in the highest byte
	public static int getLangCodeFromMediumForm(String mediumForm) {
		// The medium form must have at least four chars, or getChars throws
		// StringIndexOutOfBoundsException; chars past the fourth are ignored.
		char[] nameChars = new char[4];
		mediumForm.getChars (0, 4, nameChars, 0);
		// Example: "engl" gives 'e'=0x65, 'n'=0x6E, 'g'=0x67, 'l'=0x6C, packed as 0x656E676C; each
		// medium form here is four ASCII letters, so each language gets a distinct code.
		return nameChars[3] + (nameChars[2] << 8)
		+ (nameChars[1] << 16) + (nameChars[0] << 24);
	}

    /**
     * Linear scan over all constants; an unknown code does not raise an error but falls through to
     * English.
     */
    public static Language fromCode (int code) {
        for(Language obj : values()) {
            if (obj.getCode() == code){
                return obj;
            }
        }
    	
        return English;
    }

    /**
     * Matches the lowercase ISO code exactly, so "EN" does not match; a null argument throws
     * NullPointerException because equals is called on it.
     */
    public static Language fromCode (String code) {
        for(Language obj : values()) {
            if (code.equals(obj.isoCode)){
                return obj;
            }
        }
    	
        return English;
    }

    /**
     * Compares against the English full name, not the native name, so "Deutsch" does not find
     * German.
     */
    public static Language fromName (String name) {
        for(Language obj : values()) {
            if (name.equals(obj.name)){
                return obj;
            }
        }
    	
        return English;
    }

    /**
     * Medium-form lookup used by both load paths, so anything unknown that was stored comes back
     * as English.
     */
    public static Language fromShortName (String shortName) {
        for(Language obj : values()) {
            if (shortName.equals(obj.shortName)){
                return obj;
            }
        }
    	
        return English;
    }
    
    /**
     * Writes only the medium form; load reverses it, so stored data stays valid if constants are
     * reordered, but not if a medium form is changed.
     */
    public final void save(DataOutputStream stream) throws IOException {
        stream.writeUTF(getMediumForm());
    }

    /**
     * The key joins side and slot, e.g. leftRight "Left" and part 2 give "HistoryDirectionLeft2";
     * loadFromXml must be passed the same pair.
     */
    public final void saveToXml(SharedPreferences.Editor edit, int part, String leftRight) {
        edit.putString("HistoryDirection" + leftRight + part, getMediumForm());
    }
    
    public static Language load(DataInputStream stream) throws IOException {
        return fromShortName(stream.readUTF());
    }

    /**
     * A missing key returns "", which matches no medium form, so an empty history slot loads as
     * English.
     */
    public static Language loadFromXml(SharedPreferences pref, int part, String leftRight) {
        return Language.fromShortName(pref.getString("HistoryDirection" + leftRight + part, ""));
    }

    public int getCode() {
        return code;
    }

	/**
	 * @return Name of the onscreen keyboard layout, "default" otherwise
	 */
	public String getSoftKeyboardLayout() {
		// Languages named in no case, such as Japanese, Arabic or Hebrew, also reach default and
		// get "default".
		switch ( this )
		{
		case Bulgarian:
		case Russian:
		case Ukrainian:
			return "cyrillic";
		case Croatian:
		case Czech:
		case Estonian:
		case Hungarian:
		case Lithuanian:
		case Polish:
		case Romanian:
		case Slovak:
		case Slovenian:
		case Turkish:
			return "qwerty";
		case Greek:
			return "greek";
		case English:
		case German:
		case French:
		case Italian:
		case Spanish:
		case Danish:
		case Dutch:
		case Latvian:
		case Latin:
		case Portuguese:
		case Swedish:
		default:
			return "default";
		}
	}
}
