/*
 * Search item that starts speech recognition in the active dictionary's source language, or offers
 * to install a recognizer. The static languageMap, shared by every instance, maps language codes
 * to recognizer tags and is filled asynchronously. isRecognizerAvailable sends an ordered
 * broadcast; its LanguageBroadcastReceiver forwards the supported list to LanguageListHandler,
 * which replaces the map. Until that reply arrives only the "en" entry exists, so isAvailable
 * reports false for other source languages.
 */
package com.evrivo.quickaction.items;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;

import com.evrivo.core.HardcodedConstants$AppStore;
import com.evrivo.core.Launcher;
import com.evrivo.core.Utils;
import com.evrivo.noreg.english_turkish.deluxe.R;
import com.evrivo.quickaction.ActionItem;

import java.util.HashMap;
import java.util.List;

public class VoiceItem implements ISearchItem {
    public static boolean available;

    Activity activity;
	
	static HashMap languageMap = new HashMap();
	private Launcher launcher;
	
	public VoiceItem(Activity activity, Launcher launcher) {
		this.activity = activity;
		this.launcher = launcher;
		// Called at construction so that the language query goes out early; the boolean result is
		// ignored here.
		isRecognizerAvailable();
	}

	static void openVoiceSearchPage(VoiceItem item) {
		Utils.openMarketPage(item.activity, "com.google.android.voicesearch.x");
	}

	private boolean isRecognizerAvailable() {
		boolean result = false;
	    PackageManager pm = activity.getPackageManager();
	    // A recognizer counts as present when at least one activity resolves the recognize-speech
	    // intent.
	    List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
	    if (activities.size() != 0) {
	    	if (languageMap.isEmpty()) {
	    		// This entry makes the map non-empty, so repeated calls do not resend the
	    		// broadcast while the reply is pending.
	    		languageMap.put("en", "en-AU");
	        	LanguageListHandler handler = new LanguageListHandler(this);

	            Intent intent = new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
	            // LanguageBroadcastReceiver is the final receiver of the ordered broadcast, so it
	            // reads the result extras left by the recognizers.
	            activity.sendOrderedBroadcast(intent, null, new LanguageBroadcastReceiver(this,handler), null,
	            		Activity.RESULT_OK, null, null);    		
	        }
	    	
	        result = true;
	    }
	    return result;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void performAction(ActionItem item) {
		//Check that recognizer is installed
		if (isRecognizerAvailable()) {
			String langTmp, langName = "";
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
			intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
			langTmp = launcher.getActiveDictionary().getCurrentDirection().getFrom().getIsoCode();
			// English always uses "en-US" regardless of the map; any other code uses the first tag
			// that LanguageListHandler stored for it.
			if (langTmp.equals("en")) {
				langName = "en-US";
			} else {
				langName = (String) languageMap.get(langTmp);				
			}
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, langName);
			try {
				// Request code 206 identifies the recognition result when it returns to the
				// activity.
				activity.startActivityForResult(intent, 206);				
			} catch (ActivityNotFoundException e){
				e.printStackTrace();
			}
		} else {
			//If we don't have the voice app dialog to install it
			Utils.showConfirmDialog(activity, activity.getString(R.string.voice_install), new VoiceInstallListener(this));

		}
	}
	
	@Override
	public final boolean isAvailable() {
		boolean result;
		if (isRecognizerAvailable()) {
			String iso = launcher.getActiveDictionary().getCurrentDirection().getFrom().getIsoCode();
			// With a recognizer present, the item is available only if the source language has an
			// entry in languageMap.
			result = languageMap.containsKey(iso);
		} else if (HardcodedConstants$AppStore.containsStore(HardcodedConstants$AppStore.GOOGLE, HardcodedConstants$AppStore.PENREADER))
			result = true;
		else
			result = false;

        available = result;
		return result;
	}
}
