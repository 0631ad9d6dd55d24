/*
 * Builds the about page's HTML off the UI thread and then loads it into the activity's web view.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.Context;
import android.os.AsyncTask;

final class AboutLoader extends AsyncTask<Context, Void, String> {

	final AboutActivity activity;
	private Context context;

	@Override
	protected String doInBackground(Context... params) {
		context = params[0];
		// The static hasAboutAsset flag chooses the about-asset HTML over the info HTML.
		return AboutActivity.hasAboutAsset ? activity.getAboutHtml() : activity.getInfoHtml();
	}

	@Override
	protected void onPostExecute(String result) {
		// A null result leaves the web view as it was.
		if(result != null) activity.webView.loadDataWithBaseURL("about:///", result, "text/html", "UTF-8", null);
	}
	
	AboutLoader(AboutActivity activity) {
		this.activity = activity;
	}

}
