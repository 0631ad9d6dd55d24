/*
 * Runnable posted by updateHint to run right away. It cuts characters off the end of the
 * find-on-page hint until its rounded-up measured width is no more than the field's inner width.
 */
package com.evrivo.noreg.english_turkish.deluxe;

/**
 * Updates hint text of the search field, so it always fits field maximum size.
 */
final class UpdateHintRunnable implements Runnable {

    public UpdateHintRunnable(FindInPageController theController) {
        controller = theController;
    }

	@Override
	public final void run() {
		String original = controller.activity.getString(R.string.find_on_page_search_hint);
		String text = original;

		int xpadding = controller.searchField.getPaddingLeft()
				+ controller.searchField.getPaddingRight();
		int boxwidth = controller.searchField.getWidth() - xpadding;

		while (Math.ceil(controller.searchField.getPaint().measureText(text)) > boxwidth
				&& text.length() > 0) {
			text = text.substring(0, text.length() - 1);
		}
		// An empty result means no prefix fit, as with a zero width that padding makes negative,
		// so the untrimmed hint is shown instead of none.
		if (text.length() <= 0)
			text = original;
		controller.searchField.setHint(text);
	}

    final FindInPageController controller;
}
