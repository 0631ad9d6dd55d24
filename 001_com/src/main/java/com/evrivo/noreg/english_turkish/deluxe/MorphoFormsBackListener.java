/*
 * Back button handler for MorphoFormsActivity. It clears the switcher's in and out animations
 * before flipPage runs with BACK, so the flip starts with no animation set.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.view.View;

final class MorphoFormsBackListener implements View.OnClickListener {
    final MorphoFormsActivity morphoActivity;

    MorphoFormsBackListener(MorphoFormsActivity morphoFormsActivity) {
        this.morphoActivity = morphoFormsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.morphoActivity.switcher.setInAnimation(null);
        this.morphoActivity.switcher.setOutAnimation(null);
        this.morphoActivity.flipPage(TranslateActivity$TranslateDirection.BACK, true);
    }
}
