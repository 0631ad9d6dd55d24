/*
 * Shows the HTML from the content extra in a web view that fills the activity, with the title
 * extra as the window title. A missing extra becomes an empty string.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewActivity extends Activity {
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		webView = new WebView(this);
		setContentView(webView);
		String title = getIntent().getStringExtra("title");
		String data = getIntent().getStringExtra("content");
		if(data == null) data = ""; 
		if(title == null) title = "";
		setTitle(title);
		webView.loadDataWithBaseURL("fake://", data, "text/html", "UTF-8", null);
	}
}
