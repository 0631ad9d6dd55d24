/*
 * Click listener for the find bar's previous button; each click moves back one match, or starts
 * the search if none is active.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.view.View;

final class FindPrevClickListener implements View.OnClickListener {
    final FindInPageController controller;

    FindPrevClickListener(FindInPageController theController) {
        controller = theController;
    }

    @Override
    public final void onClick(View view) {
        controller.navigate(false);
    }
}
