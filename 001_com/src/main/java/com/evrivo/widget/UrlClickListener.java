/*
 * Click listener that opens its URL with an ACTION_VIEW intent, using the context of the banner
 * task's AdsView.
 */
package com.evrivo.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class UrlClickListener implements View.OnClickListener {
    final BannerLoadTask loadTask;
    final String url;

    UrlClickListener(BannerLoadTask loadTask, String url) {
        this.loadTask = loadTask;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        // The string is the banner entry's link, which BannerLoadTask checks for null before it
        // creates this listener.
        this.loadTask.adsView.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.url)));
    }
}
