/*
 * Receives the result of a news update on the given handler and refreshes the activity's news,
 * whatever the result code or data.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Ресивер результата обновления новостей.
 */
final class NewsUpdateReceiver extends ResultReceiver {
    /**
     * держатель Activity.
     */
    final NewsActivity activity;

    public NewsUpdateReceiver(NewsActivity activityParam, Handler handler) {
        super(handler);
        this.activity = activityParam;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        NewsActivity.refreshNews(activity);
    }
}
