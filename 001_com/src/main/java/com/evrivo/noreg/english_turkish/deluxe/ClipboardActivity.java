/*
 * Shows clipboard text with its dictionary words highlighted and clickable, and the translation of
 * the first word in a WebView. onCreate reads the full text and word list from the intent and runs
 * a ClipboardTranslateTask. highlightWords marks each word in order with spans, and showText puts
 * the result in the TextView and translates firstWord through the launcher. On a configuration
 * change the views are rebuilt and the text is shown again, and translated HTML arrives through
 * searchText.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.GestureDetector;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.Launcher;
import com.evrivo.core.ThemeManager;
import com.evrivo.translation.TranslateImpl$ProgressHandler;

import java.util.ArrayList;

public class ClipboardActivity extends TranslateProgressActivity {
    LinearLayout container;
    WebView webView;
    String firstWord;
    SpannableStringBuilder text;
    TextView textView;
    /**
     * Set at the first valid match and never cleared here, so later matches get no background
     * color.
     */
    Object highlightSpan;
    Object baseHighlightSpan = new BackgroundColorSpan(Color.rgb(0xff, 0x92, 0x00));
    private Dictionary dictionary;
    private ImageButton actionButton;

    private TranslateImpl$ProgressHandler progressHandler;
    
    /**
     * Characters that count as word boundaries in highlightWord.
     */
    private static final String wordSep = " .,!?;:()~/[]<>";
    
    /**
     * Finds the first occurrence at or after from that has a separator or the text edge on both
     * sides, adds large-text and click spans there, and returns the index just past it, or -1 if
     * none is found. With "cat" in "concat cat." from 0, the match at 3 follows 'n' and is
     * skipped, and 7..10 is marked, returning 10.
     */
    final int highlightWord(String word, String text, int from, SpannableStringBuilder spannableText) {
    	for (int i; (i = text.indexOf(word, from)) != -1; from = i + word.length()) {
    		boolean valid = i == 0 || wordSep.indexOf(text.charAt(i-1)) != -1;
    		int end = i + word.length();
    		valid = valid && (end >= text.length() || wordSep.indexOf(text.charAt(end)) != -1);
    		if (valid) {
    			int spanEnd = i + word.length();
    			if (highlightSpan == null) {
        			highlightSpan = new BackgroundColorSpan(Color.rgb(0xff, 0x92, 0x00));
        			spannableText.setSpan(highlightSpan, i, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        		}        		
    			spannableText.setSpan(new TextAppearanceSpan(this, android.R.style.TextAppearance_Large), i, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    			spannableText.setSpan(new ClipboardWordSpan(this, word, i), i, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    			return i + word.length();
    		}    		
    	}
    	return -1;
    }

    /**
     * Each word is searched starting after the previous match, so the list must follow the text's
     * order; a word that is not found returns -1, and String.indexOf then starts the next search
     * from 0.
     */
    static SpannableStringBuilder highlightWords(ClipboardActivity activity, String text, ArrayList words) {
        SpannableStringBuilder spannableText = new SpannableStringBuilder();
        spannableText.append(text);
        int from = 0;
        for (String word : (ArrayList<String>) words) {
            from = activity.highlightWord(word, text, from, spannableText);
        }
        return spannableText;
    }
    
    void showText(final SpannableStringBuilder spannableText) {
    	textView.setText(spannableText);
    	textView.setOnTouchListener(new ClipboardTouchListener(this));
    	// The first word is translated as soon as the text is shown.
    	translate(firstWord);
    }
    
    /**
     * The activity is attached to the launcher before the lookup so that the lookup works with
     * this activity.
     */
    final void translate(String word) {
    	LaunchApplication laApp = (LaunchApplication) getApplicationContext();
        Launcher launcher = laApp.getLauncher();
        launcher.attachActivity(this);        
        launcher.lookupAndShow(word);
    }
    
    private void initViews(Dictionary dictionary) {
    	textView = (TextView) findViewById(R.id.clipboard_text);
    	textView.setMovementMethod(LinkMovementMethod.getInstance());
    	webView = (WebView) findViewById(R.id.clipboard_web_view);
    	container = (LinearLayout) findViewById(R.id.clipboard_container);
        actionButton = (ImageButton) findViewById(R.id.clipboard_clear);
        actionButton.setOnClickListener(new ClipboardClearDialogListener(this));
        TextView title = (TextView) findViewById(android.R.id.title);
        title.setText(R.string.i_from_clipboard);
        
        // Gestures on the translation view go to ClipboardGestureListener along with the active
        // dictionary.
        GestureDetector gestureDetector = new GestureDetector(this, new ClipboardGestureListener(this, dictionary));
        webView.setOnTouchListener(new ClipboardGestureTouchListener(this, gestureDetector));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.clipboard_view);
        dictionary = ((LaunchApplication) getApplicationContext()).getLauncher().getActiveDictionary();
        progressHandler = new TranslateImpl$ProgressHandler(this);
        
         
        initViews(dictionary);     
        
        Intent intent = getIntent();
        
        // "word" holds the full text and "list" the words to mark; the list must be non-empty
        // because its first entry is read directly.
        String fullText = intent.getStringExtra("word");
    	ArrayList<String> words = intent.getStringArrayListExtra("list");
		firstWord = words.get(0);
		
    	
        ClipboardTranslateTask translateTask = new ClipboardTranslateTask(this, fullText, words);    
        translateTask.execute();
    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the theme, recreates the views and shows the stored text again, which also
		// translates the first word again.
		ThemeManager.applyThemeStyle(this);
		setContentView(R.layout.clipboard_view);
		initViews(dictionary);
		showText(text);
	}
	
	@Override
	public final void showWord(com.evrivo.core.WordItem item) {
	}

	@Override
	public final void searchText(String html) {
		webView.loadDataWithBaseURL("fake:/translation", html, "text/html", "UTF-8", null);
		
	}

	@Override
	public final Handler getHandler() {
		return progressHandler;
	}
}
