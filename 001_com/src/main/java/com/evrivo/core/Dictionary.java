/*
 * Turns list selection, headword lookups, searches, sounds and pictures into calls on one shared
 * native engine, each made while holding the engine's monitor. Many engine reads report on the
 * engine's current list and current entry, so methods such as getPictureIndex and updateSound read
 * a word and then query it inside one synchronized(engine) block; nested blocks in helpers
 * re-enter the same reentrant lock. buildWordItem is the main path: text or index to engine
 * indexes, optional morphology, per-variant strings, sound and picture, source indices and a
 * Direction. The active morphology is chosen per call, and sound controllers come from an optional
 * SoundManager.
 */
package com.evrivo.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;

import com.libsvg.SvgRaster;
import com.evrivo.engine.IDictionaryInfo;
import com.evrivo.engine.sldExceptionInternal;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldRegistration;
import com.evrivo.morphology.jni.Native;
import com.evrivo.sound.BaseSoundController;
import com.evrivo.sound.SoundManager;
import com.evrivo.wrappers.engine.DictionaryInfo;
import com.evrivo.wrappers.engine.JNIEngine;
import com.evrivo.wrappers.engine.JNIEngine$eWordListType;
import com.evrivo.wrappers.engine.ListInfo;
import com.evrivo.wrappers.morphology.IMorphologyCore;
import com.evrivo.wrappers.morphology.JNIMorphoData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;

public class Dictionary {
    /**
     * Used for display density and icon size when scaling pictures and rasterizing SVG.
     */
    Context context;

    /* Engine connection */
    private JNIEngine engine;
    private Pattern tabPattern = Pattern.compile("\t");

    /* Morphology */
    private Morphology$MorphoBase morphology;

    /**
     * Supplies the dictionary list ids and the lists that carry additional info.
     */
    private DictManager dictManager;

    /**
     * The engine and morphology are not created here; resetSearch and resetEngine act on
     * whatever engine was passed in.
     */
    public Dictionary(Context context, JNIEngine engine, Morphology$MorphoBase morphology, DictManager dictManager) {
        this.context = context;
        this.engine = engine;
        this.morphology = morphology;
        this.dictManager = dictManager;
    }

    /**
     * Global index of the engine's current entry; buildWordItem reads it right after getWordText
     * so it refers to that word.
     */
    private int getCurrentGlobalIndex() {
        synchronized(engine){
            return engine.getCurrentGlobalIndex();
        }
    }

    /**
     * @return Ordinal number of the selected list
     */
    public final int getCurrentListIndex() {
        synchronized(engine){
            return engine.getCurrentWordList();
        }
    }

    /**
     * Select the dictionary by its index.
     * @param index index of dictionary to select
     * @return this dictionary
     */
    public final Dictionary selectList(int index) {
        // Changes the engine's current list, which every later current-list read (word total,
        // texts, direction, list type) then uses.
        synchronized(engine){
            engine.setCurrentWordlist(index);
        }
        return this;
    }
    
    public final void setCatalogPath(List path) {
        // Applies each catalog index in list order, one locked call per step; elements must be
        // non-null Integers or the cast or unboxing throws, and an empty list does nothing.
        Iterator iter = path.iterator();
        while (iter.hasNext()) {
            int index = ((Integer) iter.next()).intValue();
            setCatalog(index);
        }        
    }

    public final void setCatalog(int index) {
        synchronized (engine) {
            engine.setCatalog(index);
        }
    }

    public final IResourceProvider getResourceProvider() {
        // Created on first request and reused afterwards.
        if (resourceProvider == null)
            resourceProvider = new DictionaryImageProvider(this);
        return resourceProvider;
    }
    
    /**
     * Counterpart of setWordListIndex: this calls the engine's getRegistrationMode, that one its
     * setRegistrationMode.
     */
    public final int getIndexCount() {
        synchronized(engine){
            return engine.getRegistrationMode();
        }
    }
       
