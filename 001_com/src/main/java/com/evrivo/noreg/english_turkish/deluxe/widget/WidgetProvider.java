/*
 * Serves one dictionary card to a home-screen widget through a content provider. A DictManager is
 * loaded on creation, or again on a query if that failed, with its engine wired to a
 * TranslateCallback that supplies translations. Each query picks a word list and entry from the
 * URI, falling back to the saved active list and a random entry, points the dictionary at that
 * entry and reads the translation from the callback. The leading headword is trimmed from the
 * definition, and the styled text is parceled, hex-encoded and returned in a single row with the
 * headword and an item URI.
 */
package com.evrivo.noreg.english_turkish.deluxe.widget;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.evrivo.core.ClientState;
import com.evrivo.core.DictManager;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Launcher$RegMode;
import com.evrivo.core.StartThread;
import com.evrivo.core.Utils;
import com.evrivo.settings.PreferencesKeys;
import com.evrivo.translation.TranslateCallback;
import com.evrivo.translation.builder.SpannableBuilder;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.Random;

public class WidgetProvider extends ContentProvider {

    private static final String[] emptyColumns = new String[] {
            "failure"
    };

    private static final String[] cardColumns = new String[] {
            "title",
            "definition",
            "dict_uri"
    };

    private DictManager dictManager;
    private TranslateCallback translateCallback;
    /**
     * Last cursor returned; replaced on every query.
     */
    private Cursor cursor;

    /**
     * Loads preferences and the dictionary, then configures the engine and registers the callback;
     * returns false when no manager could be obtained, which query uses to retry.
     */
    private boolean initManager() {
        ClientState.loadPreferences(getContext());

        final StartThread startThread = new StartThread(getContext());
        startThread.loadDictionary();
        dictManager = startThread.getDictManager();

        if (dictManager != null) {
            final JNIEngine engine = dictManager.getEngine();
            engine.setRegistrationMode(Launcher$RegMode.regSuper.ordinal());
            engine.setHandler(new Handler(Looper.getMainLooper()));

            translateCallback = new TranslateCallback(getContext(),
                    new SpannableBuilder(dictManager.getDictionary()));
            engine.setCallback(translateCallback);
        }

        return dictManager != null;
    }

