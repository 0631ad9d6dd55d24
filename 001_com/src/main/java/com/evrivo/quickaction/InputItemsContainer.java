/*
 * Fills the inherited type-keyed item map with input sources. A voice item and a Googles item are
 * always added, and a Penreader item only when the activity implements IPenreaderActivity.
 * ALL_INPUT is the type that stands for the whole group.
 */
package com.evrivo.quickaction;

import android.app.Activity;

import com.evrivo.core.Launcher;
import com.evrivo.core.search.SearchQueryAbstract$QuickType;
import com.evrivo.noreg.english_turkish.deluxe.IPenreaderActivity;
import com.evrivo.noreg.english_turkish.deluxe.LaunchApplication;
import com.evrivo.quickaction.items.GooglesItem;
import com.evrivo.quickaction.items.PenreaderItem;
import com.evrivo.quickaction.items.VoiceItem;

/**
 * Keeps items for input.
 */
public class InputItemsContainer extends QuickItemsContainer {

	private Launcher launcher;
	
	public InputItemsContainer(Activity activity, SearchQueryAbstract$QuickType[] types) {
		super(activity, types);
		// The application context must be a LaunchApplication or this cast throws; the launcher it
		// returns is shared by the voice and Penreader items.
		launcher = ((LaunchApplication) activity.getApplicationContext()).getLauncher();
	}
	
	@Override
	public final void setupItems() {
		putItem(SearchQueryAbstract$QuickType.VOICE, new VoiceItem(activity, launcher));
		GooglesItem googlesItem = new GooglesItem(activity);
		// The quick listener is read at setup time, so setQuickListener must run before setupItems
		// for the Googles item to receive it.
		googlesItem.setQuickListener(getQuickListener());
		putItem(SearchQueryAbstract$QuickType.GOOGLES, googlesItem);
		if (activity instanceof IPenreaderActivity) {
			putItem(SearchQueryAbstract$QuickType.PENREADER, new PenreaderItem((IPenreaderActivity) activity, launcher));
		}
	}

	@Override
	public final SearchQueryAbstract$QuickType getAllType() {
		return SearchQueryAbstract$QuickType.ALL_INPUT;
	}
	
}
