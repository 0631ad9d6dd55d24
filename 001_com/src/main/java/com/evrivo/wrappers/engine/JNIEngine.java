/*
 * Wraps one Native instance behind the IEngine interface. Most methods pass the instance id from
 * getHandle as the first argument to the matching native call and return its result unchanged.
 * open normalises the directory paths, turns a nonzero native result into an unchecked exception
 * and sets the opened flag that isLoaded reports. Higher-level helpers build on the primitives:
 * list lookups walk every list through ListInfoImpl wrappers, and findWordIndexIn and
 * indexOfString select another word list, read from it, then select the previous list again. Calls
 * such as getNumberOfWords and getWordByText act on whichever list is current, so that selection
 * is shared state across all callers.
 */
package com.evrivo.wrappers.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import com.evrivo.core.Direction;
import com.evrivo.core.Utils;
import com.evrivo.jni.engine.Native;

import java.util.ArrayList;

public class JNIEngine implements IEngine {

    /**
     * Package-private so ListInfoImpl can call header queries such as getListHeaderInt directly.
     * It is assigned once, in the constructor.
     */
    Native nativeEngine;

    /**
     * Set to true only after the native open returns 0. close does not clear it, so isLoaded stays
     * true after close.
     */
    private boolean opened;

    /**
     * constructor.
     */
    public JNIEngine() {
        // Fields start as null, so this check passes on every construction and each engine gets
        // its own Native object.
        if (nativeEngine == null) {
            nativeEngine = new Native();
        }
    }

    public final int setCurrentWordlist(final int selectedIndex) {
        return nativeEngine.setCurrentWordlist(getHandle(), selectedIndex);
    }

    public final int getScrollIndex(final int listIndex,
            final String pElemChanged) {
        return nativeEngine.getScrollIndex(getHandle(), listIndex,
                pElemChanged);
    }

    public final int doFuzzySearch(final String word, int mode, final int flags) {
        return nativeEngine.doFuzzySearch(getHandle(), word, mode, flags);
    }

    public final int compareStrings(final String first,
            final String second) {

        return nativeEngine.strCmpA(first, second);
    }

    /**
     * The base size is the source width when both sides fit within zoom, otherwise zoom itself;
     * the result is always square. For example, an 80x60 picture with zoom 100 and scale 1.5 gives
     * base 80 and a 120x120 bitmap, while 200x50 with zoom 100 and scale 1 gives 100x100. If the
     * bytes cannot be decoded, BitmapFactory returns null and the getWidth call throws a
     * NullPointerException.
     */
    public final BitmapDrawable getScaledWordPicture(int pictureIndex,
            int zoom, float scale) {
        byte[] wordPicture = nativeEngine
                .getWordPicture(getHandle(), pictureIndex, 100);
        // A missing picture yields null rather than an empty drawable, so callers must check the
        // result.
        if (wordPicture == null) {
            return null;
        }

        // initial bitmap
        Bitmap src = BitmapFactory.decodeByteArray(wordPicture, 0, wordPicture.length);

        // size of target picture
        // if size of picture is less than zoom - leave as is
        float baseSize = (src.getWidth() <= zoom && src.getHeight() <= zoom) ? src.getWidth() : zoom;
        // scale multiplies the base size, the cast truncates. Example: 64 * 1.5 gives 96, and 40 *
        // 0.33 = 13.2 gives 13. A result of 0 or less makes createScaledBitmap throw.
        int dim = (int) (baseSize * scale);

        // scale bitmap with target size
        Bitmap tbmp = Bitmap.createScaledBitmap(src, dim, dim, true);

        // The source is only needed until the scaled copy exists, so it is freed right away
        // instead of waiting for GC; when no scaling was needed, the copy is the source itself.
        if (tbmp != src) {
            src.recycle();
        }

        // create drawable (simple)
        return new BitmapDrawable(tbmp);
    }

    public final String getWordByIndex(int globalIndex, int variant) {
        return nativeEngine.getWordByIndex(getHandle(), globalIndex, variant);
    }

    public final String getWordByIndexByListIndex(int wordIndex,
            int listIndex, int variant) {
        return nativeEngine.getWordByIndexByListIndex(getHandle(), wordIndex,
                listIndex, variant);
    }

