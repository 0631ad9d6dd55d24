/*
 * Shows history entries with the word as title, and the description text as subtitle only when
 * showTranslation is true and a description exists. The row count comes from the
 * PersistentHistory. getItem selects the item's list, and if that list is available it looks up
 * the word's exact index, stores it when it is neither -1 nor the current index, and marks the
 * item resolved.
 */
package com.evrivo.core.adapter;

import com.evrivo.core.Dictionary;
import com.evrivo.core.IPlaySound;
import com.evrivo.core.WordItem;
import com.evrivo.core.collections.PersistentHistory;

public class HistoryAdapter extends DictionaryAdapterAbstract {
	private PersistentHistory history;
	private boolean showTranslation;
	
	protected HistoryAdapter() {
		super(null, null);
	}

	@Override
	public final int getLayoutId() {
		return 2130903063;
	}

	@Override
	public final IPlaySound getSoundPlayer() {
		return null;
	}

	@Override
	public final void bindItem(final HolderImpl holder, final WordItem item) {
		holder.titleView.setText(item.getWord());
		
		if (showTranslation && (item.getDescription() != null)) {
			holder.subtitleView.setText(item.getDescription().getText());
		} else {
			holder.subtitleView.setText("");
		}
	}
	
	@Override
	public int getCount() {
		return history.count();
	}

	@Override
	public Object getItem(int position) {
		WordItem item  = null;
		
		item.setDirection((String) null);
		
		Dictionary dict = dictionary;
		int listId = item.getListId();
		dict.selectList(listId);

		if (item.getWord() != null) {
			if (dict.isAvailable(listId)) {
				dict.selectList(listId);

				int index = dict.findExactIndex(item.getWord());
				item.setResolved(false);

				if ((index != -1) && (index != item.getIndex())) {
					item.setIndex(index);
				}

				item.setListId(listId);
				item.setResolved(true);
			}
		}

		return item;
	}

}
