/*
 * Holds process-wide dictionary, storage, search and display state in static fields, so every
 * caller sees the same values. loadPreferences fills the persisted part from the migrated settings
 * and moves values still left in older preference files into the new keys. savePreferences,
 * saveStartupFlag and saveActiveListIndex each write a different subset back. Font and text sizes
 * are read separately from the default shared preferences, and the private constructor prevents
 * instances.
 */
package com.evrivo.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evrivo.settings.PreferenceFontActivity;
import com.evrivo.settings.PreferencesKeys;

/**
 * This class keeps track of various preferences and application state.
 * Most of its methods are synchronized.
 *
 */
public final class ClientState {
	/**
	 * These three storage values default to 1 when loadPreferences finds nothing stored, and
	 * savePreferences writes all three back.
	 */
	private static int storageBase;
	private static int storageMorph;
	private static int storageSound;

	private static String searchWord;
	static Language language;
	/**
	 * Index of active dictionary list.
	 */
	private static int activeListIndex;
	private static int displayWidth;
	
	private static int fontChoice;
	/**
	 * Size of GUI font.
	 */
	private static int fontSize;
	
	/**
	 * Size of text to display.
	 */
	private static int textSize;
	
	/**
	 * Set only by markInitialized and never reset to false in this class.
	 */
	private static boolean initialized = false;
	private static boolean startupDone = false;
	private static WordItem pendingWord;
	/**
	 * Current word item.
	 */
	private static WordItem currentWord;
	private static boolean mainBase;
	
	private static boolean wordBase;
	private static boolean morphBase;
	
	private static boolean morphoLibraryLoaded;

	private static boolean soundBase;
	private static boolean soundLibraryLoaded;
	
	private static boolean keyFlag;
	
	private static boolean inflectionBase;

	private static boolean soundBaseFound;
	
	private static boolean loaded; 

	/**
	 * Starts true, which is also the default loadPreferences uses when nothing is stored.
	 */
	private static boolean showLoadKeyboard = true;
	
	private ClientState () {
	}
	
	static {
		// English until setLanguage is called; language is neither loaded nor saved with the
		// preferences.
		language = Language.English;
	}
	
	public synchronized static void markInitialized() {
		initialized = true;
	}

	public synchronized static void setStorageMorph(int s) {
		storageMorph = s;
	}

	public synchronized static void loadPreferences(Context context) {
		SharedPreferences sp = PreferencesKeys.getMigratedSettings(context);

		// A true value here wins; only a false or missing value causes a read of the older "Start"
		// file, and that value is not copied back by this method.
		startupDone = sp.getBoolean("r", false);
		if (!startupDone) {
			// check old flag location
			SharedPreferences pref_start = context.getApplicationContext().getSharedPreferences("Start", Context.MODE_PRIVATE);
			startupDone = pref_start.getBoolean("r", false); 
		}
		
		storageBase = sp.getInt("StorageBase", 1);
		storageMorph = sp.getInt("StorageMorph", 1);
		storageSound = sp.getInt("StorageSound", 1);
		
		soundBase = sp.getBoolean("SoundBase", false);
		wordBase = sp.getBoolean("WordBase", false);
		morphBase = sp.getBoolean("MorphBase", false);
		showLoadKeyboard = sp.getBoolean("ShowLoadKeyboard", true);

		searchWord = sp.getString("SearchWord", "");

		// Migration runs only when the new key is empty: the old "TranslationWord" value is moved,
		// removed from "PREFS_STATE" and committed under "SearchWord", after which the old key no
		// longer exists.
		if (searchWord.length() == 0) {
			// try to read the search string from the old place...
			SharedPreferences oldSP = context.getSharedPreferences("PREFS_STATE", Context.MODE_PRIVATE);
			if (oldSP.contains("TranslationWord")) {
				searchWord = oldSP.getString("TranslationWord", "");
				
				// remove the setting from the old place
				oldSP.edit().remove("TranslationWord").commit();
				
				// put it to the new position
				sp.edit().putString("SearchWord", searchWord).commit();
			}
		}
		
		// -1 when the index was never saved.
		activeListIndex = sp.getInt("activeListIndex", -1);

		loaded = true;
		
		// Runs after all stored values above are in place.
		PreferenceFontActivity.setDefaultSizesForBrand(context);
	}
	
	/**
	 * Writes the persisted subset in one commit; language, font choice, sizes, display width and
	 * the loaded and found flags are not stored here.
	 */
	public synchronized static void savePreferences(SharedPreferences sp) {
		SharedPreferences.Editor editor = sp.edit();

		editor.putString("SearchWord", getSearchWord());
		editor.putInt("StorageBase", getStorageBase());
		editor.putInt("StorageSound", getStorageSound());
		
		editor.putInt("StorageMorph", getStorageMorph());
		
		editor.putBoolean("SoundBase", isSoundBase());
		editor.putBoolean("WordBase", isWordBase());
		editor.putBoolean("MorphBase", isMorphBase());
		editor.putBoolean("ShowLoadKeyboard", isShowLoadKeyboard());
		
		editor.putBoolean("r", startupDone);
		
		editor.putInt("activeListIndex", activeListIndex);
		
		editor.commit();
	}
	
	public synchronized static void setLanguage(Language lang) {
		language = lang;
	}

