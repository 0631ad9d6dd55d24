package com.evrivo.noreg.english_turkish.deluxe;

import android.widget.AbsListView;

final class DictionaryScrollListener implements AbsListView.OnScrollListener {

	final DictionaryActivity activity;

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only in the touch-scroll state is the search input handled, other
		// states are ignored.
		switch (scrollState) {
		case SCROLL_STATE_TOUCH_SCROLL:
			activity.hideKeyboard(activity.searchEdit);
			break;
		default:
			break;
		}
	}

	DictionaryScrollListener(DictionaryActivity activity) { this.activity = activity; }

}