    /**
     * Returns the index of the entry that matches the word exactly, or the first
     * loosely matching index if none matches exactly.
     * @return the found index, or -1 if the word is not found
     */
    public final int findExactIndex(String toFind) {
        int result = -1;
        // The lock is held across the whole walk so the current list and its word count stay put
        // between reads; the helpers' own locks re-enter it.
        synchronized (engine) {
            int pairIndex = findWordIndexByText(toFind);
            if (pairIndex != -1) {
                String res = getWordText(pairIndex);
                // If the engine's hit does not even match loosely, result stays -1 although an
                // index was found.
                if (getCompareResult(toFind, res) == 0) {
                    result = pairIndex;
                    boolean match = false;
                    // Walks forward over neighbouring entries that still match loosely and stops
                    // at the first exact match. Example: findWordIndexByText returns 10, which
                    // matches toFind loosely but not exactly; 11 matches loosely, 12 exactly, so
                    // 12 is returned. If the list end or a loosely different entry comes first,
                    // the answer falls back to pairIndex.
                    while (true) {
                        if (compareWords(res, toFind) == 0) {
                            match = true;
                            break;
                        }
                        result++;
                        // Bounds check against the current list's word total before reading the
                        // next entry.
                        if (result >= getWordTotal())
                            break;
                        res = getWordText(result);
                        if (getCompareResult(res, toFind) != 0)
                            break;
                    }
                    if (!match)
                        result = pairIndex;
                }
            }
        }
        return result;
    }
        
    public final void setSpeexBuffer(byte[] data, int size){
        synchronized(engine){
        	engine.setSpeexBuffer(data, size);
        }
    }
    
    /**
     * Static: uses a new registration object per call rather than the engine; a null number
     * returns false before one is made.
     */
    public static boolean registerSerial(String number) {
        if (number == null)
            return false;
        sldRegistration packer = new sldRegistration();
        boolean result = packer.registerSerialNumber(number, "A1");
        return result;
    }
    
    public final boolean hasMultipleDictionaries(){
       // Counts DictManager's dictionary lists, not the engine's lists; true only for more than
       // one.
       return dictManager.getDictionaryLists().size() > 1;
    }
    
    /**
     * Source-language code of a list, passed through Utils.swapBytes into the packed form that
     * getActiveMorpho compares with Language.getPackedCode.
     */
    private int getLanguageId(int listIndex) {
        synchronized (engine) {
            return Utils.swapBytes(engine.getListInfo(listIndex).getFromLanguageCode());
        }
    }

    /**
     * Target-language counterpart of getLanguageId, swapped the same way.
     */
    public final int getSecondLanguageId(int listIndex) {
        synchronized (engine) {
            return Utils.swapBytes(engine.getListInfo(listIndex).getToLanguageCode());
        }
    }
    
    public final int getWordTotal() {
        synchronized(engine){
            return engine.getNumberOfWords();
        }    
    }
    
    /**
     * buildWordItem uses this for the search-results list, to map an entry back to the list it
     * came from.
     */
    public final int getRealListIndex(int index) {
        synchronized(engine){
            return engine.getRealListIndex(index);
        }     
    }
    
    /**
     * Companion of getRealListIndex: the entry's index within that source list.
     */
    public final int getRealGlobalIndex(int index){
        synchronized(engine){
            return engine.getRealGlobalIndex(index);
        }     
    }
    
    public final int getFirstIndex() {
        synchronized(engine){
            return engine.getFirstIndex();
        }    
    }
    
    /**
     * Type of the list currently selected in the engine; buildWordItem compares it with
     * eWordListType_RegularSearch.
     */
    public final JNIEngine$eWordListType getCurrentListType() {
        return getWordListType(getCurrentListIndex());
    }
    
    private JNIEngine$eWordListType getWordListType(int listIndex) {
        synchronized (engine) {
            return engine.getListInfo(listIndex).getType();
        }
    }
    
    public final boolean isSeparator(int symbol) {
        synchronized (engine) {
            return engine.isSeparator(symbol);
        }
    } 
    
    public final boolean isAvailable(int listIndex) {
        synchronized (engine) {
            // Valid indexes run from 0 to getNumberOfLists()-1; a negative index returns false
            // without calling the engine.
            return listIndex >= 0 && listIndex < engine.getNumberOfLists();
        }
    }
    
    public final boolean hasDirection(String direction) {
        synchronized (engine) {
            return engine.hasDirection(direction);
        }
    }
    
    public final boolean switchDirection(String text) {
        synchronized (engine) {
            // Lets the engine choose a direction from the text; searchWord calls it before the
            // lookup.
            return engine.switchDirection(text);
        }
    }
    
    public final int getDictionaryIdOf(String direction) {
        synchronized (engine) {
            return engine.getDictionaryIdOf(direction);
        }
    }
    
    public final ArrayList getCurrentPath() {
        synchronized (engine) {
            return engine.getCurrentPath();
        }
    }
    
    public final String getDictionaryVersion() {
        synchronized (engine) {
            // Joins major and minor with a dot, e.g. 3 and 12 give "3.12".
            return engine.getDictionaryMajorVersion() + "." + engine.getDictionaryMinorVersion();
        }
    }
   