    @Override
    public boolean onCreate() {
        // A failure here is not fatal; query calls initManager again while dictManager is null.
        initManager();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Starts as the failure cursor so every early return yields it.
        cursor = new MatrixCursor(emptyColumns);
        if (dictManager == null && !initManager()) {
            return cursor;
        }
        int listId;
        // No path: use the saved active list, or the first dictionary list when none is saved
        // (-1).
        if (uri.getPathSegments().isEmpty()) {
            listId = PreferencesKeys.getMigratedSettings(getContext()).getInt("activeListIndex", -1);
            if (listId == -1) {
                listId = (Integer) dictManager.getDictionaryLists().get(0);
            }
        } else {
            // A first segment longer than one character is read as a language code and mapped to
            // its list; a single character is the list id itself, so /3 selects list 3.
            if (uri.getPathSegments().get(0).length() > 1) {
                listId = dictManager.findIndexByLanguage(Utils.getLanguageForCode(getContext(),
                        Integer.parseInt(uri.getPathSegments().get(0))).getPackedCode());
            } else {
                listId = Integer.parseInt(uri.getPathSegments().get(0));
            }
        }

        int index = -1;
        // The second segment is the entry index; a non-numeric value is logged and the index stays
        // -1.
        if (uri.getPathSegments().size() > 1) {
            try {
                index = Integer.valueOf(uri.getPathSegments().get(1));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        final Dictionary dictionary = dictManager.getMainDictionary();
        dictionary.selectList(listId);
        final int total = dictionary.getWordTotal();
        if (total == 0) {
            return cursor;
        }
        // A missing or out-of-range index picks a random entry in [0, total); for total 50 and
        // index 70, an index from 0 to 49 is used.
        if (index < 0 || index >= total) {
            index = Math.abs(new Random(System.currentTimeMillis()).nextInt(total));
        }
        final String text = dictionary.getWordText(index);

        final WidgetProvider.CardDictionary dictionaryCard = new WidgetProvider.CardDictionary(text, index, listId);
        // The dictionary is pointed at the chosen entry before the callback's result is read
        // below.
        dictionary.setListIndex(dictionaryCard.index);

        SpannableStringBuilder spannable = translateCallback.getSpannableResult();

        final MatrixCursor matrixCursor = new MatrixCursor(cardColumns);

        final Parcel parcel = Parcel.obtain();
        final String headword = dictionaryCard.headword;
        // j is the count of leading characters to delete; it stays -1, deleting nothing, unless
        // the definition starts with the headword.
        int j = -1;
        if (spannable != null && headword != null) {
            String definition = spannable.toString();
            int length = definition.length();
            // Skips leading separators, so i is where the first word of the definition begins.
            int i = skipSeparators(definition, 0);
            boolean matches = false;
            // Tab-separated headwords also match with their two halves swapped.
            if (!headword.contains("\t")) {
                matches = matchesAt(dictionary, definition, headword, i);
            } else {
                String parts[] = headword.split("\t");
                String swappedHeadword = parts[1] + "\t" + parts[0];
                matches = matchesAt(dictionary, definition, headword, i) || matchesAt(dictionary, definition, swappedHeadword, i);
            }
            if (i < length && matches) {
                // Advances past the part shared with the headword, then skipEntryPrefix moves past
                // the rest of that word and the separators after it.
                i += dictionary.getCommonPrefixLength(definition, headword);
                j = skipEntryPrefix(definition, i) + i;
            }
        }
        if (j != -1) {
            spannable = spannable.delete(0, j);
        }
        // The styled text, spans included, is written into the parcel, and its marshalled bytes
        // are hex-encoded into the definition column.
        TextUtils.writeToParcel(spannable, parcel, 0);
        matrixCursor.addRow(new Object[] {
                dictionaryCard.headword,
                new String(Hex.encode(parcel.marshall())),
                dictionaryCard.uri.toString()
        });
        // Recycled after its bytes are copied into the row.
        parcel.recycle();

        cursor = matrixCursor;
        return cursor;
    }

    /**
     * Uses the dictionary's own word matching when a dictionary is given, else a plain prefix test
     * on the text from i.
     */
    private static boolean matchesAt(Dictionary dict, String entry, String real, int i)
    {
        if(dict != null)
            return dict.matchesWord(entry.substring(i), real);
        else
            return entry.substring(i).startsWith(real);
    }

    /**
     * Returns the distance from i to the start of the next word: the run of non-separators plus
     * the separators after it; for s = "cat, n. x" and i = 3 this gives 0 + 2 = 2, so i + 2 = 5
     * points at "n".
     */
    private static int skipEntryPrefix(String s, int i)
    {
        String s1 = s.substring(i);
        int k = 0;
        for(int j = 0; j < s1.length() && !isSeparator(s1.charAt(j)); j++)
            k++;

        return k + skipSeparators(s1, k);
    }

    private static int skipSeparators(String s, int i)
    {
        // An i past the end falls back to the whole string; the result counts from i, not from the
        // start of s.
        String s1 = i <= s.length() ? s.substring(i) : s;
        int j = 0;
        for(int k = 0; k < s1.length() && isSeparator(s1.charAt(k)); k++)
            j++;

        return j;
    }

    private static boolean isSeparator(char c)
    {
        // U+0301 is the combining acute accent, so stress marks count as separators.
        return c == ' ' || c == '\n' || c == '\t' || c == '.' || c == ',' ||
                c == '!' || c == '?' || c == ';' || c == ':' || c == '~' || c == '/' ||
                c == '|' || c == '\u0301';
    }

    @Override
    public String getType(Uri uri) {
        // Stub
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stub
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Stub
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // Stub
        return 0;
    }

    /**
     * Identifies the chosen entry; its uri, built from "dict", the list id and the index, fills
     * the dict_uri column.
     */
    public static class CardDictionary {
        String headword;
        int index;
        int listId;
        Uri uri;

        public CardDictionary(String headword, int index, int listId) {
            this.headword = headword;
            this.index = index;
            this.listId = listId;
            this.uri = Utils.buildItemUri("dict", listId, index);
        }
    }
}
