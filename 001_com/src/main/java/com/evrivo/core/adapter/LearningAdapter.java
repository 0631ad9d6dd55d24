/*
 * Fills the abstract hooks of DictionaryAdapterAbstract with fixed values: layout id 0, no sound
 * player, and a bindItem that leaves the row unchanged.
 */
package com.evrivo.core.adapter;

import com.evrivo.core.IPlaySound;
import com.evrivo.core.WordItem;

public class LearningAdapter extends DictionaryAdapterAbstract {
	protected LearningAdapter() {
		super(null, null);
	}

	@Override
	public final int getLayoutId() {
		return 0;
	}

	@Override
	public final IPlaySound getSoundPlayer() {
		return null;
	}

	@Override
	public final void bindItem(final HolderImpl holder, final WordItem item) {
	}
}
