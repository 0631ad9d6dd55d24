/*
 * Serves flash cards through a content provider: a query whose URI fragment carries the expected
 * prefix is resolved to a dictionary, and each requested word id is looked up, translated to plain
 * text and HTML, optionally paired with sound, and appended as a row. A translator is built in
 * onCreate, rebuilt lazily in query when absent, and replaced by DownloadReceiver after a download
 * completes. Rows are added until their estimated size passes a byte limit; at that point a final
 * row carries a URI for fetching the remaining ids. Only the most recent cursor stays alive,
 * because earlier ones are released on the next load.
 */
package com.evrivo.noreg.english_turkish.deluxe.flash;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;

import com.evrivo.core.Dictionary;
import com.evrivo.core.Language;
import com.evrivo.core.WordItem;
import com.evrivo.core.loadbase.DownloadUtils;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.flash.FixedMatrixCursor;
import com.evrivo.noreg.english_turkish.deluxe.widget.Hex;
import com.evrivo.sound.BaseSoundController;
import com.evrivo.sound.PrcSoundController;
import com.evrivo.sound.SoundData;
import com.evrivo.translation.StandAloneTranslator;
import com.evrivo.translation.builder.SpannableBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FlashCardContentProvider extends ContentProvider {
    private static final String TAG = "EvriVo.FlashCardContentProvider";
    /**
     * Cursors handed out by loadCards; each load releases and clears them first, so the list holds
     * at most the latest cursor.
     */
    private ArrayList cursors = new ArrayList(1);
    /**
     * Request URI of the current query, kept so buildNextQuery can copy its scheme, authority,
     * last path segment and fragment.
     */
    private Uri requestUri;
    /**
     * Persists across queries: when a request passes dictionary id -1, the list chosen by an
     * earlier query is reused, and the translator's default dictionary is used only if none was
     * chosen yet.
     */
    private Dictionary dictionary;
    /**
     * Running size estimate for the cursor being built; reset at the start of each loadCards call.
     */
    private int totalBytes;
    private final DownloadReceiver downloadReceiver = new DownloadReceiver(this);
    /**
     * Single-column schema returned for any rejected or failed request.
     */
    private static final String[] emptyColumns = {"failure"};
    /**
     * Order must match the value arrays in addCardRow and the overflow row in loadCards, which are
     * filled by position.
     */
    private static final String[] cardColumns =
            {"dict_name", "dir_name", "word", "definition_text", "definition_html", "sound_data", "sound_channels", "sound_freq", "sound_koef", "next_query", "sound_rawdata"};
    /**
     * Package-visible so DownloadReceiver can replace it; null when construction failed, which
     * makes query try again.
     */
    StandAloneTranslator translator;

    @Override
    public boolean onCreate() {
        context = getContext();
        // Registered before the translator is built, so a download that finishes later still swaps
        // in a fresh translator.
        DownloadUtils.registerDownloadReceiver(context, downloadReceiver);
        try {
            translator = new StandAloneTranslator(context, new SpannableBuilder());
            ((SpannableBuilder) translator.getBuilder()).setDictionary(translator.getDictionary());
        } catch (IllegalStateException e) {
            // The translator cannot be built yet; query retries construction on its first card
            // request.
            translator = null;
        } catch (Exception e) {
            // Other failures are only printed; the provider is still reported as created.
            e.printStackTrace();
        }
        return true;
    }

    Context context;

    @Override
    public Cursor query(Uri request, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        requestUri = request;

        // The card action is carried in the URI fragment; a request without the expected prefix
        // gets the failure cursor.
        String action = request.getFragment();
        Cursor cursor = null;
        if (action != null && action.startsWith("com.paragon.flash")) {
            // Lazy retry for the case where onCreate could not build the translator; a second
            // failure yields the failure cursor rather than an exception.
            if (translator == null) {
                try {
                    translator = new StandAloneTranslator(context, new SpannableBuilder());
                    ((SpannableBuilder) translator.getBuilder()).setDictionary(translator.getDictionary());
                } catch (Exception e) {
                    return new MatrixCursor(emptyColumns);
                }
            }
            cursor = queryCard(request);
        } else {
            cursor = new MatrixCursor(emptyColumns);
        }

        return cursor;
    }

    private Cursor queryCard(Uri request) {
        int dictId;
        int pos;
        List<String> ids;
        // The last path segment is the dictionary id; -1 skips selectList and keeps the dictionary
        // from the previous query.
        String dictIdStr = request.getLastPathSegment();
        if (dictIdStr == null)
            return null;

        try {
            dictId = Integer.parseInt(dictIdStr);
            // A missing or non-numeric state parameter makes parseInt throw NumberFormatException,
            // which returns the failure cursor.
            pos = Integer.parseInt(request.getQueryParameter("state"));
            // Repeated id parameters give the word ids in request order, for example
            // ?state=0&id=5&id=9 yields [5, 9].
            ids = request.getQueryParameters("id");
        } catch (NumberFormatException e) {
            Log.e(TAG, "Number format exception");
            return new MatrixCursor(emptyColumns);
        }

        if (dictId != -1) {
            // selectList may return null, which falls through to the translator's default
            // dictionary below.
            dictionary = translator.getDictionary().selectList(dictId);
        }
        if (dictionary == null) {
            dictionary = translator.getDictionary();
        }
        if (dictionary == null) {
            return new MatrixCursor(emptyColumns);
        }
        return loadCards(dictionary, ids);
    }


    /**
     * Builds one cursor for the given word ids in order, releasing earlier cursors first; it
     * returns the failure cursor on a NumberFormatException inside the per-card block, while a
     * resource exception skips just that card.
     */
    private Cursor loadCards(Dictionary dictionary, List<String> ids) {
        // Raw list cast; every element was added at the end of an earlier call as a
        // FixedMatrixCursor.
        for (FixedMatrixCursor oldCursor : (ArrayList<FixedMatrixCursor>) cursors) {
            oldCursor.release();
        }
        cursors.clear();
        FixedMatrixCursor c = new FixedMatrixCursor(cardColumns);
        totalBytes = 0;

        CardRow card;
        for (int i = 0; i < ids.size(); i++) {
            WordItem wordItem = dictionary.lookupWord(null,
                    Integer.parseInt(ids.get(i)), true);
            // Short form is switched off before load and refresh, so the item translated below is
            // loaded in its full form.
            wordItem.setShortForm(false);
            wordItem.load();
            wordItem.refresh();

            card = null;
            try {
                int languageCode = Language.English.getPackedCode();

                card = new CardRow(this);
                card.word = wordItem.getWord();
                SpannableStringBuilder spannable = translator.translateToSpannable(wordItem);
                // Both HTML and plain text come from the same spannable, so the two definition
                // columns carry the same content.
                card.definitionHtml = Html.toHtml(spannable);
                card.definitionText = spannable.toString();

                // The dictionary name is fetched as engine word 3 in English, regardless of the
                // translation direction.
                card.dictName = dictionary.getEngineInfo().getDictionaryWord(3, languageCode);

                card.dirName = dictionary.getCurrentDirection().getDisplayName();
                // Sound is attached only when the build is not flagged wrong and the current
                // controller is a PrcSoundController; otherwise soundData stays null and the row
                // gets -1 sound fields.
                if (!translator.isWrongBuild()) {
                    BaseSoundController bsc = dictionary.getCurrentSoundController();
                    if (bsc != null)
                        if (bsc instanceof PrcSoundController) {
                            SoundData sd = null;
                            try {
                                sd = ((PrcSoundController) bsc).getSoundData(wordItem.getSoundIndex());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // For Chinese targets the sound is read from a per-word file into
                            // memory and wrapped as raw PCM at the sound data's frequency; the
                            // file is deleted after reading, and any failure leaves the card
                            // without sound.
                            if (dictionary.getCurrentDirection().getTo() == Language.Chinese) {
                                FileInputStream inStream = null;
                                try {
                                    File file = ((PrcSoundController) bsc).getSoundFileFor(dictionary, -1, wordItem.getWord());
                                    inStream = new FileInputStream(file);
                                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                                    // Copies in 1024-byte chunks until read returns -1 at end of
                                    // file.
                                    byte[] buf = new byte[1024];
                                    int n = 0;
                                    while ((n = inStream.read(buf)) != -1) {
                                        outStream.write(buf, 0, n);
                                    }
                                    card.soundData = new SoundDataExtend(outStream.toByteArray(), sd.freq);
                                    file.delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (inStream != null) {
                                        try {
                                            inStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else
                                card.soundData = new SoundDataExtend(sd);
                        }

                }

                // Each card adds a fixed 12 plus its sound bytes, then the default-charset byte
                // length of its five text fields; for example total 0, 1000 sound bytes and 500
                // text bytes give 0 + 12 + 1000 + 500 = 1512.
                int bytesNeeded = totalBytes;

                if (card.soundData != null && card.soundData.getBytes() != null)
                    bytesNeeded += 12 + card.soundData.getBytes().length;
                else
                    bytesNeeded += 12;

                bytesNeeded += card.word.getBytes().length +
                        card.definitionHtml.getBytes().length + card.definitionText.getBytes().length +
                        card.dictName.getBytes().length + card.dirName.getBytes().length;

                // The limit checked below is 1014 * 1024 = 1,038,336 bytes; the overflowing card
                // is counted here, but the loop stops right after, so this total is not used again
                // until the next reset.
                totalBytes = bytesNeeded;
                // Past the size limit the remaining ids are handed back as a follow-up query row
                if (totalBytes > 1014 * 1024) {
                    // subList starts at i, so the card that crossed the limit is fetched first by
                    // the follow-up query; for ids [5, 9, 12] overflowing at i = 1, the query
                    // carries 9 and 12.
                    String query = buildNextQuery(ids.subList(i, ids.size()));
                    // The overflow row has null text and sound columns and -1 numeric columns,
                    // with only next_query set, and it is always the last row.
                    c.appendRow(new Object[]{null, null, null, null, null,
                            null, -1, -1, -1, query, -1});
                    break;
                }
                addCardRow(c, card);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return new MatrixCursor(emptyColumns);
            } catch (sldExceptionResource sldExceptionResource) {
                sldExceptionResource.printStackTrace();
            }
        }

        // Tracked so the next loadCards call releases it.
        cursors.add(c);
        return c;
    }

    /**
     * Rebuilds a URI for the remaining ids from the saved request: same scheme, authority and
     * fragment, only the last path segment, state reset to 0 and one id parameter per id; for ids
     * [9, 12] and last segment 4 this gives path /4 with ?state=0&id=9&id=12, and the kept
     * fragment lets it pass query's prefix check.
     */
    private String buildNextQuery(List ids) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(requestUri.getScheme());
        builder.authority(requestUri.getAuthority());
        builder.appendPath(requestUri.getLastPathSegment());
        builder.appendQueryParameter("state", String.valueOf(0));

        for (Object id : ids) {
            builder.appendQueryParameter("id", (String) id);
        }
        builder.fragment(requestUri.getFragment());

        return builder.build().toString();

    }

    /**
     * Appends one row in cardColumns order; sound bytes are hex-encoded into a string, and a card
     * with no or empty sound gets null sound_data and -1 for channels, frequency, coefficient and
     * the last column.
     */
    private static void addCardRow(FixedMatrixCursor c, CardRow card) {
        boolean hasSound = card.soundData != null && card.soundData.getBytes() != null;
        if (hasSound) {
            // The last column, sound_rawdata, carries getSourceType().
            c.appendRow(
                    new Object[]{card.dictName, card.dirName, card.word,
                            card.definitionText, card.definitionHtml, new String(Hex.encode(
                            card.soundData.getBytes())),
                            card.soundData.getChannels(), card.soundData.getFreq(),
                            card.soundData.getSpeexKoef(), card.nextQuery, card.soundData.getSourceType()});

        } else
            c.appendRow(
                    new Object[]{card.dictName, card.dirName, card.word,
                            card.definitionText, card.definitionHtml, null,
                            -1, -1, -1, card.nextQuery, -1}
            );

    }

    /**
     * Read-only provider: update, insert and delete change nothing.
     */
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Every URI reports the same directory MIME type.
     */
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.paragon.words";
    }

    public interface ISoundData {}

    /**
     * Wraps sound either as engine SoundData or as raw bytes turned into a PCM SoundData,
     * recording which one in sourceType; getters return 0 when no sound data is held.
     */
    static final class SoundDataExtend {
        public static class SoundDataPCM extends SoundData {
            public SoundDataPCM(byte[] data, int freq) {
                // File-based sound is treated as two channels with a codec coefficient of 0.
                this.data = data; this.freq = freq;channels = 2; SpeexCodecKoef = 0;
            }
        }
        public SoundDataExtend(SoundData soundData) {
            this.soundData = soundData; sourceType = 1;
        }
        public SoundDataExtend(byte[] data, int freq) {
            this.soundData = new SoundDataPCM(data, freq); sourceType = 0;
        }

        private final SoundData soundData;
        // 1 when built from SoundData, 0 when built from raw PCM bytes
        public final int getSourceType() { return sourceType; }

        /**
         * Null or empty data both yield null, which addCardRow and the size estimate treat as no
         * sound.
         */
        public final byte[] getBytes() {return soundData != null && soundData.data != null && soundData.data.length > 0 ? soundData.data : null ;}
        public final int getFreq() {return soundData != null ? soundData.freq : 0;}
        public final int getSpeexKoef() {return soundData != null ? soundData.SpeexCodecKoef : 0;}
        public final int getChannels() {return soundData != null ? soundData.channels : 0;}
        private final int sourceType;
    }
}
