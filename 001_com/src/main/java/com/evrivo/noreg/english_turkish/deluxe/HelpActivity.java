package com.evrivo.noreg.english_turkish.deluxe;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Help on the search modes and the input ways, from the help.html asset. "type" names the mode or
 * the group (ALL_SEARCH, ALL_INPUT) to show, "selected_type" the mode in use.
 */
public class HelpActivity extends ThemeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final WebView webView = new WebView(this);
		setContentView(webView);
		// The page's showHelp script needs JavaScript, and it is only called once loading ends.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new HelpWebViewClient(this, webView));
		webView.loadUrl("file:///android_asset/help.html");
	}

	/**
	 * Runs once the page is loaded: the page shows the parts of the requested type.
	 */
	final void injectScripts(WebView webView) {
		// A missing extra is concatenated as the string "null", so the page receives 'null' for
		// it.
		webView.loadUrl("javascript:showHelp('" + getIntent().getStringExtra("type") + "', '"
				+ getIntent().getStringExtra("selected_type") + "')");
	}
}