    public final String prepareFullTextSearchQuery(String query, int flags,
            Object morphology) {
        return nativeEngine.prepareQueryForFullTextSearch(getHandle(), query,
                flags, morphology);
    }

    /**
     * This passes the current handle to the native close but leaves nativeEngine and opened
     * unchanged.
     */
    public final void close() {
        if (nativeEngine != null)
            nativeEngine.close(getHandle());
    }

    public final void setHandler(Handler pHandler) {
        nativeEngine.setHandler(pHandler);
    }

    public final void setCallback(IJNICallback callback) {
        nativeEngine.setCallback(callback);
    }

    /** {@inheritDoc} */
    @Override
    public final void open(String resourceDir, String fileName,
            String dictionaryDir) {
        // A trailing slash is added to both directories, so "res" becomes "res/" while "res/" is
        // left alone; fileName is passed unchanged. A null directory throws a NullPointerException
        // here, which the catch rethrows.
        try {
            if (!resourceDir.endsWith("/")) {
                resourceDir += "/";
            }
            if (!dictionaryDir.endsWith("/")) {
                dictionaryDir += "/";
            }
            int er = nativeEngine.open(resourceDir, fileName, getHandle(), dictionaryDir);
            // A nonzero native result becomes an exception whose message is "errorId = " plus the
            // code, and opened stays false.
            if (er != 0) {
                throw new Exception("errorId = " + er);
            }
            opened = true;
        } catch (Throwable e) {
            // rethrow never returns. The throw keyword only tells the compiler this branch ends,
            // and the caught throwable propagates unwrapped.
            throw rethrow(e);
        }

    }

    public final void setSpeexBuffer(byte[] speexBuffer, int size) {
        nativeEngine.setSpeexBuffer(speexBuffer, size);
    }

    public final boolean registerDictionary(String key) {
        return nativeEngine.registerDictionary(getHandle(), key);
    }

    public final int getHandle() {
        return nativeEngine.getInstanceId();
    }

    public final int setCatalog(int nCatalog) {
        return nativeEngine.setCatalog(getHandle(), nCatalog);
    }

    public final int playSoundByIndex(int soundIndex, int mode) {
        return nativeEngine.playSoundByIndex(getHandle(), soundIndex, 1, -1, mode);
    }

    public final int getIdByLink(int listIndex, int index, int type) {
        return nativeEngine.getIdByLink(getHandle(), listIndex, index,
                type);
    }

    public final int getWordByText(String text) {
        return nativeEngine.getWordByText(getHandle(), text);
    }

    public final int compareStringsIgnoreCase(String first,
            String second) {
        return nativeEngine.strICmp(first, second, getHandle());
    }

    public final String prepareWildCardSearchQuery(String word, int type,
            Object morphology) {
        return nativeEngine.prepareQueryForWildCardSearch(getHandle(), word,
                type, morphology);
    }

    public final int getNumberOfLists() {
        return nativeEngine.getNumberOfList(getHandle());
    }

    public final int doWildCardSearch(String query) {
        return nativeEngine.doWildCardSearch(getHandle(), query, 400);
    }

    /**
     * Unlike its neighbours, this passes no handle, so it reads through getHeader without naming
     * this engine instance.
     */
    public final String getDictionaryWord(int property, int language) {
        return nativeEngine.getHeader(property, language);

    }

    public final boolean hasHierarchy(int key) {
        return nativeEngine.hasHierarchy(getHandle(), key);
    }

    public final int getNumberOfWords() {
        return nativeEngine.getNumberOfWords(getHandle());
    }

    public final int doAnagramSearch(String word) {
        return nativeEngine.doAnagramSearch(getHandle(), word);
    }

    public final boolean isListSorted(int nList) {
        return nativeEngine.isListSorted(getHandle(), nList);
    }

    public final int getCurrentWordList() {
        return nativeEngine.getCurrentWordList(getHandle());
    }

    public final int doSpellingSearch(String word) {
        return nativeEngine.doSpellingSearch(getHandle(), word);

    }

