/*
 * Clickable link span in the string translation result. A click makes the link's URL the new base
 * word, saves the old one in pending, and opens the suggestions. The link is drawn bold and
 * underlined in the highlight color.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

final class TranslateStrLinkSpan extends URLSpan {
    final TranslateStrActivity activity;

    public TranslateStrLinkSpan(TranslateStrActivity translateStrActivity, String s) {
        super(s);
        activity = translateStrActivity;
    }

    @Override
    public final void onClick(View view) {
        String s = getURL();
        // A click is ignored only when the URL equals the current base word and is not in
        // suggestionHistory; a null baseWord never blocks it.
        if (activity.baseWord != null && !activity.suggestionHistory.contains(s) && s.equals(activity.baseWord))
            return;
        activity.pending = activity.baseWord;
        activity.baseWord = s;
        activity.showSuggestions();
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(activity.getResources().getColor(R.color.clipboard_highlight_color));
        textPaint.setFakeBoldText(true);
        textPaint.setUnderlineText(true);
    }
}
