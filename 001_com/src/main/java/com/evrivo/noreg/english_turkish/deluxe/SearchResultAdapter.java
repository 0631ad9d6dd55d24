/*
 * Dictionary list adapter for search results that plays sounds through the owning SearchActivity,
 * which getSoundPlayer returns. The list content comes from the base adapter, built from the given
 * dictionary and full-search item.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.Context;

import com.evrivo.core.Dictionary;
import com.evrivo.core.IPlaySound;
import com.evrivo.core.adapter.SimpleDictionaryAdapter;

/**
 * Класс адаптера для поиска слов.
 */
final class SearchResultAdapter extends SimpleDictionaryAdapter {
    /**
     * колбек.
     */
    final SearchActivity activity;

    SearchResultAdapter(SearchActivity activity, Context context, Dictionary dictionary, DictionaryActivity.FullSearchItem fullSearchItem) {
        super(context, dictionary, fullSearchItem);
        this.activity = activity;
    }

    @Override
    public IPlaySound getSoundPlayer() {
        return this.activity;
    }
}
