/*
 * Forward button handler, the mirror of the back button. It clears the switcher's in and out
 * animations and then flips MorphoFormsActivity one form forward.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.view.View;

final class MorphoFormsForwardListener implements View.OnClickListener {
    final MorphoFormsActivity morphoActivity;

    MorphoFormsForwardListener(MorphoFormsActivity morphoFormsActivity) {
        this.morphoActivity = morphoFormsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.morphoActivity.switcher.setInAnimation(null);
        this.morphoActivity.switcher.setOutAnimation(null);
        this.morphoActivity.flipPage(TranslateActivity$TranslateDirection.FORWARD, true);
    }
}
