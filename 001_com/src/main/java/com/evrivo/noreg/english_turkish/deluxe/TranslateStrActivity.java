/*
 * Shows a sentence with the given words turned into large, tappable links, and starts the
 * translation of the first word. onCreate reads the sentence (str) and the word list (words) from
 * the intent, builds the spanned text once with highlightWords, sets up the views and calls
 * showSuggestions. showSuggestions looks the base word up. If the item is not valid and its
 * morphology yields two or more other forms that the dictionary holds, those forms are offered in
 * a dialog; otherwise the launcher looks up and shows the base word. onConfigurationChanged
 * rebuilds the views from the same spanned text and runs showSuggestions again.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.Launcher;
import com.evrivo.core.ThemeManager;
import com.evrivo.core.Utils;
import com.evrivo.morphology.WordForm;
import com.evrivo.translation.TranslateImpl$ProgressHandler;

import java.util.ArrayList;

public class TranslateStrActivity extends TranslateProgressActivity {

	private WebView webView;
	private String query;
	String baseWord;
	private ArrayList<String> words;
	ArrayList<String> suggestionHistory;
	TextView resultView;
	String fallbackWord;
	String pending;
	SpannableStringBuilder highlighted;
	Object highlightSpan;
	ViewGroup bottomPanel;
	Dictionary dictionary;
	Launcher launcher;

	private Handler handler;
	private AlertDialog dialog;

	@Override
	public final Handler getHandler() {
		return handler;
	}

	@Override
	public final void searchText(String text) {
		// Loads the given text into the web view as an HTML page under a fixed base URL.
		webView.loadDataWithBaseURL("fake:/translation", text, "text/html", "UTF-8", null);
	}

	@Override
	public final void showWord(com.evrivo.core.WordItem wordItem) {
	}

	// word - слово, по которому предоставляется ссылка
	// query - текущий ввод
	private int highlightMatch(String word, String query, int start, SpannableStringBuilder ssb) {
		int index;
		int end;
		boolean punctStart, punctEnd;

		// цикл поиска начала слова в предложении, а не части его
		while(true) {
			// Finds the next occurrence at or after start and accepts it only if both sides are
			// the string's edge or a character from the punctuation set. For example, cat in
			// "concat cat." skips index 3, which follows 'n', and takes index 7, giving end 10.
			index = query.indexOf(word, start);
			end = index + word.length();
			// When no bounded match remains, -1 is returned and becomes the next word's start.
			if(index == -1) return index;

			punctStart = true;
			if(index > 0) {
				punctStart = (" .,!?;:()~/[]<>".indexOf(query.charAt(index-1)) != -1);
			}

			punctEnd = true;
			if(end < query.length()) {
				// The end is tested only when the start is bounded, because an unbounded start
				// already rejects the occurrence.
				if(punctStart) punctEnd = (" .,!?;:()~/[]<>".indexOf(query.charAt(end)) != -1);
			}

			if(punctStart && punctEnd) break;

			// Searching resumes after the rejected occurrence, so the same position is never tried
			// twice.
			start = end;
		}
		// only the first highlighted word gets the background colour
		if(highlightSpan == null) {
			highlightSpan = new BackgroundColorSpan(Color.rgb(255, 146, 0));
			ssb.setSpan(highlightSpan, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// Every accepted match gets the large text style and a TranslateStrLinkSpan for its word.
		ssb.setSpan(new android.text.style.TextAppearanceSpan(TranslateStrActivity.this,
				android.R.style.TextAppearance_Large), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ssb.setSpan(new TranslateStrLinkSpan(this, word), index, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Returning the end of the match makes the next word's search start after it, so words are
		// matched in order.
		return end;
	}

	private SpannableStringBuilder highlightWords(String query, ArrayList<String> words) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(query);
		// Words are matched left to right in list order. For example, [the, cat] in "the cat"
		// links 0-3, then 4-7.
		int start = 0;
		for(String w: words) {
			// For a word that is not found, start becomes -1, which String.indexOf treats as 0, so
			// the next word is searched from the beginning of the sentence again.
			start = highlightMatch(w, query, start, ssb);
		}
		return ssb;
	}

	private void setupViews() {
		setContentView(R.layout.translate_str);
		Utils.setDictionaryName((TextView) findViewById(R.id.app_title), dictionary, this);

		resultView = (TextView) findViewById(R.id.result);
		// LinkMovementMethod makes the link spans in the result text respond to taps.
		resultView.setMovementMethod(LinkMovementMethod.getInstance());
		// highlighted has to be built before this runs, as onCreate and onConfigurationChanged
		// ensure.
		resultView.setText(highlighted);
		resultView.setOnTouchListener(new TranslateStrTouchListener(this));

		webView = (WebView) findViewById(R.id.web);

		bottomPanel = (ViewGroup) findViewById(R.id.bottom_panel);
		bottomPanel.setOnClickListener(new TranslateStrClickListener(this));

		webView.setOnTouchListener(new TranslateStrForwardTouchListener(this));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any open suggestion dialog is dismissed, since showSuggestions may open a new one.
		if(dialog != null) dialog.dismiss();
		ThemeManager.applyThemeStyle(this);
		setContentView(R.layout.translate_str);
		setupViews();
		showSuggestions();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		launcher = ((LaunchApplication)getApplicationContext()).getLauncher(this);
		// finish does not end onCreate, so the else branch keeps the rest of the setup from
		// running for an unregistered launcher.
		if(!launcher.isRegistered()) finish();
		else {
			dictionary = launcher.getActiveDictionary();
			handler = new TranslateImpl$ProgressHandler(this);

			query = getIntent().getStringExtra("str");
			words = getIntent().getStringArrayListExtra("words");

			suggestionHistory = new ArrayList<String>();

			// The words extra must hold at least one entry; the first entry is the word that gets
			// translated.
			baseWord = words.get(0);
			// The spans are built once here and reused whenever the views are rebuilt.
			highlighted = highlightWords(query, words);
			setupViews();
			showSuggestions();
		}
	}

	final void showSuggestions() {
		launcher.attachActivity(this);

		final com.evrivo.core.WordItem wordItem = dictionary.lookupWord(baseWord, -1, false);
		// Only an item that Utils.isValidItem rejects goes down the morphology path. A failed
		// morphology lookup is ignored and leaves no state set.
		if(!Utils.isValidItem(wordItem)) {
			try {
				wordItem.setMorphoState(dictionary.getMorphoState(wordItem.getWord()));
			} catch (Exception e) {}

			if(wordItem.hasMorphoState() && wordItem.getMorphoState().forms.length > 0) {
				ArrayList<String> options = new ArrayList<String>();
				// Options are forms other than the word itself, ignoring case, that the dictionary
				// holds as words.
				for(WordForm wf: wordItem.getMorphoState().forms) {
					String option = wf.word;
					if(!wordItem.getWord().equalsIgnoreCase(option) 
							&& Utils.isWordAvailable(dictionary, option, false)) {
						options.add(option);
					}
				}
				// A dialog appears only for two or more options. With one option or none, the code
				// falls through to lookupAndShow.
				if(options.size() > 1) {
					// Recording the word lets translateBaseWord show the fallback word instead of
					// offering the same base word again.
					suggestionHistory.add(wordItem.getWord());
					CharSequence[] items = new CharSequence[options.size()];
					for(int i = 0; i < items.length; ++i) {
						items[i] = options.get(i);
					}
					// The dialog rows follow the order of options, and the same list is handed to
					// the choice listener. The dialog is kept so that a configuration change can
					// dismiss it.
					dialog = new AlertDialog.Builder(this).
						setItems(items, new TranslateStrChoiceListener(this, options)).
						setCancelable(true).
						setOnCancelListener(new TranslateStrCancelListener(this)).create();
					dialog.show();
					// Returning here skips lookupAndShow for this call.
					return;
				}
			}
		}

		// Reached when the item is valid, or when morphology gives fewer than two options.
		launcher.lookupAndShow(baseWord);
	}

	// Resets the highlight span.
	static Object clearHighlightSpan(TranslateStrActivity activity) {
		// Clearing the span lets the next highlightMatch call set a new background span. The
		// method always returns null.
		activity.highlightSpan = null;
		return null;
	}

	// Shows the fallback word if the base word was already offered, else the base word.
	static void translateBaseWord(TranslateStrActivity activity) {
		if(activity.baseWord != null) {
			// The fallback word is looked up with false as the third argument, and the base word
			// with true.
			Utils.startTranslate(activity,
					activity.suggestionHistory.contains(activity.baseWord) ? activity.dictionary.lookupWord(activity.fallbackWord, -1, false)
					: activity.dictionary.lookupWord(activity.baseWord, -1, true));
		}
	}
}
