/*
 * Gesture listener for the clipboard screen that reacts only to a single tap. It looks up the
 * activity's selected word with an exact search, then opens its translation or, if no valid entry
 * is found, stores the word as the client's search word. Every other gesture returns false or does
 * nothing, so none of them is consumed.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evrivo.core.ClientState;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Utils;
import com.evrivo.core.WordItem;

final class ClipboardGestureListener implements GestureDetector.OnGestureListener
{
    final private ClipboardActivity activity;
    final private Dictionary dictionary;
    /**
     * Passed to searchWord on each lookup, so taps always ask for an exact match.
     */
    final private boolean exact = true;

    ClipboardGestureListener(ClipboardActivity activity, Dictionary dictionary)
    {
        this.activity = activity;
        this.dictionary = dictionary;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        String word = activity.firstWord;
        // If no word has been chosen yet, the tap does nothing.
        if( word != null) {
            WordItem item = dictionary.searchWord(word, exact);
            if(Utils.isValidItem(item)){
                Utils.startTranslate(activity, item);
            }
            else{
                ClientState.setSearchWord(word);
            }
        }
        // Returning false leaves the tap unconsumed.
        return false;
    }
    
}
