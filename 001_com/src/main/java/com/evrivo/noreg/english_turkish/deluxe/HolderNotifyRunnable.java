/*
 * Runnable that, when run, binds one row holder of the dictionary list again to the word at its
 * fixed index through the adapter's updateHolder.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import com.evrivo.core.adapter.HolderImpl;

final class HolderNotifyRunnable implements Runnable
{
    final private DictionaryActivity activity;
    final private int index;
    final private HolderImpl holder;

    HolderNotifyRunnable(DictionaryActivity activity, int index, HolderImpl holder)
    {
        this.activity = activity;
        this.index = index;
        this.holder = holder;
    }

    @Override
    public void run() {
        activity.adapter.updateHolder(index, holder);
    }
    
}
