/*
 * Implements IPenreaderInput by answering the pen reader's queries from the adapter's Dictionary.
 * Prefix queries go through checkWord, which records the word and reports whether the dictionary
 * entry found for it matches. informListBegsEnd flags that the next query starts a new list. Touch
 * events are replayed to the adapter as a synthesized down followed by the real up. The
 * recognition dictionary asset is chosen by the source language's ISO code.
 */
package com.evrivo.core;

import android.content.Context;
import android.view.MotionEvent;

import com.cyrilor.PenNative.IPenreaderInput;
import com.evrivo.noreg.english_turkish.deluxe.R;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class PenreaderCallback implements IPenreaderInput {
    private IPenreaderAdapter adapter;
    private Context context;
    private Dictionary dictionary;
    /**
     * Written by informListBegsEnd and read inside the synchronized checkWord, so it is volatile
     * to make the write visible across threads.
     */
    private volatile boolean listEnded;
    private List pendingWords;

    public PenreaderCallback(Context context, IPenreaderAdapter adapter) {
        this.pendingWords = new LinkedList();
        this.listEnded = false;
        this.adapter = adapter;
        this.dictionary = adapter.getDictionary();
        this.context = context;
    }

    private synchronized PenreaderCallback$HasWords checkWord(String word) {
        PenreaderCallback$HasWords result;
        this.pendingWords.add(word);
        // When a list has ended, the word just added is cleared as well, so the list is empty
        // after the first query that follows informListBegsEnd.
        if (this.listEnded) {
            this.listEnded = false;
            this.pendingWords.clear();
        }
        try {
            // The index found for the word is turned back into text, and matchesWord compares it
            // with the query. Any exception counts as no continuation, and this method never
            // returns the other two codes.
            result = this.dictionary.matchesWord(this.dictionary.getWordText(this.dictionary.findWordIndexByText(word)), word) ? PenreaderCallback$HasWords.CONTINUATION_AND_SO_ON : PenreaderCallback$HasWords.NO_CONTINUATION;
        } catch (Exception e) {
            e.printStackTrace();
            result = PenreaderCallback$HasWords.NO_CONTINUATION;
        }
        return result;
    }

    @Override
    public void callPenReaderSettings() {
    }

    @Override
    public void dispatchTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // The synthesized down event gets a down time 1500 ms earlier and an event time 1000
            // ms before the up, at the same coordinates, so the adapter receives a complete press.
            MotionEvent downEvent = MotionEvent.obtain(motionEvent.getDownTime() - 1500, motionEvent.getEventTime() - 1000, MotionEvent.ACTION_DOWN, motionEvent.getX(), motionEvent.getY(), motionEvent.getPressure(), motionEvent.getSize(), motionEvent.getMetaState(), motionEvent.getXPrecision(), motionEvent.getYPrecision(), motionEvent.getDeviceId(), motionEvent.getEdgeFlags());
            this.adapter.handleMotionEvent(downEvent);
            this.adapter.handleMotionEvent(motionEvent);
        }
    }

    @Override
    public String getLanguageIsoCode() {
        return this.adapter.getDictionary().getCurrentDirection().getFrom().getIsoCode();
    }

    @Override
    public String getPenReaderWlbDict() {
        Language language = this.dictionary.getCurrentDirection().getFrom();
        // The name is the penreader_wlb string plus "." and the ISO code, for example "<name>.en"
        // for a source language with code "en".
        String fileName = this.context.getString(R.string.penreader_wlb) + "." + language.getIsoCode();
        try {
            for (String assetName : this.context.getAssets().list("")) {
                if (assetName.startsWith(fileName)) {
                    // Returns the prefix, not the matched asset's full name; returns null when no
                    // root asset starts with it or listing fails.
                    return fileName;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int hasWord(String word) {
        // Always answers 0, whatever the word.
        return 0;
    }

    @Override
    public int hasWordsStartingWith(String word, boolean last) {
        // The last flag is ignored.
        return checkWord(word).getCode();
    }

    @Override
    public void informListBegsEnd() {
        this.listEnded = true;
    }

    @Override
    public void informPenReaderTranslateDirectionChanged() {
        this.adapter.resetInput();
    }
}
