/*
 * Runnable that destroys the given WebView when it runs, so that destroying the view can be
 * deferred by posting it to a handler.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.webkit.WebView;

final class WebViewDestroyRunnable implements Runnable {
    final TranslateActivity activity;
    final WebView view;

    WebViewDestroyRunnable(TranslateActivity translateActivity, WebView webView) {
        activity = translateActivity;
        view = webView;
    }

    @Override
    public final void run() {
        view.destroy();
    }
}
