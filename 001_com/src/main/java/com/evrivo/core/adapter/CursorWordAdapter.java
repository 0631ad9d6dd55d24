/*
 * Turns the rows of a cursor into word rows, reading each row through SQLiteSDCHelper. The
 * constructor registers a content observer that requeries the cursor and a data-set observer that
 * refreshes this adapter, so a content change leads to a requery and then to a redraw. getItem
 * moves the cursor, selects the row's list in the shared dictionary and, when that list is
 * available, swaps in a full dictionary lookup of the word.
 */
package com.evrivo.core.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.evrivo.core.Dictionary;
import com.evrivo.core.IPlaySound;
import com.evrivo.core.WordItem;
import com.evrivo.core.collections.SQLiteSDCHelper;
import com.evrivo.core.collections.SQLiteSDCItem;

public class CursorWordAdapter extends DictionaryAdapterAbstract {
	private CursorDataSetObserver dataSetObserver;
	private CursorContentObserver contentObserver;

	/**
	 * Package-private so both observers can read it, and it must be non-null because the
	 * constructor registers on it and getCount reads it directly.
	 */
	Cursor cursor;

	public CursorWordAdapter(final Context context, final Dictionary dictionary, final Cursor c) {
		super(context, dictionary);
		cursor = c;
		
		contentObserver = new CursorContentObserver(this);
		dataSetObserver = new CursorDataSetObserver(this);

		cursor.registerContentObserver(contentObserver);
		cursor.registerDataSetObserver(dataSetObserver);
	}

	@Override
	public final int getLayoutId() {
		return 2130903063;
	}

	@Override
	public final IPlaySound getSoundPlayer() {
		return null;
	}

	/**
	 * The title is the detail text, or the word if that is null. A non-empty extra text then
	 * replaces the title with the word followed by the extra text in blue.
	 */
	@Override
	public final void bindItem(final HolderImpl holder, final WordItem item) {
		String text = item.getDetailText();
		holder.titleView.setText(text == null ? item.getWord() : text);
		
		if (item.getDescription() != null) {
			holder.subtitleView.setText(item.getDescription().getText());
		} else {
			holder.subtitleView.setText("");
		}
		
		if (!TextUtils.isEmpty(item.getExtraText())) {
			holder.titleView.setText(buildHighlightedText(item.getWord(), item.getExtraText()));
		}
	}
	
	@Override
	public int getCount() {
		return cursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		cursor.moveToPosition(position);
		
		final SQLiteSDCItem sdcItem = SQLiteSDCHelper.fromCursor(cursor);
		final Dictionary dict = dictionary;

		int listId = sdcItem.getListId();
		dict.selectList(listId);

		// Fallback item holding only the word, list id and current direction, and never marked
		// resolved here. It is returned as is when the word is null or its list is unavailable.
		WordItem item = new WordItem();
		item.setWord(sdcItem.getWord());
		item.setListIndex(sdcItem.getListId());
		item.setDirection(dict.getCurrentDirection());

		if (sdcItem.getWord() != null) {
			if (dict.isAvailable(listId)) {
				item = dict.lookupWord(sdcItem.getWord(), -1, false);
				dict.updateSound(item);
				item.setResolved(true);
			}
		}

		return item;
	}

}
