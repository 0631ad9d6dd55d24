/*
 * Shows the words of one search group and can insert one extra morphology row built by the
 * dictionary. The morphology state is static and so shared by every instance: setting or clearing
 * it changes getCount and positions in all of them, though only the calling adapter is notified.
 * getItem selects the group's list, returns the morphology row at its index, and shifts later
 * positions down by one before the normal lookup.
 */
package com.evrivo.core.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrivo.core.Dictionary;
import com.evrivo.core.MorphoState;
import com.evrivo.core.Utils;
import com.evrivo.core.WordItem;
import com.evrivo.noreg.english_turkish.deluxe.DictionaryActivity;

public abstract class SimpleDictionaryAdapter extends DictionaryAdapterAbstract {
	private static MorphoState morpho;
	
	/**
	 * Copied from the group's count once, at construction.
	 */
	private int count = 0;
	private DictionaryActivity.FullSearchItem item;

	public SimpleDictionaryAdapter(final Context context, final Dictionary dictionary, DictionaryActivity.FullSearchItem item) {
		super(context, dictionary);

		count = item.count;
		this.item = item;
	}
	
	public static int getMorphoIndex() {
		return hasMorpho() ? morpho.index : -1;
	}
	
	private static boolean hasMorpho() {
		return morpho != null;
	}
	
	@Override
	public int getLayoutId() {
		return 2130903068;
	}
	
	@Override
	public final void bindItem(HolderImpl holder, WordItem item) {
		holder.titleView.setText(item.getWord());
		holder.position = item.getPosition();

		Utils.updateItemIcon(item, holder);
		holder.progressBar.setVisibility(View.GONE);
		// The group's list id is passed as wordNum, and the click listener hands it on to
		// playSound.
		holder.bindSound(this.item.listId, getSoundPlayer(), item);
		
		boolean hasAudio = item.getAudio() != null;
		holder.iconView.setVisibility(hasAudio ? View.VISIBLE : View.GONE);

		if (!TextUtils.isEmpty(item.getExtraText())) {
			holder.titleView.setText(buildHighlightedText(item.getWord(), item.getExtraText()));
		}
	}
	
	/**
	 * A non-null state is stored when force is true, or when it has at least one form and no
	 * entry. Only then does the method return true; a null or rejected state returns false and
	 * keeps any earlier state.
	 */
	public final boolean setMorpho(MorphoState state, boolean force) {
		
		boolean hasMorpho = true;
		
		if(state != null) {
			boolean condition = force;
			if (!condition && state.forms != null && state.forms.length > 0 && !state.hasEntry) {
				condition = true;
			}
			
			if (condition) {
				morpho = state;
				notifyDataSetChanged();
				hasMorpho = true;
			} else {
				hasMorpho = false;
			}
		} else {
			hasMorpho = false;
		}
		
		return hasMorpho;
	}
	
	public final void clearMorpho() {
		if (hasMorpho()) {
			morpho = null;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return count + (hasMorpho() ? 1 : 0);
	}
	
	@Override
	public Object getItem(int position) {
		dictionary.selectList(item.listId);

		if (hasMorpho()) {
			int mpos = getMorphoIndex();
			
			// For example, with morpho index 2 and count 5, getCount is 6: positions 0-1 are words
			// 0-1, position 2 is the morphology row, and positions 3-5 are words 2-4.
			if (position != mpos) {
				if (position > mpos) {
					--position;
				}
			} else {
				return dictionary.buildMorphoItem(position, morpho);
			}
		}

		return (WordItem) super.getItem(position);
	}

}
