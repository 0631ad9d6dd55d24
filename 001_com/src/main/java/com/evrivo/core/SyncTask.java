/*
 * Checks off the UI thread whether the first Syncable passed is synced: 0 if synced, 2 if not, 1
 * on IOException, 0 with no item.
 */
package com.evrivo.core;

import android.os.AsyncTask;

import java.io.IOException;

public class SyncTask extends AsyncTask {

	private static Integer syncItems(Syncable... items) {
		Integer result = 0;

		if (items != null && items[0] != null) {
			try {
				result = items[0].isSynced() ? 0 : 2;
				
			} catch (IOException e) {
				e.printStackTrace();
				result = 1;
			}			
		}

		return result;
	}

	@Override
    protected Object doInBackground(Object[] OItems) {
		return syncItems((Syncable[])OItems);
	}

}
