package com.evrivo.noreg.english_turkish.deluxe;

import android.content.Context;

import com.evrivo.core.Dictionary;
import com.evrivo.core.IPlaySound;
import com.evrivo.core.adapter.SimpleDictionaryAdapter;

/**
 * Adds only one thing: the activity serves as the sound player for list items.
 */
final class DictionaryAdapter extends SimpleDictionaryAdapter
{
    final private DictionaryActivity activity;

    DictionaryAdapter(DictionaryActivity activity2, Context context, Dictionary dictionary, DictionaryActivity.FullSearchItem searchItem)
    {
        super(context, dictionary, searchItem);
        activity = activity2;
    }

    @Override
    public IPlaySound getSoundPlayer()
    {
        return activity;
    }
}
