/*
 * Sends every link that the about page's WebView tries to load to WindowBuy.openBuyPage with the
 * AboutActivity. It returns true, so the WebView never loads the link itself.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrivo.core.WindowBuy;

final class AboutWebViewClient extends WebViewClient {
    final AboutActivity aboutActivity;

    AboutWebViewClient(AboutActivity aboutActivity) {
        this.aboutActivity = aboutActivity;
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        WindowBuy.openBuyPage(this.aboutActivity, url);
        return true;
    }
}