    public final int getWordIdOf(String headword) {
        // Same engine call as findWordIndexByText.
        synchronized (engine) {
            return engine.getWordByText(headword);
        }
    }

    public final int getEntryIdOf(String headword) {
        synchronized (engine) {
            return engine.getEntryId(headword);
        }
    }
    
    public final int getWordCountOf(String headword) {
        synchronized(engine){
            return engine.getWordCount(headword);
        }
    }
    
    public final int playSoundByIndex(int index, int mode) {
        synchronized(engine){
            return engine.playSoundByIndex(index,mode);
        }    
    }
    
    private int getCurrentSoundIndex() {
        synchronized(engine){
            return engine.getCurrentWordSoundIndex();
        }
    }
    
    /**
     * Locks this Dictionary and then the engine, the same order getIcon uses.
     */
    public final synchronized byte[] getWordImage(int index) {
        synchronized (engine) {
            return engine.getWordPicture(index);
        }
    }
    
    public final boolean matchesWord(String enteredText, String wordText) {
        // Empty entered text never matches; otherwise an empty word text, an equal string, or a
        // proper prefix of the entered text that compares equal counts as a match.
        if (!TextUtils.isEmpty(enteredText)) {
            if (TextUtils.isEmpty(wordText))
                return true;
            if (enteredText.equals(wordText))
                return true;
            if (getCommonPrefixLength(enteredText, wordText) > 0)
                return true;
        }
        return false;
    }
    
    /**
     * Loose comparison used by findExactIndex and getCommonPrefixLength; 0 means equal.
     */
    public final int getCompareResult(String enteredText, String wordText) {
        synchronized (engine) {
            return engine.compareStringsIgnoreCase(enteredText, wordText);
        }
    }

    /**
     * Scroll position of cardName within the current list.
     */
    public final int getIndexByName(String cardName) {
        synchronized(engine){
            return engine.getScrollIndex(getCurrentListIndex(),cardName);
        }      
    }
    
    /**
     * Builds a wildcard search query, handing over the active morphology's native handle, or null
     * when there is none.
     */
    public final String getMorphoText(String str, int dir) {
        return getEngineString(str, dir, getNativeMorpho());
    }
    
    public final String getWordText(int index) {
        synchronized(engine){
            // Reads variant 0 of the entry; null when the current list lacks that variant.
            return getWordString(index, 0);
        }
    }
    
    public final void setListIndex(int index) {
        synchronized(engine){
            // Clears the previous translation before translating the new index.
            engine.clearTranslate();
            engine.translateWord( index );
        }
    }
    
    /**
     * Writes the engine's registration mode; getIndexCount calls the matching getter.
     */
    public final void setWordListIndex(int wordListID) {
        synchronized (engine) {
            engine.setRegistrationMode(wordListID);
        }
    }
    
    private String getEngineString(String req, int dir, Object morphoObj) {
        synchronized (engine) {
            return engine.prepareWildCardSearchQuery(req, dir, morphoObj);
        }
    }

    private String getEngineText(String req, int dir, Object morphoObj) {
        synchronized (engine) {
            return engine.prepareFullTextSearchQuery(req, dir, morphoObj);
        }
    }

    /**
     * Maps a variant type to the current list's real variant index, or -1 when the list has none.
     */
    private int getEngineIndex(int eventId) {
        synchronized (engine) {
            return engine.getRealVariantIndexByTypeVariant(eventId);
        }
    }

    private String getWordString(int index, int column) {
        // A missing variant yields null without reading the entry, so buildWordItem's fields stay
        // null for such lists.
        int eventId = getEngineIndex(column);
        if (eventId == -1) {
            return null;
        } else {
            synchronized (engine) {
                return engine.getWordByIndex(index, eventId);
            }
        }
    }

    private String getLabel(int index) {
        synchronized (engine) {
            String text;
            // The label is variant 4 of the current list's info; an empty value falls back to the
            // current direction's ISO pair such as "en-fr".
            ListInfo info = engine.getListInfo(getCurrentListIndex());
            text = info.getWord(4, index);
            if( TextUtils.isEmpty(text) )
                text = getCurrentDirection().getCode();
            return text;
        }
    }
    
    private String getDirectionString(int listIndex) {
        synchronized (engine) {
            return engine.getMixedLanguages(listIndex);
        }
    }

