/*
 * Runnable posted by HelpWebViewClient after a page finishes loading. It has the HelpActivity
 * inject its scripts into that client's WebView.
 */
package com.evrivo.noreg.english_turkish.deluxe;

final class HelpPageLoadTask implements Runnable {
    final HelpWebViewClient webClient;

    HelpPageLoadTask(HelpWebViewClient helpWebViewClient) {
        this.webClient = helpWebViewClient;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.webClient.helpActivity.injectScripts(this.webClient.webView);
    }
}
