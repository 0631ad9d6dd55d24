/*
 * Collects static helpers shared by the dictionary app's screens: intent builders that open the
 * translate and search activities with fixed request codes, toast and confirm-dialog helpers,
 * build and brand checks read from string resources, and conversions between four-character
 * language codes and packed 32-bit integers. The packed-code helpers feed getLanguageForCode,
 * getDefaultLanguageId and getDefaultLanguageCode, which pick a language from brand, locale and
 * app-id resources. handleActivityResult and completeRegistration carry the result of serial entry
 * into launcher state and preferences. baseCode, typeface and highlightColor are static caches
 * filled on first use, so the first call's context decides their values for the life of the
 * process.
 */
package com.evrivo.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrivo.core.HardcodedConstants$SupportBrands;
import com.evrivo.core.Launcher$RegMode;
import com.evrivo.core.adapter.HolderImpl;
import com.evrivo.core.search.SearchQueryAbstract$QuickType;
import com.evrivo.translation.SldStyleInfo$ESldTextDirectionEnum;
import com.evrivo.engine.IDictionaryInfo;
import com.evrivo.guard.Helper;
import com.evrivo.noreg.english_turkish.deluxe.LaunchApplication;
import com.evrivo.noreg.english_turkish.deluxe.R;
import com.evrivo.noreg.english_turkish.deluxe.SearchActivity;
import com.evrivo.noreg.english_turkish.deluxe.TranslateActivity;
import com.evrivo.settings.PreferencesKeys;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
	
	/**
	 * Cached base code built on the first getBaseCode call; null means it has not been built yet.
	 */
	private static String baseCode;
	/**
	 * Font loaded once from assets by getTypeface and reused by all later calls.
	 */
	private static android.graphics.Typeface typeface;
	/**
	 * Cached highlight color; 0 marks it as not yet read, so a reflected value of 0 would be read
	 * again on each call.
	 */
	private static int highlightColor = 0;

	
	public static float getScale() {
		// Scales the client font size linearly: a font size of 124 gives 1.2 * 124 / 124 = 1.2,
		// and 62 gives 0.6.
		return Scale_KF * ClientState.getFontSize() / Scale_UF;
	}
	

	/**
	 * @info Reverses the byte order of a 32-bit integer
	 * @param i
	 *            integer to swap
	 * @return swapped integer
	 */
	public static int swapBytes(int i) {
		// Each byte is masked out and moved to the mirrored position, so 0x11223344 becomes
		// 0x44332211, and applying it twice returns the input. Packed language codes pass through
		// here to reach the engine's byte order.
		return ((i >>> 0 & 0xff) << 24 | (i >>> 8 & 0xff) << 16 | (i >>> 16 & 0xff) << 8 | (i >>> 24 & 0xff) << 0);
	}
	
	/**
	 * @return resource of language icon, or -1
	 */
	public static int getLanguageIconRes(Dictionary dic, WordItem wi) {
		Language lang = dic.getLanguageOf(wi);
		int res = -1;
		// Only English and French have icons here; every other language leaves -1, which callers
		// must check before using the result as a resource id.
		switch (lang) { 
		case English:
			res = R.drawable.ic_language_be; break;
		case French:
			res = R.drawable.ic_language_fr; break;
		default:
			break;
		}
		return res;
	}
	
	/**
	 * Puts the common extras for TranslateActivity; callers add their own flags and extras before
	 * starting it.
	 */
	private static Intent createTranslateIntent(Activity context, String word, int dictId, int wordId, int type) {
		Intent intent = new Intent(context, TranslateActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("word", word);
		intent.putExtra("dictId", dictId);
		intent.putExtra("wordId", wordId);
		return intent;
	}
	
	/**
	 * Creates Uri from the given scheme, the dictionary UID as path
	 * and the word UID as "id" query parameter
	 * @param scheme
	 * @param dictUid
	 * @param wordUid
	 * @return
	 */
	public static Uri buildItemUri(String scheme, int dictUid, int wordUid) {
		Uri.Builder uriBuilder = new Uri.Builder();
		uriBuilder.scheme(scheme);
		uriBuilder.appendPath(String.valueOf(dictUid));
		uriBuilder.appendQueryParameter("id", String.valueOf(wordUid));
		return uriBuilder.build();
	}
	
	public static Language getLanguageForCode(Context context, int code) {
		Language result = null;
		
		String firstLang = context.getString(R.string.CONF_LANGUAGE);
		// Config strings have the form "name;code". The part before ';' is compared with the four
		// characters unpacked from code, and on a match the part after ';' goes to
		// Language.fromEnglishName. The additional language is tried only when the first does not
		// match; an empty config string skips its slot, and null is returned when neither matches.
		if (firstLang.length() > 0 && getLanguageName(firstLang).equals(unpackIntToCode(code))) {
			result = Language.fromEnglishName(getLanguageCode(firstLang));
			
		} else {
			String secondLang = context.getString(R.string.CONF_ADDITIONAL_LANGUAGE);
			if (secondLang.length() > 0 && getLanguageName(secondLang).equals(unpackIntToCode(code))) {
				result = Language.fromEnglishName(getLanguageCode(secondLang));
			}
		}
		return result;
	}
	
	public static String getDictionaryLabel(Context context, IDictionaryInfo idi, HardcodedConstants$SupportBrands brand) {
		String result = null;
		int resId = R.string.CONFIGDICT_LABEL;
		
		// The German-specific label is used only for these three brands and only when the device
		// locale's language is "de".
		if (brand == HardcodedConstants$SupportBrands.LANGENSCHEIDT ||
				brand == HardcodedConstants$SupportBrands.MONDADORI || 
				brand == HardcodedConstants$SupportBrands.BERLITZ) {
			String lc = Locale.getDefault().getLanguage();
			
			if (lc.equals("de")) {
				resId = R.string.CONFIGDICTGER_LABEL;
			}
		}
		
		// Text 7 of the dictionary info, in the default UI language, is the fallback title and,
		// when the packed code is -1, also the English name used to look up the language.
		String altTitle = idi.getText(getDefaultLanguageId(context), 7);
		int packedLangCode = idi.getLanguageCode();
		Language lang = packedLangCode == -1 ? Language.fromEnglishName(altTitle) : Language.fromPackedCode(packedLangCode);
		// For these five languages the title becomes a localized string resource; other languages
		// keep the text from the dictionary info.
		switch (lang) {
		case English:
			altTitle = context.getString(R.string.simple_en_dic); break;
		case French:
			altTitle = context.getString(R.string.simple_fr_dic); break;
		case German:
			altTitle = context.getString(R.string.simple_ger_dic); break;
		case Spanish:
			altTitle = context.getString(R.string.simple_es_dic); break;
		case Russian:
			altTitle = context.getString(R.string.simple_ru_dic); break;
		default:
			break;
		}
		// The chosen title is substituted into the format string of the selected label resource.
		result = context.getString(resId, altTitle);
		return result;
	}
	
	public static final String getDictionaryName(Dictionary dictionary, Context context) {
		// Word 1 of the current list info, in the default language id, is the dictionary's display
		// name; setDictionaryName reads the same value.
		return dictionary.getCurrentListInfo().getWord(1, getDefaultLanguageId(context));
	}
	
	/**
	 * Remove accents from given text.
	 *
	 * @param text
	 *            input text
	 * @return result text
	 */
	public static String removeAccents(String text) {
		int prevPos = -1;
		// Searches for char 769 (U+0301, the combining acute accent); when it is absent, indexOf
		// gives -1 and the text is returned unchanged.
		int pos = text.indexOf(769);
		if (pos != prevPos) {
			StringBuffer buffer = new StringBuffer(text.substring(0, pos));
			while (pos < text.length()) {
				if (text.charAt(pos) != 769) {
					buffer.append(text.charAt(pos));
				}
				pos++;
			}
			text = buffer.toString();
		}
		return text;
	}
	
	public static String substituteVariables(String str, Map properties) {
		StringBuffer sb = new StringBuffer();
		// Placeholders look like ${name}; the lazy .*? stops at the first closing brace, so
		// "${a}${b}" yields two matches.
		Matcher matcher = Pattern.compile("\\$\\{.*?\\}").matcher(str);
		while (matcher.find()) {
			String m = matcher.group(0);
			// The name between "${" and "}" is looked up in properties; a missing key makes get
			// return null, and toString then throws NullPointerException. appendReplacement treats
			// '$' and '\' in the value as group references and escapes. Example: "Hi ${user}" with
			// user mapped to "Ann" gives "Hi Ann".
			matcher.appendReplacement(sb, properties.get(m.substring(2, m.length() - 1)).toString());
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
	
	public static void resetLauncher(Activity context) {
		Launcher l = ((LaunchApplication) context.getApplication()).getLauncher();
		// The dictionary manager is closed and the launcher reset only when the launcher is
		// registered; otherwise nothing happens.
		if (l.isRegistered()) {
			l.getDictManager().close();
			l.reset();
		}
	}
	
	public static void startAdditionalTranslate(Activity context, int dictid, int wordId) {
		// No word is passed (null). The target is given by dictionary and word id and opened in
		// context-translate mode 102, with request code 201.
		Intent intent = createTranslateIntent(context, null, dictid, wordId, TC_CONTEXT_TRANSLATE);
		intent.putExtra("additional", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivityForResult(intent, 201);
	}
	
	public static void handleActivityResult(Activity activity, int act_requestCode, Intent data) {
		// Codes 251 and 351 both carry the serial in the "sn" extra and lead to registration; 151
		// reopens the serial input dialog.
		if (act_requestCode == AC_SERIAL_REGISTERED || act_requestCode == AC_SERIAL_VALID) {
			Launcher launcher = ((LaunchApplication) activity.getApplication()).getLauncher();
			String serial = data.getStringExtra("sn");
						 
			Dictionary d = launcher.getActiveDictionary();
			// Register serial
			if (null != d) {
				// Registration completes only when the static registerSerial accepts the serial.
				// The migrated preference flag is written after completeRegistration, and with
				// commit, so it is on disk before the method returns.
				if (Dictionary.registerSerial(serial)) {
					completeRegistration(activity, act_requestCode, serial);
					
	                final SharedPreferences sharedPrefs = PreferencesKeys.getMigratedSettings(activity);
	    			sharedPrefs.edit().putBoolean("old_version_serial", true).commit();
				}
				
			} else {
				if (d.hasDir(serial)) {
					final Dictionary dic = launcher.newDictionary();
					if (dic != null) {
						dic.hasDir(serial);
					}
					completeRegistration(activity, act_requestCode, serial);
				}
			}
		} else if (act_requestCode == AC_SERIAL_ENTER) {
			// A missing "ui" extra counts as true and keeps the typed serial fields; only an
			// explicit false clears them before the dialog is shown again.
			if (!data.getBooleanExtra("ui", true)) {
				WindowRegister.clearFields();
			}
			// The shared dialog helper is attached to the current activity before the dialog is
			// shown.
			DialogUtils dlg = DialogUtils.getInstance();
			dlg.attach(activity);
			dlg.showInputDialog();
		}
	}
	
	private static void completeRegistration(Activity context, int act_requestCode, String serial) {
		// Startup is marked done and saved first, for both registration codes.
		ClientState.setStartupDone(true);
		ClientState.saveStartupFlag(context);
		
		// Only a newly registered serial (251) stores the activation time and shows the
		// confirmation toast; code 351 skips both.
		if (act_requestCode == AC_SERIAL_REGISTERED) {
			Helper.setLastActivation(context, System.currentTimeMillis());
			Utils.showMessageToast(context, context.getString(R.string.SERIAL_DONE));
		}
		// For both codes the serial is saved and the launcher is switched to the super
		// registration mode; a TranslateActivity caller is then closed.
		Helper.saveSerial(context, serial);
		
		((LaunchApplication) context.getApplication()).getLauncher().setRegMode(Launcher$RegMode.regSuper); // set register mode to super
		if (context instanceof TranslateActivity) {
			context.finish();
		}		
	}
	
	public static void startSearch(Activity context, EditText searchField, SearchQueryAbstract$QuickType type, int dicId) {
		// The current field text is sent as it is, together with the enum name of the quick-search
		// type; the result comes back under request code 205.
		String w = searchField.getText().toString();
		Intent i = new Intent(context, SearchActivity.class).putExtra("word", w);
		i.putExtra("type", type.name());
		i.putExtra("listId", dicId);
		context.startActivityForResult(i, 205);
	}
	
	public static void startTranslate(Activity activity, WordItem wordObj) {
		Intent intent = new Intent(activity, TranslateActivity.class);
		// Type 101 passes the whole WordItem as an extra instead of a word and ids.
		// FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing TranslateActivity in the
		// task.
		intent.putExtra("type", 101);
		intent.putExtra("item", wordObj);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 201);
	}
	
	/**
	 * Start dictionary additional
	 * 
	 * @param activity
	 * @param word
	 * @param dicId
	 */
	public static void startDictionary(Activity activity, String word, int dicId) {
		// Word id -1 with type 100 opens the dictionary by word; the "dict" extra marks this mode.
		final Intent intent = createTranslateIntent(activity, word, dicId, -1, 100);
		intent.putExtra("dict", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 201);
	}
	
	public static void startTranslateWithLabel(Activity activity, String word, int dicId, int wordId, String label) {
		final Intent intent = createTranslateIntent(activity, word, dicId, wordId, 100);
		// No intent flags are set here, unlike startDictionary and startTranslate.
		intent.putExtra("label", label);
		intent.putExtra("additional", true);
		activity.startActivityForResult(intent, 201);
	}

	public static void showConfirmDialog(Activity context, String msg,
			DialogInterface.OnClickListener confirm) {
		// No dialog is built for an activity that is already finishing.
		if (context.isFinishing()) {
			return;
		}
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.ConfirmText);
		builder.setMessage(msg);
		builder.setNegativeButton(context.getString(R.string.CancelText), new CancelClickListener());
		builder.setIcon(android.R.drawable.ic_dialog_info);
		// The caller's listener is wrapped in ConfirmClickListener; Cancel uses a separate
		// CancelClickListener.
		builder.setPositiveButton(R.string.OKText, new ConfirmClickListener(confirm));
		builder.create().show();
	}
	
	private static void showToastView(Context context, View v) {
		Toast t = new Toast(context);
		t.setView(v);
		t.setDuration(Toast.LENGTH_SHORT);
		t.show();
	}
	
	public static void showMessageToast(Context context, String message) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the toast holds the view; showMessageWithIcon uses the
        // same layout and also sets an icon.
        View layout = inflater.inflate(R.layout.custom_toast, null);
		((TextView)layout.findViewById(R.id.toast_text)).setText(message);
		showToastView(context, layout);
	}
	
	public static void setDictionaryName(TextView tv, Dictionary d, Context c) {
		tv.setText(d.getCurrentListInfo().getWord(1, getDefaultLanguageId(c)));
	}
	
	public static void updateItemIcon(WordItem item, HolderImpl holder) {
		// Sound id -1 means the item has no sound, so the play button is hidden; otherwise the
		// button is shown with the holder's background resource.
		holder.playButton.setVisibility(item.getSoundId() == -1? View.GONE : View.VISIBLE);
		if (item.getSoundId() != -1) {
			holder.playButton.setImageResource(holder.backgroundResId);
		}				
	}
	
	/**
	 * @param activity
	 * @param launcher
	 * @return true if the activity was finished because the launcher is not registered
	 */
	public static boolean finishIfUnregistered(Activity activity, Launcher launcher) {
		boolean result = false;
		if (!launcher.isRegistered()) {
			// When this activity is the task root, the app's launch activity is started before
			// finishing. In both cases the activity then finishes and true is returned.
			if (activity.isTaskRoot()) {
				final Intent intent = activity.getPackageManager().getLaunchIntentForPackage(
						activity.getPackageName());
				activity.startActivity(intent);
			}
			activity.finish();
			result = true;
		}
		return result;
	}
	
	public static boolean isTrialBuild(Context context) {
		// The TRIAL string is parsed with Boolean.valueOf, so only "true" in any letter case
		// counts; every other value gives false.
		return Boolean.valueOf(context.getString(R.string.TRIAL));
	}
	
	public static boolean isWordAvailable(Dictionary d, String w, boolean allowForms) {
		// A word is available when the search finds an item with a real id (not -1) whose word is
		// non-empty and compares equal to itself in the dictionary's order.
		WordItem item = d.searchWord(w, allowForms);
		
		return isValidItem(item) && isWordNotDuplicate(d, item);
	}
	
	public static boolean isValidItem(WordItem wi) {
		// An id of -1 marks an item that was not found.
		return wi != null && wi.getId() != -1;
	}
	
	public static boolean isXmlData(byte[] data) {
		byte[] xmlSignature = { '<', '?', 'x', 'm', 'l' };
		
		// Data must be strictly longer than the five-byte signature, so input that is exactly
		// "<?xml" is rejected; null is rejected as well.
		boolean result = data != null && data.length > xmlSignature.length;
		
		if (result) {
			for (int i = 0; i < xmlSignature.length; i++) {
				// &= keeps checking all five bytes, and any mismatch leaves the result false.
				result &= xmlSignature[i] == data[i];
			}
		}
		
		return result;
	}
	
	public static int packCodeToInt(String languageCode) {
		int result = 0;
		for (int i = 0; i < 4; i++) {
			// Character i goes into byte 3-i, most significant byte first: "abcd" packs to
			// 0x61626364. Only the low 8 bits of each char are kept and only the first four chars
			// are read; a shorter string throws StringIndexOutOfBoundsException.
			result |= ((languageCode.charAt(i) & 0xff) << 32 - ((i + 1) * 8));
		}
		return result;
	}
	
	private static String unpackIntToCode(int code) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			// Reverses packCodeToInt: 0x61626364 unpacks to "abcd". The arithmetic shift does no
			// harm because each byte is masked with 0xff.
			sb.append((char) (code >> 32 - ((i + 1) * 8) & 0xff));
		}
		return sb.toString();
	}
	
	public static void startAdditionalTranslate(Activity activity, WordItem wordObj) {
		Intent intent = new Intent(activity, TranslateActivity.class);
		// Same intent as startTranslate, but flagged as an additional translation.
		intent.putExtra("type", 101);
		intent.putExtra("item", wordObj);
		intent.putExtra("additional", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 201);
	}

	/**
	 * A link leads to an entry of a list that this version does not include: the user is told
	 * that the entry is in the full version only.
	 */
	public static void showUnavailableEntry(Activity activity, String label, int listId, int index, String title) {
		showMessageWithIcon(activity, activity.getString(R.string.peak_info_only));
	}

	/**
	 * The writing direction of a style's language, given as the engine's packed code.
	 */
	public static SldStyleInfo$ESldTextDirectionEnum getTextDirection(int engineLanguage) {
		// The engine code is byte-swapped before lookup, the same order getDefaultLanguageId
		// produces. Arabic and Hebrew give right-to-left; every other language gives
		// left-to-right.
		Language language = Language.fromPackedCode(swapBytes(engineLanguage));
		return (language == Language.Arabic || language == Language.Hebrew)
				? SldStyleInfo$ESldTextDirectionEnum.eTextDirection_RTL
				: SldStyleInfo$ESldTextDirectionEnum.eTextDirection_LTR;
	}

	public static void showMessageWithIcon(Context context, String message) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_toast, null);
		((TextView)layout.findViewById(R.id.toast_text)).setText(message);
		((ImageView)layout.findViewById(R.id.toast_icon)).setImageResource(R.drawable.toast_icon_eng);
		
		showToastView(context, layout);
	}

	public static boolean isProBuild(Context context) {
		// Parsed the same way as isTrialBuild, but from the PRO resource.
		return Boolean.valueOf(context.getString(R.string.PRO));
	}
	
	/**
	 * @param d dictionary object
	 * @param rsw wordItem object to compare with dictionary order
	 * @return true if the word of the item is not empty and compares equal in the dictionary
	 */
	public static boolean isWordNotDuplicate(Dictionary d, WordItem rsw) {
		String sWord = rsw.getWord();
		// TextUtils.isEmpty also covers a null word, so the dictionary is not asked in that case.
		return !TextUtils.isEmpty(sWord) && d.getCompareResult(sWord, sWord) == 0;
	}

	public static String getLanguageName(String s) {
		// Returns the part before the first ';', so "English;en" gives "English". Without a ';',
		// indexOf is -1 and substring throws StringIndexOutOfBoundsException.
		return s.substring(0, s.indexOf(';'));
	}

	public static void openMarketPage(Context context, String appid) {
		Intent marketIntent;
		// The market: scheme is used only when the Play Store app handles it; otherwise the http
		// details page is opened by whatever app takes the link.
		if (isPlayStoreAvailable(context)) {
			marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appid));
		} else {
			String marketUri = "http://market.android.com/details?id=" + appid;
			marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri));
		}
		context.startActivity(marketIntent);
	}

	public static boolean isStandardBuild(Context context) {
		// A standard build is one that is neither pro nor trial.
		return !isProBuild(context) && !isTrialBuild(context);
	}

	public static String getBrandName(Context context) {
		return context.getString(R.string.BRAND);
	}

	private static String getLanguageCode(String s) {
		// Returns the part after the first ';', so "English;en" gives "en". Without a ';', the
		// whole string is returned, because indexOf + 1 is 0.
		return s.substring(s.indexOf(';') + 1);
	}
	
	public static int getDefaultLanguageId(Context context) {
		// Starts from the client language's packed code. For the VAN_DALE brand it is overridden
		// by Dutch, or by English when the device locale is English. The result is byte-swapped
		// into the engine order used by the getText and getWord calls here.
		int langId = ClientState.getLanguage().getPackedCode();
		
		HardcodedConstants$SupportBrands brand = HardcodedConstants$SupportBrands.parseBrand(context.getString(R.string.BRAND));
		if (brand == HardcodedConstants$SupportBrands.VAN_DALE) {
			langId = (!Locale.getDefault().getLanguage().equals("en")) ? Language.Dutch.getPackedCode() : Language.English.getPackedCode();
		}
		return swapBytes(langId);
	}
	
	public static String getBaseCode(Context context) {
		// Built once as "A1" followed by BASE_CODE, or by APP_ID when BASE_CODE is empty;
		// WindowBuy strips the two-character prefix again.
		if (baseCode == null) {
			String bc = context.getString(R.string.BASE_CODE);
			String bcode = "A1" + (bc.compareTo("") == 0? context.getString(R.string.APP_ID) : bc);
			baseCode = bcode;
		}
		return baseCode;
	}
	
	public static android.graphics.Typeface getTypeface(Context context) {
		if (typeface == null) {
			// Loaded from the APK assets once; createFromAsset throws if the font file is missing.
			typeface = android.graphics.Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf");
		}
		return typeface;
	}
	
	/*
	 * Reads the default TextView highlight color via reflection.
	 * 
	 * @param context
	 * @return highlight color
	 */
	public static int getHighlightColor(Context context) {
		if (highlightColor == 0) {
			try {
				// A fresh TextView's private mHighlightColor field is read by reflection. Any
				// failure, such as the field being absent, logs the stack trace and falls back to
				// the fixed color.
				TextView tv = new TextView(context);
				Field highlightField = TextView.class.getDeclaredField("mHighlightColor");
				highlightField.setAccessible(true);
				highlightColor = (Integer) highlightField.get(tv);
			} catch (Exception ex) {
				ex.printStackTrace();
				highlightColor = -154; // fallback color
			}
		}
		return highlightColor;
	}
	
	public static Spanned getHtmlHint(Context context) {
		Html.ImageGetter imageGetter = new FavoriteImageGetter(context);
		// The $Image$ marker in the tooltip text becomes an img tag whose "fav" source is passed
		// to FavoriteImageGetter.
		return android.text.Html.fromHtml(
				context.getString(R.string.tooltip_add_fav)
				.replace("$Image$", "<img src=\"fav\"/>"), imageGetter, null);
	}

	public static String getDefaultLanguageCode(Context context) {
		String lang = Locale.getDefault().getLanguage();
		// Starts from the device locale's ISO language, using "en" if it is null; brand rules
		// below may replace it.
		int langId = Language.fromIsoCode(lang == null? "en" : lang).getPackedCode();
		HardcodedConstants$SupportBrands brand = HardcodedConstants$SupportBrands.parseBrand(context.getString(R.string.BRAND));
		if (brand == HardcodedConstants$SupportBrands.MONDADORI) {
			langId = Language.Italian.getPackedCode();
		} else 
		// Berlitz 2 bases
		if (brand == HardcodedConstants$SupportBrands.BERLITZ) {
			String base = context.getString(R.string.APP_ID);
			// For BERLITZ, the first four app ids select Spanish and the next four select French;
			// other ids keep the locale language.
			if (base.equals("0332") || base.equals("0336") || base.equals("0330") || base.equals("0334")) {
				langId = Language.Spanish.getPackedCode();
			} else if (base.equals("032C") || base.equals("032E") || base.equals("0338") || base.equals("02E7")) {
				langId = Language.French.getPackedCode();
			}
		} else
		if (brand == HardcodedConstants$SupportBrands.LANGENSCHEIDT) {
			// For LANGENSCHEIDT, the packed APP_ID is looked up in languageCodes, and so is the
			// second base id when that resource is not empty. Any hit selects Polish; otherwise
			// German is used.
			boolean isSlovene = 
					languageCodes.contains(packCodeToInt(
							context.getString(R.string.APP_ID)));
			
			// second base code, if present
			isSlovene = isSlovene || (!context.getString(2131361799).equals("") 
					&& languageCodes.contains(packCodeToInt(context.getString(2131361799))));

			if (isSlovene) {
				langId = Language.Polish.getPackedCode();
			} else {
				langId = Language.German.getPackedCode();
			}
		} else 
		if (brand == HardcodedConstants$SupportBrands.VAN_DALE) {
			langId = (!Locale.getDefault().getLanguage().equals("en")) ? Language.Dutch.getPackedCode() : Language.English.getPackedCode();
		}
		// The packed code is mapped back to a Language only to return its ISO code.
		return Language.fromPackedCode(langId).getIsoCode();
	}
	
	public static String getApkPath(Context context) {
        String apkPath = null;
        PackageManager  pm = context.getPackageManager();

        try {
                // sourceDir is the path of the installed APK; an unknown package logs the error
                // and leaves null.
                ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
                apkPath = appInfo.sourceDir;
        } catch (NameNotFoundException nnfe) {
                nnfe.printStackTrace();
        }
        return apkPath;
	}

	public static boolean isFeatureEnabled(Context context) {
		return context.getResources().getBoolean(R.bool.feature);
	}

	public static Uri getMarketSearchUri(Context context) {
		// A ".trial" part of the package name is replaced by ".noreg" before the search URI is
		// built.
		return Uri.parse("http://market.android.com/search?q=pname:" + context.getPackageName().replace(".trial", ".noreg"));
	}
	
    private static boolean isPlayStoreAvailable(Context context)
    {
            boolean result = false;
            try
            {
                    PackageManager packageManager = context.getPackageManager();
                    // Throws NameNotFoundException when the Play Store package is not installed;
                    // the catch then returns false.
                    packageManager.getApplicationInfo("com.android.vending", 0);
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                    List<ResolveInfo> list = packageManager.queryIntentActivities(marketIntent, 0);
                    if((list != null) && (list.size() != 0))
                    {
                            // Only the first activity that resolves a market: URI is checked, and
                            // it must belong to the Play Store package.
                            result = ("com.android.vending".equals(list.get(0).activityInfo.packageName));
                    }
            }
            catch(Exception sourceException)
            {
                    result = false;
            }
            return result;
    }	

	/** activity ids for onActivityResult */
	private static final int AC_SERIAL_REGISTERED = 251;
	/**
	 * Along with 251 and 151, these are the request codes that handleActivityResult acts on: 251
	 * registers with a toast, this one registers without it, and 151 reopens serial entry.
	 */
	private static final int AC_SERIAL_VALID = 351;
	private static final int AC_SERIAL_ENTER = 151;

	// factors for converting font size to the rendering scale
	private static final float Scale_UF = 124.f;
	/**
	 * getScale multiplies the font size by this factor and divides by Scale_UF, so font size 124
	 * maps to 1.2.
	 */
	private static final float Scale_KF = 1.2f;
	
	private static final int TC_CONTEXT_TRANSLATE = 102; // mode to start translate activity
	/**
	 * Packed APP_ID values that select Polish in getDefaultLanguageCode. The raw set holds Integer
	 * values, so contains is given an int that autoboxes to Integer.
	 */
	public static final Set languageCodes;

	static {
		// Each entry is the packed form of a four-character base id, made with packCodeToInt so
		// that lookups use the same encoding.
		languageCodes = new HashSet(Arrays.asList(packCodeToInt("03B7"), packCodeToInt("03B6"), 
				packCodeToInt("03B4"), packCodeToInt("03B5"), 
				
				packCodeToInt("03AE"), packCodeToInt("03AF"), 
				packCodeToInt("03B0"), packCodeToInt("03B1"), 
				
				packCodeToInt("03BA"), packCodeToInt("03D0"), 
				packCodeToInt("03D1")));
				
	}	
}
