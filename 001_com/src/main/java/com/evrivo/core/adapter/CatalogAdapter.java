/*
 * Shows dictionary words as rows with a title and a flag icon that is visible only for flagged
 * words. The word total is read once into itemCount and is reread only on notifyDataSetChanged, so
 * getCount stays fixed between refreshes. After setPendingPosition is given a value other than -1,
 * that list is selected in the dictionary before each getItem and before each refresh.
 */
package com.evrivo.core.adapter;

import android.content.Context;
import android.view.View;

import com.evrivo.core.Dictionary;
import com.evrivo.core.IPlaySound;
import com.evrivo.core.WordItem;

public class CatalogAdapter extends DictionaryAdapterAbstract {
	private int itemCount;
	/**
	 * -1 is the default and means no pending list, so selectList is not called.
	 */
	private int pendingPosition = -1;

	public CatalogAdapter(final Context context, final Dictionary dict) {
		super(context, dict);
		cacheCount();
	}
	
	@Override
	public final int getLayoutId() {
		return 2130903042;
	}

	@Override
	public final IPlaySound getSoundPlayer() {
		return null;
	}

	@Override
	public final void bindItem(final HolderImpl holder, final WordItem item) {
		holder.titleView.setText(item.getWord());
		holder.flagView.setVisibility(item.isFlagged() ? View.VISIBLE : View.GONE);
	}
	
	public final void setPendingPosition(final int position) {
		pendingPosition = position;
	}

	private void cacheCount() {
		itemCount = super.getCount();
	}
	
	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		if (pendingPosition != -1) 
			dictionary.selectList(pendingPosition);
		
		return super.getItem(position);
	}

	@Override
	public void notifyDataSetChanged() {
		if (pendingPosition != -1)
			dictionary.selectList(pendingPosition);

		cacheCount();
		super.notifyDataSetChanged();
	}
}