    public final byte[] getWordPicture(int pictureIndex) {
        return nativeEngine.getWordPicture(getHandle(), pictureIndex, 100);
    }

    public final int doFullTextSearch(String query) {

        return nativeEngine.doFullTextSearch(getHandle(), query, 400);
    }

    public final ArrayList getCurrentPath() {
        return nativeEngine.getCurrentPath(getHandle());
    }

    public final void translateWord(int wordId) {
        nativeEngine.translateWord(getHandle(), wordId);
    }

    /**
     * Each call builds a new lightweight wrapper holding only this engine and the index. Its
     * getters query native code on every call, so they reflect the engine's state at read time.
     */
    public final ListInfo getListInfo(final int listIndex) {
        return new ListInfoImpl(this, listIndex);
    }

    public final boolean isDictionaryRegistered() {
        return nativeEngine.isDictionaryRegistered(getHandle());
    }

    public final boolean switchDirection(String wordList) {
        return nativeEngine.switchDirection(getHandle(), wordList);
    }

    public final int getCurrentWordPictureIndex() {
        return nativeEngine.getCurrentWordPictureIndex(getHandle());
    }

    public final void setRegistrationMode(final int nMode) {
        nativeEngine.setRegistrationMode(getHandle(), nMode);
    }

    public final boolean isSerialCorrect(String serial) {
        return nativeEngine.isSerialCorrect(serial);
    }

    public final int getCurrentWordSoundIndex() {
        return nativeEngine.getCurrentWordSoundIndex(getHandle());
    }

    public final int getRealGlobalIndex(int nGlobal) {
        return nativeEngine.getRealGlobalIndex(getHandle(), nGlobal);
    }

    public final int getSoundIndexByText(String text) {
        return nativeEngine.getSoundIndexByText(getHandle(), text);
    }

    public final int getRealListIndex(int listIndex) {
        return nativeEngine.getRealListIndex(getHandle(), listIndex);
    }

    public final int recognizeLanguage(String text) {
        return nativeEngine.recognizeLanguage(getHandle(), text);

    }

    public final ArrayList getStyleInfo() {
        return nativeEngine.getStyleInfo(getHandle());
    }

    public final int getRealVariantIndexByTypeVariant(int typeVariantIndex) {
        return nativeEngine
                .getRealVariantIndexByTypeVariant(getHandle(), typeVariantIndex);
    }

    public final void resetSearch() {
        nativeEngine.resetSearch(getHandle());
    }

    public final int getCurrentGlobalIndex() {
        return nativeEngine.getCurrentGlobalIndex(getHandle());
    }

    public final boolean isMixedList(int listIndex) {
        return nativeEngine.isMixedList(getHandle(), listIndex);
    }

    public final DictionaryInfo getDictionaryInfo() {
        return new DictionaryInfoImpl(this);
    }

    public final String getMixedLanguages(int listIndex) {
        return nativeEngine.getMixedLanguages(getHandle(), listIndex);
    }

    public final int getRegistrationMode() {
        return nativeEngine.getRegistrationMode(getHandle());
    }

    public final boolean isSeparator(int nItem) {
        return nativeEngine.isSeparator(getHandle(),nItem);
    }

    public final int getDictionaryMajorVersion() {
        return nativeEngine.getDictionaryMajorVersion(getHandle());
    }

    public final int getDictionaryMinorVersion() {
        return nativeEngine.getDictionaryMinorVersion(getHandle());
    }

    public final int getLanguageFrom() {
        return nativeEngine.getLanguageFrom(getHandle());
    }

    public final int getLanguageTo() {
        return nativeEngine.getLanguageTo(getHandle());
    }

    public final void clearTranslate() {
        nativeEngine.clearTranslate(getHandle());
    }

    /**
     * The first word of the current list, or -1 when the list is empty.
     */
    public final int getFirstIndex() {
        return getNumberOfWords() > 0 ? 0 : -1;
    }

