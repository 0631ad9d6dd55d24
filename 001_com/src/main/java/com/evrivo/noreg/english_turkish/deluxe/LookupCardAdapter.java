/*
 * Adapts SimpleDictionaryAdapter for LookupCardActivity by overriding two hooks. getLayoutId
 * returns a fixed id, and getSoundPlayer hands sound requests to the activity.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.Context;

import com.evrivo.core.Dictionary;
import com.evrivo.core.IPlaySound;
import com.evrivo.core.adapter.SimpleDictionaryAdapter;

final class LookupCardAdapter extends SimpleDictionaryAdapter {
    final LookupCardActivity lookupActivity;

    LookupCardAdapter(LookupCardActivity lookupCardActivity, Context context, Dictionary dictionary, DictionaryActivity.FullSearchItem item) {
        super(context, dictionary, item);
        this.lookupActivity = lookupCardActivity;
    }

    @Override // com.evrivo.core.adapter.SimpleDictionaryAdapter
    public final int getLayoutId() {
        return 2130903069;
    }

    @Override // com.evrivo.core.adapter.SimpleDictionaryAdapter
    public final IPlaySound getSoundPlayer() {
        // Returns the activity, which implements IPlaySound, as the player for any sound the base
        // adapter asks to play.
        return this.lookupActivity;
    }
}
