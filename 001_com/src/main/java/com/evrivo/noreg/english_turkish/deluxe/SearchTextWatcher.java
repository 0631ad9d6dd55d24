package com.evrivo.noreg.english_turkish.deluxe;

import android.text.Editable;
import android.text.TextWatcher;

import com.evrivo.core.Dictionary;

/**
 * Keeps the search field's clear icon, list selection and suggestions in step with the typed text.
 */
final class SearchTextWatcher implements TextWatcher
{
    final private DictionaryActivity activity;
    private String previousText = null;
        
    SearchTextWatcher(DictionaryActivity activity)
    {
        this.activity = activity;
    }
        
    /**
     * This method is called to notify you that, somewhere within s, the text
     * has been changed. It is legitimate to make further changes to s from this
     * callback, but be careful not to get yourself into an infinite loop,
     * because any changes you make will cause this method to be called again
     * recursively. (You are not told where the change took place because other
     * afterTextChanged() methods may already have made other changes and
     * invalidated the offsets. But if you need to know here, you can use
     * setSpan(Object, int, int, int) in onTextChanged(CharSequence, int, int,
     * int) to mark your place and then look up from here where the span ended
     * up.
     */
    @Override
    public void afterTextChanged(final Editable s)
    {
        // This exact text starts test mode and clears the field.
        if ("*#testmode#".equals(s.toString())) {
            new TestModeHelper(activity).showDialog();
            // Clearing the field calls this watcher again with empty text, and the rest of the
            // update runs on that call.
            activity.searchEdit.setText("");
            return;
        }
 
        // The clear icon shows only while the field holds text.
        if(s.toString().length() != 0){
            activity.searchEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.ic_notification_clear_all, 0);
        }
        else{
            // setCompoundDrawables with nulls removes the clear icon.
            activity.searchEdit.setCompoundDrawables(null, null, null, null);
        }
        
        Dictionary dictionary = activity.getDictionary();
        // When the text switched the direction, the list selection is reset to -1.
        if (dictionary.switchDirection(s.toString())) {
            activity.selectPosition(-1, false);
        }
        
        // Runs on every edit, empty text included.
        DictionaryActivity.updateSuggestions(activity, s.toString());
    }

    /**
     * This method is called to notify you that, within s, the count characters
     * beginning at start are about to be replaced by new text with length
     * after. It is an error to attempt to make changes to s from this callback.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    /**
     * This method is called to notify you that, within s, the count characters
     * beginning at start have just replaced old text that had length before. It
     * is an error to attempt to make changes to s from this callback.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
