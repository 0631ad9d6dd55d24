/*
 * On each button tap, builds a fresh QuickAction on the tapped view from the owner's items. It
 * keeps only available types other than the selected one, attaches the help and dismiss listeners,
 * shows the popup and marks the owner open.
 */
package com.evrivo.quickaction;

import android.view.View;

import com.evrivo.noreg.english_turkish.deluxe.DictionaryActivity;

import java.util.Iterator;
import java.util.List;

final class ShowQuickActionListener implements View.OnClickListener {
	final SearchQuickAction owner;
	private final boolean hideTitle;

	ShowQuickActionListener(SearchQuickAction owner, boolean hideTitle) {
		this.owner = owner;
		this.hideTitle = hideTitle;
	}

	@Override
	public void onClick(View view) {
		owner.quickAction = new QuickAction(view);
		List quickEnabled = owner.container.getEnabledTypes();
		for (Iterator iter = owner.items.iterator(); iter.hasNext();) {
			ActionItem item = (ActionItem) iter.next();
			if (quickEnabled.contains(item.getType()) &&
					(owner.selectedType == null || item.getType() != owner.selectedType))
				owner.quickAction.addItem(item);
		}

		owner.quickAction.setAnimationMode();

		owner.quickAction.setActionButtonListener(new HelpClickListener(this));
		owner.quickAction.setOnDismissListener(new DismissListener(this));
		if (hideTitle)
			owner.quickAction.hideTitle();
		owner.quickAction.showAtAnchor();
		// The owner's activity is then cast to DictionaryActivity, so this listener requires that
		// activity type.
		owner.open = true;
		((DictionaryActivity) owner.activity).onQuickActionShown();
	}
}
