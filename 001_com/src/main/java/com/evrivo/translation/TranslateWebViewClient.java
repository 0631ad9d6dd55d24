/*
 * Connects WebView page events to TranslateImpl. When a page under the fake:/translation base
 * finishes loading, the client records the first word seen as the initial word and makes the
 * current word pending. If the word is eligible it is added to the history, and the page-status
 * listener is told. Page starts are forwarded to that listener as well. Clicked URLs go to
 * handleUrl unless a translation is in progress.
 */
package com.evrivo.translation;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrivo.core.ClientState;
import com.evrivo.core.WordItem;
import com.evrivo.noreg.english_turkish.deluxe.TranslateActivity;

final class TranslateWebViewClient extends WebViewClient
    {
	final TranslateImpl owner;

	TranslateWebViewClient(TranslateImpl owner)
		{
		super();
		this.owner = owner;
		}
    @Override
    public final void onPageFinished(WebView view, String url)
        {
            // Only pages loaded through loadHtml's base URL or its anchors count, so the empty
            // document that clearPage loads does not.
            if(url.startsWith("fake:/translation"))
                {
            	WordItem currentWord = ClientState.getCurrentWord();
        		if(this.owner.getInitialWord() == null)
        			{
        			// The initial word is captured only on the first finished page and is also
        			// handed to ClientState as its pending word.
        			this.owner.initialWord = currentWord;
                    ClientState.setPendingWord(this.owner.getInitialWord());
        			}
        		this.owner.setPendingWord(currentWord);
        		
	            boolean additionalTranslate = false;
	            if(owner.activity instanceof TranslateActivity)
	            	{
	            	additionalTranslate = ((TranslateActivity)owner.activity).isAdditional();
	            	}
        		// The word is added only if it is not excluded from history, this is not an
        		// additional translation, it differs from the current entry (reloading the same
        		// word adds no duplicate), and its dictionary is in the launcher's list.
        		if (currentWord != null
        			&& !currentWord.isHistoryExcluded()
        			&& !additionalTranslate 
        			&& (owner.history.current() == null || !((TranslateImpl$WordHistoryWrapper) owner.history.current()).word.equals(currentWord))
        			&& owner.launcher.isDictInList(currentWord.getDictId()))
        			{
            		owner.addHistory(currentWord);
        			}
        		if(owner.pageStatus != null)
        			{
        			owner.pageStatus.onPageLoaded(currentWord);
        			}
               }
        }
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon)
    {
	    super.onPageStarted(view, url, favicon);
	    if (owner.pageStatus != null)
	    	{
	    	owner.pageStatus.onPageStarted();
	    	}
    }
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
        {
        // Assumes the owner activity is a TranslateActivity. While a translation is in progress
        // every URL is consumed unhandled.
        TranslateActivity activity = (TranslateActivity) owner.activity;
    	boolean consumeClick = activity.isInProgress();
        if(!consumeClick)
            {
            consumeClick = owner.handleUrl(activity, url);
            }
        return consumeClick;
        }
    }
