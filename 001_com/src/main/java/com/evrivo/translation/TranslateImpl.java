/*
 * Drives a WebView that shows dictionary translations. showWord blanks the page and asks the
 * Launcher to open a word, the HTML is loaded through loadHtml, and TranslateWebViewClient reports
 * page events back. Custom-scheme URLs clicked in the page or sent by the JavaScript bridge are
 * dispatched by handleUrl. A TemporaryHistory obtained from the Launcher holds WordHistoryWrapper
 * entries for back and forward navigation, each keeping a scroll offset that updateControls
 * restores. setWebView must be called before any method that uses the webView field.
 */
package com.evrivo.translation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.evrivo.core.ClientState;
import com.evrivo.core.DialogUtils;
import com.evrivo.core.Launcher;
import com.evrivo.core.WindowBuy;
import com.evrivo.core.WordItem;
import com.evrivo.core.collections.TemporaryHistory;
import com.evrivo.noreg.english_turkish.deluxe.TranslateActivity;
import com.evrivo.noreg.english_turkish.deluxe.TranslateActivity$OnPageStatus;
import com.evrivo.noreg.english_turkish.deluxe.WebImage;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.List;

public class TranslateImpl implements ITranslationTarget
    {
    private Handler progressHandler;
    TemporaryHistory history;
    Activity activity;
    /**
     * Set once by TranslateWebViewClient, to the current word when the first translation page
     * finishes loading.
     */
    WordItem initialWord = null;
    /**
     * Set on every finished translation page; while it is non-null, getCurrentWord returns it
     * instead of ClientState's word.
     */
    private WordItem pendingWord = null;
    TranslateActivity$OnPageStatus pageStatus;
    WebView webView;
    Launcher launcher;
    public TranslateImpl(Activity activity, Launcher launcher) 
    	{
    	this.activity = activity;
    	this.launcher = launcher;
    	progressHandler = new TranslateImpl$ProgressHandler(this.activity);
    	history = this.launcher.getTemporaryHistory();
    	// Clearing the shared history means a new instance starts with no back or forward entries.
    	history.clear();
		}

    

    public final synchronized void showWord(WordItem item)
	    {
	    // A null item is ignored and leaves the page unchanged.
	    if(item != null)
		    {
    		// The old page is stopped and blanked, and find state reset, before the launcher opens
    		// the word, so stale content is not shown while the new article loads.
    		clearPage();
    		resetFindState();
    		notifyPageChanged();
    		this.launcher.openWord(item);
		    }
	    }

	public final void resetFindState()
	    {
	    // Nothing is reset when the launcher has no current builder.
	    if(launcher.getCurrentBuilder()!= null)
	    	launcher.getCurrentBuilder().reset();
	    }

	private void notifyPageChanged()
	    {
	    if (pageStatus != null)
	    	pageStatus.onPageStarted();
	    }

	public final WebView getWebView() {
		return webView;
	}

	public final void setWebView(WebView webView) {
		this.webView = webView;
	}

	public final void updateNavButtons(ImageButton buttonBack, ImageButton buttonForward)
	    {
    	// Both buttons start disabled, and each is enabled only when the history has an entry in
    	// that direction.
    	buttonBack.setEnabled(false);
    	buttonForward.setEnabled(false);
    	if(this.history.hasBack())
    		{
    		buttonBack.setEnabled(true);
    		}
    	if(this.history.hasForward()) 	
    		{
    		buttonForward.setEnabled(true);
    		}
	    }
	public final void addHistory(WordItem item)
		{
		this.history.add(new TranslateImpl$WordHistoryWrapper(item));
		}
	public final void setPageStatus(
			TranslateActivity$OnPageStatus pageStatus) {
		this.pageStatus = pageStatus;
	}
	public final void loadHtml(String result)
	    {
		// TranslateWebViewClient treats only pages under this base URL as translations, and link
		// URLs with self=true load anchors against it.
		final String baseurl = "fake:/translation";
		this.webView.loadDataWithBaseURL(baseurl, result, "text/html", "UTF-8", null);
	    }


	/**
	 * Returns true when the scheme is one of those handled here, so shouldOverrideUrlLoading stops
	 * the WebView from loading it; any other scheme returns false and the WebView loads it itself.
	 */
	public final boolean handleUrl(Activity activity, String url)
	    {
	    boolean consumeClick = false;
    	Uri uri = Uri.parse(url);
    	String scheme = uri.getScheme();
    	String query;
    	int dictId;
    	// Every scheme except table resets find state, so opening a table view keeps the current
    	// find state.
    	if(!scheme.equals("table"))
    		{
        	resetFindState();
    		}
    	try
    		{
        	// The first path segment is the dictionary index: for dict:/5?lang=...#word it is 5,
        	// and a missing or non-numeric segment gives 0.
        	List<String> segments = uri.getPathSegments();
	    	String st = segments.get(0);
	    	dictId = Integer.parseInt(st);
    		}
    	catch (Exception ex)
    		{
    		dictId = 0;
    		}
    	// In an additional-translation activity, the URL is returned to the caller as the "url"
    	// result extra and the activity finishes without searching. Otherwise listeners are told a
    	// page is starting, and the decoded fragment is searched with the lang parameter.
    	if(scheme.equals("dict"))
    		{
        	query = uri.getQueryParameter("lang");
        	// The list is selected before the search, so the search runs against dictionary
        	// dictId.
        	this.launcher.newDictionary().selectList(dictId);
            String word = URLDecoder.decode(uri.getFragment());
            if (activity instanceof TranslateActivity)
            	{
            	if(((TranslateActivity)activity).isAdditional())
            		{
    	        	Intent result = new Intent();
    	        	result.putExtra("url", url);
    	        	activity.setResult(Activity.RESULT_OK, result);
    	        	activity.finish();
            		consumeClick = true;
            		}
            	}
            if(!consumeClick)
            	{
            	this.notifyPageChanged();
            	this.launcher.searchInDictionary(word, query);
            	}
            consumeClick = true;
    		}
    	else if(scheme.equals("sound"))
    		{
            query = uri.getQueryParameter("id");
            this.launcher.playSoundAt(dictId, Integer.valueOf(query));
            consumeClick = true;
    		}
    	else if(scheme.equals("extsnd"))
    		{
    		// The dictionary index comes from the extDixtId query parameter and the text to sound
    		// from the decoded fragment.
    		int extDictIx = Integer.valueOf(uri.getQueryParameter("extDixtId"));
            String article = URLDecoder.decode(uri.getFragment());
            this.launcher.playSoundForWord(extDictIx, article);
            consumeClick = true;
    		}
    	else if(scheme.equals("link"))
    		{
    		String path = uri.getFragment();
            String self = uri.getQueryParameter("self");
            // With self=true the fragment is loaded as an anchor in the current page. Otherwise id
            // and type are passed to launcher.navigate, with type read as an ordinal of
            // HTMLBuilder$NavigationTypeEnum; an out-of-range type throws
            // ArrayIndexOutOfBoundsException.
            if(Boolean.parseBoolean(self))
            	{
                this.webView.loadUrl("fake:/translation#" + path);
            	}
            else 
            	{
        		int articleId = Integer.parseInt(uri.getQueryParameter("id"));
        		HTMLBuilder$NavigationTypeEnum navType = HTMLBuilder$NavigationTypeEnum.values()[Integer.parseInt(uri.getQueryParameter("type"))];
                if( this.launcher.navigate(dictId, articleId, navType, path, activity))
                	{
                	// Listeners are told only when navigate reports success.
                	this.notifyPageChanged();
                	}
            	}
            consumeClick = true;
    		}
    	else if(scheme.equals("info"))
    		{
        	this.launcher.jumpToWord(dictId, uri.getFragment());
            consumeClick = true;
    		}
    	else if(scheme.equals("image"))
    		{
 		   Intent imageDialog = new Intent(this.activity, WebImage.class);
 		   imageDialog.putExtra("tag", "img");
 		   Uri.Builder imageUrl = new Uri.Builder(); 	
           imageDialog.putExtra("url", imageUrl
           		.scheme("http")
           		.encodedAuthority(uri.getAuthority())
           		.encodedPath(uri.getPath())
           		.build().toString());
           this.activity.startActivity(imageDialog);
           consumeClick = true;
    		}
    	else if(scheme.equals("table"))
    		{
  		   Intent tableDialog = new Intent(this.activity, WebImage.class);
  		   tableDialog.putExtra("tag", "table");
           // substring(1) drops the leading slash of the path, so table:/t12 passes "t12".
           tableDialog.putExtra("url", uri.getPath().substring(1));
           this.activity.startActivity(tableDialog);
           consumeClick = true;
    		}
		else if(scheme.equals("mailto"))
			{
	        Intent i = new Intent(Intent.ACTION_SENDTO, uri);
	        this.activity.startActivity(i);
	        consumeClick = true;
			}
    	else if(scheme.equals("http"))
    		{
            String authorityString = uri.getAuthority();
            // The authority "Registration" opens the registration input dialog; any other http URL
            // is decoded and opened as a buy page.
            if (authorityString.equals("Registration"))
            	{
                DialogUtils d = DialogUtils.getInstance();
                d.attach(this.activity);
                d.showInputDialog();
            	}
            else
            	{
                WindowBuy.openBuyPage(this.activity, URLDecoder.decode(url));
            	}
            consumeClick = true;
    		}
		return consumeClick;
	    }

	public final void clearPage ()
	    {
	    // Stopping first keeps a previous load from finishing over the empty document.
	    this.webView.stopLoading();
	    this.webView.loadData("", "text/html", "UTF-8");
	    }

	public final void setupWebView(WebView translateWebView )
        {
    	// Recreates the progress handler and fetches the history again, this time without clearing
    	// it.
    	this.progressHandler = new TranslateImpl$ProgressHandler(activity);
    	this.history = this.launcher.getTemporaryHistory();
    	try 
	        {
	        // The reflective setFindIsUp call targets a hidden WebView method; any failure,
	        // including the method being absent, is ignored.
	        Method m = WebView.class.getDeclaredMethod("setFindIsUp", Boolean.TYPE);
	        m.setAccessible(true);
	        m.invoke(translateWebView, true);
	        }
        catch (Throwable e) 
	        {
	        }
        // JavaScript is required both by the "Android" bridge and by the javascript: calls in
        // showBlocks, hideBlocks and the scroll methods.
        translateWebView.getSettings().setJavaScriptEnabled(true);
        translateWebView.getSettings().setLightTouchEnabled(true);
        translateWebView.getSettings().setCacheMode(  WebSettings.LOAD_NORMAL);
        translateWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        translateWebView.addJavascriptInterface(new TranslateImpl$JavaScriptEvrivo(this, this.activity), "Android");
        translateWebView.setFocusable(true);
        translateWebView.setFocusableInTouchMode(true);
        translateWebView.setWebViewClient(new TranslateWebViewClient(this));
        }

	public final void setPendingWord(WordItem item)
		{
		this.pendingWord = item;
		}

    /**
     * The scroll offset is saved into the current entry before stepping back, so updateControls
     * can restore it when the reader returns to that entry.
     */
    public final void goBack()
		{
        String wh = "size=" + this.history.size()+" word="+((TranslateImpl$WordHistoryWrapper) this.history.current()).word.getWord();
        ((TranslateImpl$WordHistoryWrapper) this.history.current()).scrollY = this.webView.getScrollY();
        showWord(((TranslateImpl$WordHistoryWrapper) this.history.back()).word);
	    }

	public final void goForward()
	    {
        String fh = "size=" + this.history.size()+" word="+((TranslateImpl$WordHistoryWrapper) this.history.current()).word.getWord();
        // Moves the history forward and shows the word of the entry it returns.
        this.showWord(((TranslateImpl$WordHistoryWrapper) this.history.forward()).word);
	    }
	
	public final Handler getProgressHandler()
	    {
	    return progressHandler;
	    }
	public final WordItem getInitialWord()
		{
		return initialWord;
		}

	/**
	 * The current word as the regular list holds it; null before any word is shown.
	 */
	public final WordItem getRegularItem()
		{
		WordItem current = getCurrentWord();
		return current != null ? launcher.resolveRegularSearch(current) : null;
		}

	/**
	 * Called once a page is shown: touch reaches the page again, and it returns to where the
	 * reader left it in the history.
	 */
	public final void updateControls()
		{
		unblockTouch();
		TranslateImpl$WordHistoryWrapper current = (TranslateImpl$WordHistoryWrapper) this.history.current();
		if (current != null)
			this.webView.scrollTo(0, current.scrollY);
		}

    public final WordItem getCurrentWord()
	    {
		// The pending word wins, so the word of the page that last finished loading takes
		// precedence over ClientState's current word.
		return pendingWord != null ? pendingWord : ClientState.getCurrentWord();
	    }

    /**
     * Calls a function that the loaded page's script must define; a javascript: URL runs it in the
     * current page.
     */
    public final void showBlocks()
	    {
        this.webView.loadUrl("javascript:ShowBlocks()");
	    }

	public final void hideBlocks()
	    {
	    this.webView.loadUrl("javascript:HideBlocks()");
	    }

	public final void scrollToHighlight()
	    {
        this.webView.loadUrl("javascript:scrollToFirstHighLight()");
	    }

	public final void scrollToTop()
	    {
        this.webView.loadUrl("javascript:scrollToTop()");
	    }

	public final void unblockTouch()
	    {
        // With the listener cleared, touches reach the page again; updateControls calls this once
        // a page is shown.
        this.webView.setOnTouchListener(null);
	    }

	public final void blockTouch()
		{
    	// The bridge's translate calls this when the word is available, so the page ignores
    	// touches until updateControls unblocks them.
    	this.webView.setOnTouchListener(new TouchBlocker(this));
		}
    }
