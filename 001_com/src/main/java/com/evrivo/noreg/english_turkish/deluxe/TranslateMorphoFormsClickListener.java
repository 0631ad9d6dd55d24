/*
 * Click listener that opens the morphological forms screen for the shown word. It stores the
 * translator's current word in ClientState first, so the word is set before MorphoFormsActivity
 * starts.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.Intent;
import android.view.View;

import com.evrivo.core.ClientState;

final class TranslateMorphoFormsClickListener implements android.view.View.OnClickListener {
    final TranslateActivity activity;

    TranslateMorphoFormsClickListener(TranslateActivity translateActivity) {
        activity = translateActivity;
    }

    @Override
    public final void onClick(View view) {
        ClientState.setCurrentWord(activity.translator.getCurrentWord());
        activity.startActivity(new Intent(activity, MorphoFormsActivity.class));
    }
}
