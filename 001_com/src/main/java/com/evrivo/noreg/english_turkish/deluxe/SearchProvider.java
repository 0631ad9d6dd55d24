/*
 * Supplies search-suggestion rows to the platform search UI. The translator is built in onCreate,
 * and each query retries the build if that failed. A suggestion query uses the typed text from the
 * last path segment and collects matching headwords from the current dictionary list. When
 * getFirstOther names a different list, that list is searched as well. Each row carries the word
 * with its direction name, a spannable translation, the encoded word and the list index. Shortcut
 * URIs are matched but return no cursor, and insert, update and delete change nothing.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.SpannableStringBuilder;

import com.evrivo.core.ClientState;
import com.evrivo.core.Dictionary;
import com.evrivo.translation.StandAloneTranslator;
import com.evrivo.translation.builder.SpannableBuilder;

/**
 * SearchProvider for search suggestions.
 */
public class SearchProvider extends ContentProvider {

    private StandAloneTranslator translator = null;

    @Override
    public boolean onCreate() {
        return initTranslator();
    }

    /**
     * Incoming URIs must use this authority to match. Matcher code 0 means a suggestion query and
     * code 1 means a shortcut.
     */
    public static String authority = "com.evrivo.noreg.english_turkish.deluxe";

    private static final UriMatcher uriMatcher;
    private static final String[] suggestColumns;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Registered both bare and with a trailing segment, so a query without typed text still
        // matches and gets an empty cursor.
        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY, 0);
        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", 0);
        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT, 1);
        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/*", 1);

        // Column order must match the Object array built in addMatchingRow.
        suggestColumns = new String[]{
                    "_id"
                , SearchManager.SUGGEST_COLUMN_TEXT_1
                , SearchManager.SUGGEST_COLUMN_TEXT_2
                , SearchManager.SUGGEST_COLUMN_INTENT_DATA
                , SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID
        };
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 0:
                return SearchManager.SUGGEST_MIME_TYPE;

            case 1:
                return SearchManager.SHORTCUT_MIME_TYPE;
        }
        throw new IllegalArgumentException("Unknown URL " + uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Lazy retry: if construction failed in onCreate, each query tries again and returns null
        // while it keeps failing.
        if (null == translator) {
            if (!initTranslator())
                return null;
        }

        switch (uriMatcher.match(uri)) {
            case 0:
                String searchText = null;

                // Typed text is needed as a second segment, for example "search_suggest_query/hel"
                // gives "hel". With one segment, searchText stays null and the cursor is returned
                // empty.
                if (uri.getPathSegments().size() > 1)
                    searchText = uri.getLastPathSegment().toLowerCase();

                MatrixCursor cursor = new MatrixCursor(suggestColumns);

                if (null != translator && null != searchText) {
                        addWildcardMatches(searchText, cursor, translator.getDictionary());

                        // getFirstOther receives the current list index, and a second list is
                        // searched only when a different index comes back.
                        int other = translator.getDictionary().getFirstOther(translator.getDictionary().getCurrentListIndex());
                        if (other != translator.getDictionary().getCurrentListIndex())
                            addWildcardMatches(searchText, cursor, translator.getDictionary().selectList(other));
                }

                return cursor;

            case 1:
                if (uri.getPathSegments().size() > 1)
                    uri.getLastPathSegment();
                break;

            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Select words that looks like a given text.
     *
     * @param wordText a searchable text
     * @param cursor a {@link android.database.MatrixCursor}
     * @param dictionary a current dictionary
     */
    private void addWildcardMatches(final String wordText, final MatrixCursor cursor, final Dictionary dictionary) {
        int index, counter = 0;
        try {
            // Normalizes wildcards: "-" becomes a space, and "*" and "?" are dropped. For example,
            // "ice-cr*" becomes "ice cr".
            String text = wordText.replace("-", " ").replace("*", "").replace("?", "");
            index = dictionary.getIndexByName(text);
            // Only guards against an empty dictionary. With zero words, nothing is added.
            counter = Math.min(dictionary.getWordTotal(), 20);
            if (counter > 0) {
                // The word at the lookup index is tried first. If it compares equal to the text,
                // the search stops. Otherwise up to 19 following words are scanned, stopping at
                // the first non-match or the dictionary's end. For example, index 100 scans 101 to
                // 119 at most.
                addMatchingRow(cursor, dictionary, index, text);
                if (dictionary.compareWords(dictionary.getWordText(index), text) != 0) {
                    for (int next = index + 1; next < dictionary.getWordTotal() && next < index + 20
                            && addMatchingRow(cursor, dictionary, next, text); next++) {
                    }
                }
            }
        } catch (Exception exception) {
            // Any failure, including one during translation, is printed, and the rows added so far
            // remain in the cursor.
            exception.printStackTrace();
        }
    }

    /**
     * Adds a row only for a match and returns whether it did. That return value is what ends the
     * scan loop.
     */
    private boolean addMatchingRow(final MatrixCursor cursor, final Dictionary dictionary, final int index, final String searchText) {
        String str = dictionary.getWordText(index);
        // matchesWord gets both strings lowercased, while getCompareResult gets them as they are.
        if (dictionary.matchesWord(str.toLowerCase(), searchText.toLowerCase()) || dictionary.getCompareResult(str, searchText) == 0) {
            SpannableStringBuilder spannableText = translator.translateToSpannable(dictionary.lookupWord(str, index, false));
            cursor.addRow(new Object[]{
                    String.valueOf(index),
                    str + " (" + dictionary.getCurrentDirection().getDisplayName() + ")",
                    spannableText,
                    Uri.encode(str), // word to search
                    dictionary.getCurrentListIndex() //list id
            });
            return true;
        }
        return false;
    }

    /**
     * Translator initialization
     *
     * @return true if all is nice
     */
    private boolean initTranslator() {
        // Preferences are loaded before the translator is built. Only IllegalStateException is
        // turned into false; other exceptions propagate.
        try {
            ClientState.loadPreferences(getContext());
            translator = new StandAloneTranslator(getContext(), new TranslatorCallback(this));
            ((SpannableBuilder) translator.getBuilder()).setDictionary(translator.getDictionary());
            return true;
        } catch (IllegalStateException exception) {
            return false;
        }
    }

}