    private BitmapDrawable getIconDrawable(int index) {
        // -1 means no picture and returns null before taking the lock.
        if (index == -1) {
            return null;
        }
        synchronized(engine){
            // getDimension already gives the icon size in pixels; the density is passed alongside
            // for the engine's scaling.
            float scale = context.getResources().getDisplayMetrics().density;
            int width = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);
            return engine.getScaledWordPicture(index, width, scale);
        }
    }

    /**
     * Locks this Dictionary before the engine, like getWordImage.
     */
    public final synchronized BitmapDrawable getIcon(int index) {
        return getIconDrawable(index);
    }

    /**
     * Renders SVG data to a PNG of the given size in dp.
     * Returns the data unchanged if the size is not positive or the SVG cannot be parsed.
     */
    static byte[] rasterizeSvg(Dictionary dictionary, byte[] data, int width, int height) {
        // Non-positive sizes skip rasterizing and return the input bytes.
        if (width > 0 && height > 0) {
            float density = dictionary.context.getResources().getDisplayMetrics().density;
            // Sizes are in dp: width 24 at density 2.0 gives 48 pixels, truncated by the int cast.
            int pixelWidth = (int) (width * density);
            int pixelHeight = (int) (density * height);
            // The SVG bytes are decoded as UTF-8 text before parsing.
            String svg = EncodingUtils.getString(data, "utf-8");
            long svgHandle = SvgRaster.svgAndroidCreate();
            // A non-zero parse result counts as failure: only a warning is logged and data is
            // returned unchanged.
            if (SvgRaster.svgAndroidParseBuffer(svgHandle, svg) != 0) {
                Log.w("EvriVo", "SvgImage cannot decode");
            } else {
                SvgRaster.svgAndroidSetAntialiasing(svgHandle, true);
                Canvas canvas = new Canvas();
                Bitmap bitmap = Bitmap.createBitmap(pixelWidth, pixelHeight, Bitmap.Config.ARGB_8888);
                canvas.setBitmap(bitmap);
                // Renders into the full canvas area, from 0,0 to the bitmap's width and height.
                SvgRaster.svgAndroidRenderToArea(svgHandle, canvas, 0, 0, canvas.getWidth(), canvas.getHeight());
                if (bitmap != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 does not change the output; the
                    // PNG bytes replace data.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    data = stream.toByteArray();
                }
            }
        }
        return data;
    }

    /**
     * Reads variant 6 of a word in a given list, not the current one; getLanguageOf and
     * buildWordItem use it as the word's language code in mixed lists.
     */
    private String getWordLanguageCode(int listIndex, int wordIndex) {
        int eventId = getEngineIndex(6);
        if (eventId == -1) {
            return null;
        } else {
            synchronized (engine) {
                return engine.getWordByIndexByListIndex(wordIndex, listIndex, eventId);
            }
        }
    }

    /**
     * Static helper for the morphology core's dictionary info, where getActiveMorpho reads the
     * language name.
     */
    private static IDictionaryInfo getDictionaryInfo(Morphology$MorphoBase morphology) {
        return morphology.getCore().getDictionaryInfo();
    }
    
    public final String getLabelAt(int index) {
        return getLabel(index);
    }

    public final Language getLanguageOf(WordItem word) {
        synchronized (engine) {
            final int wordEngineIndex = word.getSourceWordIndex();
            final int listIndex = word.getSourceListIndex();
            // For lists the engine reports as mixed, the word's own language code decides;
            // otherwise the list's source-language code does.
            if (isPairIndex(listIndex)) {
                String code = getWordLanguageCode(listIndex, wordEngineIndex);
                return Language.fromLangCode(code);
            } else {
                int code = getLanguageId(listIndex);
                return Language.fromPackedCode(code);
            }
        }
    }
    
    public final void resetEngine() {
        synchronized (engine) {
            // Passing -1 to setCatalog acts as a reset of the engine's word state.
            engine.setCatalog(-1);
        }
    }
    
    public final void resetSearch() {
        synchronized (engine){
            engine.resetSearch();
        }
    }
    
    public final ArrayList getStyleInfo() {
        synchronized (engine) {
            return engine.getStyleInfo();
        }
    }
    
    public final DictionaryInfo getEngineInfo() {
        synchronized (engine) {
            return engine.getDictionaryInfo();
        }
    }
    
    public final int getPairCount(){
        return engine.getPairCount();
    }
    
    /**
     * Source-language code of the current list, in the packed form getActiveMorpho compares with.
     */
    public final int getCurrentLanguageId() {
        final int listId = getCurrentListIndex();
        return getLanguageId(listId);
    }
     
    /**
     * The index and both codes are read under one lock so they describe the same list.
     */
    public final Direction getCurrentDirection() {
        synchronized(engine){
            int listIndex = getCurrentListIndex();
            return new Direction(
    				Utils.swapBytes(engine.getListInfo(listIndex).getFromLanguageCode()),
    				Utils.swapBytes(engine.getListInfo(listIndex).getToLanguageCode()));
        }
    }
    
    public final ListInfo getCurrentListInfo() {
        synchronized(engine){
            return engine.getListInfo(getCurrentListIndex());
        }
    }
    
    public final boolean isLoaded(){
        synchronized (engine) {
            return engine.isLoaded();
        }
    }

    /**
     * Lower-cases both strings with the default locale and compares lexicographically, so "Cat"
     * and "cAT" give 0; a null argument throws.
     */
    public int strWCMP(String engMean, String typedWord) {
        return engMean.toLowerCase().compareTo(typedWord.toLowerCase());
    }
    
    public final int findListIndex(String name) {
        synchronized (engine) {
            return engine.findListIndex(name);
        }
    }
    
    private IResourceProvider resourceProvider;
    
    /**
     * If word is in the current dictionary, returns the word's entry index.
     * If not function returns -1 
     */
    public final int findWordIndexByText(String wordText) {
        // Besides returning the index, the lookup moves the engine's current word;
        // fixTranslateIndexIfNeeded calls it only for that, then reads the sound index.
        synchronized(engine){
            return engine.getWordByText(wordText);
        }
    }
    
    public final int findWordIndexIn(int listIndex, int engineIndex, int wordIndex) {
        synchronized(engine){
            return engine.findWordIndexIn(listIndex,engineIndex,wordIndex);
        }
    }

    public final boolean hasHierarchy(int index) {
        synchronized(engine){
            return engine.hasHierarchy(index);
        }
    }

    public final boolean hasPrefix(String wordText) {
        synchronized(engine){
            return engine.isSerialCorrect(wordText);
        }
    }
    
    /**
     * buildWordItem and getLanguageOf read per-word language codes when this is true.
     */
    public final boolean isPairIndex(int listIndex) {
        synchronized(engine){
            return engine.isMixedList(listIndex);
        }
    }
    
    /**
     * @return length of the shortest prefix of enteredText that matches wordText, or 0
     */
    public final int getCommonPrefixLength(String enteredText, String wordText){
        // Null or empty inputs give 0.
        if( TextUtils.isEmpty(enteredText) || wordText == null )
            return 0;
        if( TextUtils.isEmpty(wordText))
            return 0;
        // Tries prefix lengths 1 to N-1 in turn and returns the first whose prefix compares equal
        // to wordText; for "cats" that is lengths 1, 2 and 3. The full text is not tried, so if
        // nothing matches, start reaches N and 0 is returned, and one-character input always
        // yields 0.
        int start = 1;
        int compare = 1;
        final int N = enteredText.length();
        while( start < N ) {
            compare = getCompareResult( enteredText.substring(0, start), wordText );
            if( compare == 0 )
                break;
            start++;
        }
        if( start != N )
            return start;
        return 0;
    }
    
    /**
     * @return the first list id that differs from curId, or curId if there is none
     */
    public final int getFirstOther(int curId){
        // Comparing an Integer with the int curId unboxes it, so the test is by value.
        for( Integer id : (List<Integer>) dictManager.getDictionaryLists() ){
            if( id != curId )
                return id;            
        }
        return curId;
    }
    
    private SoundManager soundManager;
    
    /**
     * The sound manager methods lock this Dictionary; while the manager is null the controller
     * getters return null.
     */
    public final synchronized void setSoundManager(SoundManager soundManager) {
        this.soundManager = soundManager;
    }
     
    public final synchronized BaseSoundController getSoundController(int lang) {
        return (soundManager != null) ? soundManager.getController(lang) : null;
    }
    
    public final synchronized BaseSoundController getCurrentSoundController() {
        // Picks the controller for the current list's source language.
        return (soundManager != null) ? soundManager.getController( getCurrentLanguageId()) : null;
    }
    
    /**
     * Fallback when the engine reports no sound index: asks the current controller, or gives -1
     * when there is none.
     */
    private int findSoundIndex(WordItem wordItem, String russianWord) {
        final BaseSoundController soundController = getCurrentSoundController();
        return (soundController != null) ? soundController.findSoundIndex(wordItem, russianWord) : -1;
    }
    
    public final int indexOfString(String wordText, int startPos, int listIndex) {
        synchronized (engine) {
            return engine.indexOfString(wordText, startPos, listIndex);
        }
    }
    
    /**
     * Exact comparison that findExactIndex uses to choose among loose matches.
     */
    public final int compareWords(String wordOne, String wordTwo) {
        synchronized (engine) {
            return engine.compareStrings(wordOne, wordTwo);
        }
    }
    
    private int getPictureIndex(int index) {
        synchronized(engine){
            // Called only for its side effect: reading the word moves the engine's current entry,
            // which getCurrentWordPictureIndex then reports. Both calls must stay under the same lock.
            getWordText(index);
            return engine.getCurrentWordPictureIndex();
        }
    }

    /**
     * Null or empty text returns null before touching the engine; guessIndex -1 makes
     * buildWordItem look the text up.
     */
    public final WordItem searchWord(String wordText, boolean load) {
        if (TextUtils.isEmpty(wordText))
            return null;
        switchDirection(wordText);
        return buildWordItem(wordText, -1, load);
    }

    /**
     * A guessIndex other than -1 is taken as the item index and skips the text lookup.
     */
    public final WordItem lookupWord(String wordText, int guessIndex, boolean load) {
        return buildWordItem(wordText, guessIndex, load);
    }

    public final WordItem buildMorphoItem(int index, MorphoState state) {
        // Built from the index alone, with no text and no morphology load; the fields below then
        // overwrite text, indexes and morphology.
        WordItem wordItem = buildWordItem(null, index, false);
        wordItem.setEngineIndex(index);
        wordItem.setText(state.text);
        // Entries present in the dictionary use state.index; otherwise the translation's index is
        // used.
        int engineIndex = state.hasEntry ? state.index : state.translateIndex;
        wordItem.setIndex(engineIndex);
        wordItem.setListIndex(getCurrentListIndex());
        // Stores a new MorphoState built from state, so setting startIndex below changes that
        // object and not the caller's.
        wordItem.setMorphoState(new MorphoState(state));

        updateSound(wordItem);

        // startIndex becomes the item's index for dictionary entries; for translations it comes
        // from the first translated form, and it stays as built when translateIndex is -1.
        if (state.hasEntry) {
            wordItem.getMorphoState().startIndex = wordItem.getIndex();
        } else if (state.translateIndex != -1 ) {
            fixTranslateIndexIfNeeded(wordItem, state);
        }
        return wordItem;
    }

    // Uses the first translated form to find the start index of the morpho state
    private void fixTranslateIndexIfNeeded(WordItem wordItem, MorphoState state) {
        // Only the first form marked translate is used; the loop breaks after it.
        for (int i = 0; i < state.forms.length; i++) {
            if (state.forms[i].translate) {
                int currentIndex;
                MorphoState s = wordItem.getMorphoState();
                // Accents are removed before the engine lookup.
                String word = Utils.removeAccents(state.forms[i].word);
                // Lookup and sound read share one lock so the sound index belongs to that word;
                // the lookup's return value is discarded.
                synchronized (engine) {
                    findWordIndexByText(word);
                    currentIndex = getCurrentSoundIndex();
                }
                // -1 from the engine falls back to the sound controller's search.
                if (currentIndex == -1) {
                    currentIndex = findSoundIndex(wordItem, word);
                }
                s.startIndex = currentIndex;
                break;
            }
        }
    }

    private WordItem buildWordItem(String wordText, int guessIndex, boolean load) {
        WordItem wordItem = new WordItem();
        // Starts from the current list and the caller's guessed index.
        wordItem.setListIndex( getCurrentListIndex());
        wordItem.setIndex(guessIndex);
        if (wordText != null) {
            wordItem.setText(wordText);
            
            // Only without a guess is the text resolved: the engine index comes from the direct
            // lookup and the item index from findExactIndex, which differ when an exact match
            // follows a loose one.
            if (-1 == guessIndex) {
                int index = findWordIndexByText(wordText);
                wordItem.setEngineIndex(index);
                wordItem.setIndex(findExactIndex(wordText));
            }
            
        } 
        // With an engine index, the stored text is replaced by the engine's own text for that
        // entry.
        if (wordItem.getEngineIndex() != -1) {
            wordItem.setText(getWordText(wordItem.getEngineIndex()));
        }

        // With no text from the caller or the engine there is nothing to build, so null is
        // returned.
        if (wordItem.getText() == null) {
            return null;
        }

        // Loading asks the active morphology for the word's state; with no engine entry but a
        // translation index, that index becomes the item index.
        if (load) {
            try {
                if (false) {
                    throw (sldExceptionResource) null;
                }
                if (false) {
                    throw (sldExceptionInternal) null;
                }
                final MorphoState morphoState = getMorphoState(wordItem.getText());
                wordItem.setMorphoState(morphoState);
                if (wordItem.getEngineIndex() == -1 && (wordItem.getMorphoState() != null && wordItem.getMorphoState().translateIndex != -1)) {
                    wordItem.setIndex(wordItem.getMorphoState().translateIndex);
                    wordItem.setText(getWordText(wordItem.getEngineIndex()));
                }
            } catch (sldExceptionResource e) {
                e.printStackTrace();
            } catch (sldExceptionInternal e) {
                e.printStackTrace();
            }
        }
        // Variants 3, 4, 5, 1 and 6 fill html, image, image info, info and wav info; each is null
        // when the list lacks that variant.
        wordItem.setHtml(getWordString(wordItem.getEngineIndex(), 3));
        wordItem.setImage(getWordString(wordItem.getEngineIndex(), 4));
        wordItem.setImageInfo(getWordString(wordItem.getEngineIndex(), 5));
        wordItem.setInfo(getWordString(wordItem.getEngineIndex(), 1));
        wordItem.setWavInfo(getWordString(wordItem.getEngineIndex(), 6));
        
        // Sound, picture, hierarchy and additional-info values below all refer to the engine index
        // resolved above.
        updateSound(wordItem);
        // The picture index of the engine's current entry is stored as the entry index.
        wordItem.setEntryIndex(getPictureIndex(wordItem.getEngineIndex()));
        wordItem.setHasWord(hasHierarchy(wordItem.getEngineIndex()));
        final int listIndex = wordItem.getListId();
        // The additional-info flag is membership of the item's list id in DictManager's
        // additional-info lists.
        final boolean hasAdditional = dictManager.getAdditionalInfoLists().contains(listIndex);
        wordItem.setHasAdditionalInfo(hasAdditional);
        wordItem.setPath(getCurrentPath());
        wordItem.setListType(getCurrentListType());
        wordItem.setSearchType(getCurrentListType());
        // Outside the search-results list, the word is read again so the engine's current global
        // index is its own, and the source list is the current one.
        if (getCurrentListType() != JNIEngine$eWordListType.eWordListType_RegularSearch) {
            synchronized (engine) {
                // Reading the word makes it the engine's current word, whose index the next line
                // reads.
                getWordText(wordItem.getEngineIndex());
                wordItem.setSourceWordIndex(getCurrentGlobalIndex());
            }
            wordItem.setSourceListIndex(getCurrentListIndex());
        } else {
            // Search results are mapped back to the list and index they came from.
            int engineIndex = wordItem.getEngineIndex();            
            wordItem.setSourceListIndex( getRealListIndex(engineIndex));
            wordItem.setSourceWordIndex( getRealGlobalIndex(engineIndex));
        }

        final int sourceListIndex = wordItem.getSourceListIndex();
        Direction currentDirection = null; 
        // In mixed lists the direction runs from the word's language to the other language of the
        // pair: with English and French, a French word gives French to English and an English word
        // gives English to French.
        if (isPairIndex(sourceListIndex)) {
            
            final String fromText = getWordLanguageCode(sourceListIndex, wordItem.getSourceWordIndex() );                
            final String toText = getDirectionString(sourceListIndex);
            if (fromText != null && toText != null) {
                final Direction direction = new Direction(getDirectionString(sourceListIndex));         
                final Language from = Language.fromLangCode(fromText);
                final Language to = direction.getFrom() == from ? direction.getTo() : direction.getFrom();
                currentDirection = new Direction(from, to);
            }
        }               
        // Non-mixed lists, or missing codes, use the source list's own from and to languages.
        if (currentDirection == null)
            currentDirection = new Direction(getLanguageId(sourceListIndex), getSecondLanguageId(sourceListIndex));
        wordItem.setDirection(currentDirection);

        return wordItem;
    }

    public final void updateSound(WordItem wordItem) {
        int index;
        // Reading the word makes it current, so the engine's sound index refers to it; both calls
        // stay under one lock.
        synchronized (engine) {
            getWordText(wordItem.getEngineIndex());
            index = getCurrentSoundIndex();
        }
        
        // -1 from the engine falls back to the controller's search on the item's text.
        if (index == -1) {
            index = findSoundIndex(wordItem, wordItem.getText());
        }
        wordItem.setSoundIndex(index);
    }

    /**
     * Only a JNIMorphoData core yields a native handle; any other core, or no active morphology,
     * gives null, which the query builders receive as it is.
     */
    private Native getNativeMorpho() {
        Native nativeMorpho = null;
        Morphology$MorphoBase morphoBase = getActiveMorpho();
        if (morphoBase != null) {
            IMorphologyCore morphoData = morphoBase.getCore();
            if (morphoData != null && morphoData instanceof JNIMorphoData) {
                nativeMorpho = ((JNIMorphoData) morphoData).getNative();
            }
        }
        return nativeMorpho;
    }
    
    /**
     * Null when no morphology matches the current language; otherwise lookup also receives this
     * Dictionary.
     */
    public final MorphoState getMorphoState(String wordText) {
        Morphology$MorphoBase morphoBase = getActiveMorpho();
        return morphoBase != null ? morphoBase.lookup(wordText,this) : null;
    }
    
    public final IDictionaryInfo getDictionaryInfoFromMorpho() {
        Morphology$MorphoBase activeMorpho = getActiveMorpho();
        return activeMorpho != null ? getDictionaryInfo(activeMorpho) : null;
    }
    
    /**
     * @return the morphology (or its paired one) whose language matches the current list, or null
     */
    public final Morphology$MorphoBase getActiveMorpho() {

        // A missing or not-ready morphology gives null.
        if (morphology == null || !morphology.isReady())
            return null;
        // Text (-1, 7) of the morphology's dictionary info is read as an English language name and
        // compared by packed code with the current list's source language. Example: main
        // morphology German, next English, English source list: the next one is returned.
        String langName = getDictionaryInfo(morphology).getText(-1, 7);
        Language lang = Language.fromEnglishName(langName); 
        if (lang.getPackedCode() == getCurrentLanguageId()) {
            return morphology;
        } else {
            // Only one alternative is checked, the next morphology, and it must be ready too.
            if (morphology.getNext() == null || !morphology.getNext().isReady()) {
                return null;
            }
            langName = getDictionaryInfo(morphology.getNext()).getText(-1, 7);
            lang = Language.fromEnglishName(langName); 
            if (lang.getPackedCode() == getCurrentLanguageId()) { 
                return morphology.getNext();
            } else {
                return null;
            }
        }
    }
    
    /**
     * Full-text counterpart of getMorphoText.
     */
    public final String getMorphoTextForWord(String wordText, int dir){
        return getEngineText(wordText, dir, getNativeMorpho());
    }

    /* Searches: each runs on the current list, fills the engine's search-results list and
     * returns the number of results. */

    public final int searchWildCard(String pattern) {
        synchronized (engine) {
            return engine.doWildCardSearch(pattern);
        }
    }

    public final int searchFuzzy(String text, int mode, int flags) {
        synchronized (engine) {
            return engine.doFuzzySearch(text, mode, flags);
        }
    }

    public final int searchAnagram(String text) {
        synchronized (engine) {
            return engine.doAnagramSearch(text);
        }
    }

    public final int searchSpelling(String text) {
        synchronized (engine) {
            return engine.doSpellingSearch(text);
        }
    }

    public final int searchFullText(String text) {
        synchronized (engine) {
            return engine.doFullTextSearch(text);
        }
    }

    /**
     * The index in listId that a link of the given type points at, or -1 when that list does not
     * hold it.
     */
    public final int findNavigationTarget(int listId, int position, int type) {
        synchronized (engine) {
            return engine.getIdByLink(listId, position, type);
        }
    }

    /**
     * Registers the base with a serial number; true when the engine accepts it.
     */
    public final boolean hasDir(String serial) {
        synchronized (engine) {
            return engine.registerDictionary(serial);
        }
    }

    /**
     * The list that the searches put their results in; -1 when the base has none.
     */
    public final int getSearchListIndex() {
        // Checks lists in order under one lock, so the list count cannot change during the scan.
        synchronized (engine) {
            for (int i = 0; i < engine.getNumberOfLists(); i++) {
                if (getWordListType(i) == JNIEngine$eWordListType.eWordListType_RegularSearch) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Fills the search-results list with up to maxCount words of the current list that are near
     * text (a fuzzy search allowing edits changes), and selects it.
     */
    public final void fillWordList(String text, int maxCount, int edits) {
        synchronized (engine) {
            // Search and switch to the results list happen under one lock, so the list selected is
            // the one just filled.
            engine.doFuzzySearch(text, maxCount, edits);
            engine.setCurrentWordlist(getSearchListIndex());
        }
    }

    /**
     * Whether this base may use the network: only a registered base may.
     */
    public final boolean canUseNetwork() {
        synchronized (engine) {
            return engine.isDictionaryRegistered();
        }
    }

    public final boolean containsWord(String headWord){
        // A word counts as present only when findExactIndex returns an index whose text matches at
        // least loosely.
        return findExactIndex(headWord) != -1;
    }
}
