/*
 * Bold, underlined, clickable link over one word of the clipboard text. The word is kept as the
 * span's URL and its offset as start. Clicking a word other than the current one translates it and
 * moves the shared highlight span onto it.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

final class ClipboardWordSpan extends URLSpan
{
    final private ClipboardActivity activity;
    private int start = 0;
    
    public ClipboardWordSpan(ClipboardActivity activity, String word, int start)
    {
        super(word);
        this.activity = activity;
        this.start = start;
    }
    
    @Override
    public void onClick(View widget)
    {
        // Clicking the word that is already selected does nothing.
        if( activity.firstWord == null || !activity.firstWord.equals(getURL())){
            activity.firstWord = getURL();
            activity.translate(activity.firstWord);
            //highlight
            int from = start;
            // For example, start 10 with the word "cat" highlights offsets 10 to 13, with the end
            // exclusive.
            int to = from + activity.firstWord.length();
            activity.text.removeSpan(activity.baseHighlightSpan);
            activity.text.setSpan(activity.baseHighlightSpan, from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Setting the text again redraws the moved highlight.
            activity.textView.setText(activity.text);
        }
    }
    
    @Override
    public void updateDrawState(TextPaint ds)
    {
        ds.setColor(activity.getResources().getColor(R.color.WordLinkColor));
        ds.setFakeBoldText(true);
        ds.setUnderlineText(true);
    }

}
