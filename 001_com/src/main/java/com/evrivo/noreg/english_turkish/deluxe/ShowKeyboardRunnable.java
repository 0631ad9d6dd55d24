/*
 * Runnable that asks the input method manager again to show the soft keyboard for the find bar's
 * search field, posted 200 ms after show.
 */
package com.evrivo.noreg.english_turkish.deluxe;

final class ShowKeyboardRunnable implements Runnable {
    final FindInPageController controller;

    ShowKeyboardRunnable(FindInPageController theController) {
        controller = theController;
    }

    @Override
    public final void run() {
        controller.inputMethodManager.showSoftInput(controller.searchField, 0);
    }
}
