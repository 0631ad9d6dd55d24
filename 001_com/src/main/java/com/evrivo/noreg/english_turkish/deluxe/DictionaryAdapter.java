/*
 * List adapter for the dictionary screen. It builds on SimpleDictionaryAdapter and names the
 * activity as the sound player for its rows. updateHolder lets a caller bind one row holder again
 * to the word at a given position.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.Context;

import com.evrivo.core.Dictionary;
import com.evrivo.core.IPlaySound;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.HolderImpl;
import com.evrivo.core.adapter.SimpleDictionaryAdapter;

final class DictionaryAdapter extends SimpleDictionaryAdapter
{
    final private DictionaryActivity activity;

    DictionaryAdapter(DictionaryActivity activity, Context context, Dictionary dictionary, DictionaryActivity.FullSearchItem searchItem)
    {
        super(context, dictionary, searchItem);
        this.activity = activity;
    }

    @Override
    public IPlaySound getSoundPlayer()
    {
        // The activity itself serves as the IPlaySound.
        return activity;
    }

    /**
     * Binds a row holder again to the word of its row, e.g. after its sound was played.
     */
    final void updateHolder(int position, HolderImpl holder)
    {
        final WordItem item = (WordItem) getItem(position);
        // A null item leaves the holder as it was.
        if (item != null) {
            bindItem(holder, item);
        }
    }
}
