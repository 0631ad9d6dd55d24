/*
 * Runnable that refreshes the dictionary activity's list by calling DictionaryActivity.refreshList
 * each time it runs.
 */
package com.evrivo.noreg.english_turkish.deluxe;

final class DictionaryRefreshRunnable implements Runnable
{
    final private DictionaryActivity activity;

    DictionaryRefreshRunnable(DictionaryActivity activity) 
    {
        this.activity = activity;
    }
        
    @Override
    public void run() 
    {
        // Do Refresh
        DictionaryActivity.refreshList(activity);
    }
}
