/*
 * Wires an image button to a quick-action popup over a QuickItemsContainer. prepareItems must run
 * first: it builds one ActionItem per container type, lets the container create its items with the
 * quick listener, and hooks the button to ShowQuickActionListener. The listeners in this package
 * read and write its package-private fields. These fields hold the shown popup, the open flag and
 * the selected type, which is left out of the popup and passed to the help screen.
 */
package com.evrivo.quickaction;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;

import com.evrivo.core.search.SearchQueryAbstract$QuickType;
import com.evrivo.noreg.english_turkish.deluxe.IPenreaderActivity;
import com.evrivo.noreg.english_turkish.deluxe.R;
import com.evrivo.quickaction.items.ISearchItem;

import java.util.ArrayList;
import java.util.List;

public class SearchQuickAction {
	
	private ImageButton button;
	private OnQuickListener quickListener;
	QuickItemsContainer container;
	Activity activity;
	
	List items;
	SearchQueryAbstract$QuickType selectedType;
	
	QuickAction quickAction;
	boolean open = false;

	public SearchQuickAction(Activity activity, ImageButton button, QuickItemsContainer container) {
		this.button = button;
		this.activity = activity;
		this.container = container;
	}
	
	public final void setSelectedType(SearchQueryAbstract$QuickType type) {
		selectedType = type;
	}

	/**
	 * Must be set before prepareItems, which hands it to the container.
	 */
	public final void setQuickListener(OnQuickListener listener) {
		this.quickListener = listener;
	}

	public final void prepareItems(boolean hideTitle) {
		Resources r = activity.getResources();
		// The button stays hidden unless the container later reports at least one enabled type.
		button.setVisibility(View.GONE);
		if (items == null)
			items = new ArrayList(3);
		SearchQueryAbstract$QuickType[] types = container.getTypes();
		for (int i = 0; i < types.length; i++) {
			final SearchQueryAbstract$QuickType type = types[i];
			ActionItem item = new ActionItem();
			item.setType(type);
			// Search modes get a normal and a pressed icon but no title, input sources get one
			// icon plus a text label, and any other type gets neither.
			switch (type) {
				case DEFAULT:
					item.setNormalIcon(r.getDrawable(R.drawable.quickaction_default));
					item.setPressedIcon(r.getDrawable(R.drawable.quickaction_default_p));
				break;
				case WILL_CARD:
					item.setNormalIcon(r.getDrawable(R.drawable.quickaction_wildcard));
					item.setPressedIcon(r.getDrawable(R.drawable.quickaction_wildcard_p));
				break;
				case FUZZY:
					item.setNormalIcon(r.getDrawable(R.drawable.quickaction_fuzzy));
					item.setPressedIcon(r.getDrawable(R.drawable.quickaction_fuzzy_p));	
				break;
				case ANAGRAM:
					item.setNormalIcon(r.getDrawable(R.drawable.quickaction_anagram));
					item.setPressedIcon(r.getDrawable(R.drawable.quickaction_anagram_p));	
				break;
				case FULL_TEXT:
					item.setNormalIcon(r.getDrawable(R.drawable.quickaction_full_text));
					item.setPressedIcon(r.getDrawable(R.drawable.quickaction_full_text_p));	
				break;
				case VOICE:
					item.setNormalIcon(r.getDrawable(R.drawable.quickaction_globe));
					item.setText(r.getString(R.string.text_voice_section));
				break;
				case GOOGLES:
					item.setNormalIcon(r.getDrawable(R.drawable.quickaction_google));
					item.setText(r.getString(R.string.title_googles_item));
				break;
				case PENREADER:
					item.setNormalIcon(r.getDrawable(R.drawable.quickaction_penreader));
					item.setText(r.getString(R.string.btn_scan_text));
				break;
				default:
				break;
			}
			// Each listener holds its own item, so a click can find that item's type.
			item.setListener(new SearchItemClickListener(this, item));
			items.add(item);
		}
	
		container.setQuickListener(quickListener);
		// setupItems runs after the listener is stored so the items it creates can take it.
		container.setupItems();
		
		button.setOnClickListener(new ShowQuickActionListener(this, hideTitle));

		if (container != null) {
			// Visible only when at least one container item is available.
			button.setVisibility((container.getEnabledTypes().isEmpty() ? View.GONE : View.VISIBLE));
			if (activity instanceof IPenreaderActivity) {
				IPenreaderActivity penreaderActivity = (IPenreaderActivity) activity;
				ISearchItem penreaderItem = container.getItem(SearchQueryAbstract$QuickType.PENREADER);
				// An active Penreader is closed when its item exists but is no longer available.
				if (penreaderItem != null && penreaderActivity.isPenreaderActive() && !penreaderItem.isAvailable())
					penreaderActivity.closePenreader();
			}
		}
	}
	
	public final boolean isOpen() {
		return open;
	}

}