    /**
     * The first list whose direction, as Direction.toString gives it, equals direction; -1 when
     * none does.
     */
    public final int getDictionaryIdOf(String direction) {
        // The list count is fetched from native code on each iteration. Both language codes pass
        // through Utils.swapBytes before a Direction is built, and the match is on Direction's
        // string form.
        for (int i = 0; i < getNumberOfLists(); i++) {
            ListInfo info = getListInfo(i);
            Direction listDirection = new Direction(Utils.swapBytes(info.getFromLanguageCode()),
                    Utils.swapBytes(info.getToLanguageCode()));
            if (listDirection.toString().equals(direction)) {
                return i;
            }
        }
        return -1;
    }

    public final boolean hasDirection(String direction) {
        // This is true for any match, including list 0, because absence is signalled only by -1.
        return getDictionaryIdOf(direction) != -1;
    }

    /**
     * The global index of the headword's entry, or -1 when the list lacks it.
     */
    public final int getEntryId(String headword) {
        // The index getWordByText returns is used only to detect absence. The answer is whatever
        // getCurrentGlobalIndex reports after the lookup.
        return getWordByText(headword) == -1 ? -1 : getCurrentGlobalIndex();
    }

    /**
     * How many neighbouring words of the current list compare loosely equal to the headword.
     */
    public final int getWordCount(String headword) {
        // The count covers only the run starting at the found index and moving forward. For
        // example, with words "bank", "Bank", "bankrupt" and the headword found at 0, indices 0
        // and 1 match, 2 stops the loop, and the result is 2. An absent headword gives 0.
        int count = 0;
        int index = getWordByText(headword);
        while (index != -1 && index < getNumberOfWords()
                && compareStringsIgnoreCase(getWordByIndex(index, 0), headword) == 0) {
            count++;
            index++;
        }
        return count;
    }

    /**
     * The number of lists that mix both directions.
     */
    public final int getPairCount() {
        // Each list is checked once through isMixedList; the list count is re-read from native
        // code every iteration.
        int count = 0;
        for (int i = 0; i < getNumberOfLists(); i++) {
            if (isMixedList(i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * True once open succeeded.
     */
    public final boolean isLoaded() {
        return opened;
    }

    /**
     * The list whose name (header text 1) equals name; -1 when none does.
     */
    public final int findListIndex(String name) {
        // Lists are checked in order and the first match wins. A null name throws a
        // NullPointerException, while a null header word simply fails to match.
        for (int i = 0; i < getNumberOfLists(); i++) {
            if (name.equals(getListInfo(i).getWord(1, 0))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The index in another list of the word at engineIndex of the current list (its variant
     * wordIndex); the current list stays selected. -1 when the other list lacks it.
     */
    public final int findWordIndexIn(int listIndex, int engineIndex, int wordIndex) {
        // The word must be read before switching, because getWordByIndex reads the current list.
        // The original list is reselected on every normal return, but there is no finally, so an
        // exception between the two switches leaves listIndex selected.
        int current = getCurrentWordList();
        String text = getWordByIndex(engineIndex, wordIndex);
        setCurrentWordlist(listIndex);
        // A null word skips the lookup and gives -1, yet the list switch and restore still happen.
        int result = text == null ? -1 : getWordByText(text);
        setCurrentWordlist(current);
        return result;
    }

    /**
     * The first word at or after startPos of the list that begins with text, ignoring case;
     * -1 when there is none.
     */
    public final int indexOfString(String text, int startPos, int listIndex) {
        // The list is switched before the scan, so getNumberOfWords bounds the loop by listIndex's
        // size, not the caller's list.
        int current = getCurrentWordList();
        setCurrentWordlist(listIndex);
        int result = -1;
        // A negative startPos is clamped to 0, and the loop stops at the first match. For example,
        // with text "ab" and words "aa", "Abc", "abd", the result is 1. An empty text matches the
        // first non-null word, and a null text throws a NullPointerException.
        for (int i = Math.max(startPos, 0); i < getNumberOfWords() && result == -1; i++) {
            String word = getWordByIndex(i, 0);
            if (word != null && word.length() >= text.length()
                    && compareStringsIgnoreCase(word.substring(0, text.length()), text) == 0) {
                result = i;
            }
        }
        setCurrentWordlist(current);
        return result;
    }

    // Rethrows any throwable without declaring it as checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