	public static void setCurrentWord(WordItem wordItem) {
		currentWord = wordItem;
	}

	public synchronized static void setSearchWord (String str){
		searchWord = str;
	}
	
	public synchronized static void setMorphBase (boolean enable){
		morphBase = enable;
	}
	
	public synchronized static void setStorageBase(int Base) {
		storageBase = Base;
	}
	
	/**
	 * Writes only the "r" flag, and to the migrated settings rather than to a caller-supplied
	 * SharedPreferences.
	 */
	public synchronized static void saveStartupFlag(Context context) {
		SharedPreferences sp = PreferencesKeys.getMigratedSettings(context);
		SharedPreferences.Editor editor = sp.edit();

		editor.putBoolean("r", startupDone);

		editor.commit();		
	}
	
	/**
	 * Stores the search word alongside the index, both to the given preferences.
	 */
	public synchronized static void saveActiveListIndex(SharedPreferences sp) {
		SharedPreferences.Editor editor = sp.edit();

		editor.putString("SearchWord", getSearchWord());
		editor.putInt("activeListIndex", activeListIndex);

		editor.commit();		
	}
	
	public static void setPendingWord(WordItem wordItem) {
		pendingWord = wordItem;
	}
	
	public synchronized static void setMainBase (boolean enable){
		mainBase = enable;
	}

	public synchronized static boolean isInitialized() {
		return initialized;
	}
	
	public synchronized static void setFontChoice(int value) {
		fontChoice = value;
	}

	/**
	 * Loads font size from shared preferences: "font_size" element.
	 * @param context 
	 */
	public synchronized static void loadFontSize(Context context) {
		// Reads the default shared preferences, not the migrated settings, and falls back to
		// PreferenceFontActivity.defaultFontSize when "font_size" is absent.
		setFontSize(PreferenceManager.getDefaultSharedPreferences(context).
				getInt("font_size", PreferenceFontActivity.defaultFontSize));
	}
	
	public synchronized static void setWordBase (boolean enable){
		wordBase = enable;
	}

	public synchronized static boolean isMorphBase(){
		return morphBase;
	}

	public static void setDisplayWidth(int width)
	{
		displayWidth = width;
	}
	
	/**
	 * Loads text size from shared preferences: "text_size" element.
	 * @param context 
	 */
	public synchronized static void loadTextSize(Context context) {
		// Same lookup as loadFontSize, with defaultTextSize as the fallback.
		setTextSize(PreferenceManager.getDefaultSharedPreferences(context).
				getInt("text_size", PreferenceFontActivity.defaultTextSize));
	}
	
	public synchronized static void setMorphoLibraryLoaded (boolean enable){
		morphoLibraryLoaded = enable;
	}

	public synchronized static boolean isMainBase(){
		return mainBase;
	}

	public synchronized static void setFontSize(int size) {
		fontSize = size;
	}
	
	public synchronized static void setSoundBase (boolean enable){
		soundBase = enable;
	}

	public synchronized static boolean isWordBase(){
		return wordBase;
	}
	
	public synchronized static void setTextSize(int size) {
		textSize = size;
	}
	
	public synchronized static void setKeyFlag (boolean enable){
		keyFlag = enable;
	}

	public synchronized static boolean isMorphoLibraryLoaded(){
		return morphoLibraryLoaded;
	}

	/**
	 * Changes memory only; saveActiveListIndex or savePreferences persists it.
	 */
	public static void setActiveListIndex(int listIndex) {
		activeListIndex = listIndex;
	}
	
	public synchronized static void setSoundBaseFound (boolean found){
		soundBaseFound = found;
	}

	public synchronized static void setSoundLibraryLoaded (boolean enable){
		soundLibraryLoaded = enable;
	}

	public synchronized static boolean isInflectionBase(){
		return inflectionBase;
	}

	public synchronized static int getStorageMorph() {
		return storageMorph;
	}

	/**
	 * Persisted only when saveStartupFlag or savePreferences runs.
	 */
	public static void setStartupDone(boolean b) {
		startupDone = b;
	}
	
	public synchronized static int getStorageBase(){
		return storageBase;
	}

	public synchronized static boolean isSoundBase() {
		return soundBase;
	}

	public synchronized static boolean isSoundLibraryLoaded() {
		return soundLibraryLoaded;
	}

	public synchronized static int getStorageSound(){
		return storageSound;
	}

	public synchronized static String getSearchWord(){
		return searchWord;
	}

	public static int getDisplayWidth() {
		return displayWidth;
	}

	public static boolean isStartupDone() {
		return startupDone;
	}

	public static WordItem getCurrentWord() {
		return currentWord;
	}
	
	/**
	 * Returns the pending word once and clears it, so a second call returns null until
	 * setPendingWord runs again.
	 */
	public static WordItem takePendingWord() {
		WordItem w = pendingWord;
		pendingWord = null;
		return w;
	}

	public synchronized static Language getLanguage () {
		return language;
	}
	
	public synchronized static int getFontSize() {
		return fontSize;
	}

	public synchronized static int getTextSize() {
		return textSize;
	}

	public static int getActiveListIndex() {
		return activeListIndex;
	}

	/**
	 * Private, so within this class it is read only by savePreferences.
	 */
	private synchronized static boolean isShowLoadKeyboard() {
		return showLoadKeyboard;
	}
}
