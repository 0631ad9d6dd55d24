/*
 * Resolves an incoming translation request into one of several outcomes, and each outcome reports
 * its own result code to the caller. onCreate checks the start intent for the client, query and
 * value extras and stores them. onStart then checks the launcher's registration and active
 * dictionary, shows a blocking wait dialog, switches to the dictionary named by the query's dictId
 * parameter and hands this activity to TranslateSearchTask. Each outcome method sets a result code
 * from 10 to 14 and finishes: one opens a translation of the first word, one opens
 * TranslateStrActivity, one opens SimilarItemsActivity, and two show a message.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evrivo.core.Dictionary;
import com.evrivo.core.Launcher;
import com.evrivo.core.Utils;

import java.util.ArrayList;

public class StartTranslateActivity extends Activity {
	String value;
	ArrayList<String> words;
	Dictionary dictionary;
	ProgressDialog progressDialog;

	private Launcher launcher;
	private Uri clientUri;
	private Uri queryUri;

	/**
	 * Result 11 means there is no usable dictionary; onStart also takes this path when the
	 * launcher is unregistered.
	 */
	final void showErrorAndFinish() {
		Utils.showMessageWithIcon(this, this.getString(R.string.invalid_query_text));
		setResult(11, new Intent());
		finish();
	}

	/**
	 * The dialog is dismissed only while it is showing and the activity is not finishing, but the
	 * reference is always dropped, so a second call does nothing.
	 */
	final void dismissProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing() && !isFinishing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	/**
	 * Needs at least one entry in words, because words.get(0) throws on an empty list.
	 */
	final void finishWithTranslation() {
		Utils.startTranslate(this, dictionary.lookupWord(words.get(0), -1, false));
		setResult(10, new Intent());
		finish();
	}

	final void openTranslateStr() {
		startActivity(new Intent(this, TranslateStrActivity.class).putExtra("str", value)
				.putExtra("words", words));
		setResult(12, new Intent());
		finish();
	}

	final void finishNotFound() {
		Utils.showMessageWithIcon(this, getString(2131361973, value));
		setResult(14, new Intent());
		finish();
	}

	final void openSimilarItems() {
		startActivity(new Intent(this, SimilarItemsActivity.class).putExtra("str", value)
				.putExtra("words", words));
		setResult(13, new Intent());
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// All three extras must be present. When finish() is called from onCreate, Android skips
		// onStart, so the launcher and URIs that onStart reads are always set when it runs.
		if (getIntent() != null && getIntent().hasExtra("client")
				&& getIntent().hasExtra("query")
				&& getIntent().hasExtra("value")) {
			setContentView(new LinearLayout(this),
					new android.view.ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));

			launcher = ((LaunchApplication) getApplication()).getLauncher(this);
			clientUri = Uri.parse(getIntent().getStringExtra("client"));
			queryUri = Uri.parse(getIntent().getStringExtra("query"));
			value = getIntent().getStringExtra("value");
		} else {
			// Required start params are missing.
			Log.e("Open Dictionary API UI",
					"["
							+ getPackageName()
							+ "] Wrong params",
					new IllegalArgumentException(
							"Wrong params in start intent. Check 'client', 'query', 'value' params."));
			setResult(RESULT_CANCELED, new Intent());
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// A non-null dictionary means the search has already started, so returning to the
		// foreground does not start it again. On an unregistered launcher the assignment in the
		// condition is short-circuited and dictionary stays null.
		if (dictionary == null) {
			if (!launcher.isRegistered()
					|| (dictionary = launcher.getActiveDictionary()) == null) {
				// Unregistered dictionary or no current dictionary
				showErrorAndFinish();
				return;
			}

			// Show wait dialog
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(this.getString(R.string.wait_text));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

			// Switch to another dictionary if the query asks for a different one
			String dictId = queryUri.getQueryParameter("dictId");
			// With no dictId parameter the current list index is kept and no switch happens, while
			// a non-numeric value makes Integer.parseInt throw NumberFormatException. Example:
			// with current index 2, dictId=5 selects dictionary 5 before the search.
			int selectedDict = dictId == null ? dictionary.getCurrentListIndex() : Integer.parseInt(dictId);
			if (dictionary.getCurrentListIndex() != selectedDict) {
				launcher.selectDict(selectedDict);
			}

			new TranslateSearchTask(StartTranslateActivity.this).execute();
		}
	}
}
