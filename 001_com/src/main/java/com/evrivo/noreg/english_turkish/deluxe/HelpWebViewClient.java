/*
 * WebViewClient for the help screen. It keeps the HelpActivity and its WebView so that script
 * injection can follow each finished page load.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient {
    final HelpActivity helpActivity;
    final WebView webView;

    HelpWebViewClient(HelpActivity helpActivity, WebView webView) {
        this.helpActivity = helpActivity;
        this.webView = webView;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The injection is posted rather than run inline, so it happens after onPageFinished
        // returns. new Handler() binds to the calling thread's looper.
        new Handler().post(new HelpPageLoadTask(this));
    }
}
