/*
 * Click listener for the find bar's next button; each click moves forward one match, or starts the
 * search if none is active.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.view.View;

final class FindNextClickListener implements View.OnClickListener {
    final FindInPageController controller;

    FindNextClickListener(FindInPageController theController) {
        controller = theController;
    }

    @Override
    public final void onClick(View view) {
        controller.navigate(true);
    }
}
