package com.evrivo.noreg.english_turkish.deluxe;

import android.os.Handler;
import android.webkit.WebView;

import com.evrivo.widget.SwitcherLayout$IFilling;

/**
 * Refills the hidden page before a swipe completes, when there is a page in that direction.
 */
final class MorphoFormsFillingListener implements SwitcherLayout$IFilling {
    final MorphoFormsActivity morphoActivity;

    MorphoFormsFillingListener(MorphoFormsActivity morphoFormsActivity) {
        this.morphoActivity = morphoFormsActivity;
    }

    @Override // com.evrivo.widget.SwitcherLayout.IFilling
    public final void onSwipe(boolean forward, float offset) {
        TranslateActivity$TranslateDirection direction = TranslateActivity$TranslateDirection.fromForward(forward);
        // With one form there is nothing to flip; forward needs a form after formIndex, and back
        // needs formIndex above 0.
        if (this.morphoActivity.forms.length != 1 && (direction == TranslateActivity$TranslateDirection.FORWARD ? this.morphoActivity.formIndex < this.morphoActivity.forms.length - 1 : this.morphoActivity.formIndex > 0)) {
            // clear the page that is not currently shown before it is refilled
            WebView wv = (WebView) this.morphoActivity.switcher.getChildAt(this.morphoActivity.switcher.indexOfChild(this.morphoActivity.switcher.getCurrentView()) != 0 ? 0 : 1).findViewById(R.id.wv_content);
            wv.loadData("", "text/html", "utf-8");
            // The fill runs 50 ms later, after the blank page has been loaded.
            new Handler().postDelayed(new MorphoSwipeRunnable(this, direction, offset), 50L);
        }
    }
}
