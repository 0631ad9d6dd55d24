package com.evrivo.noreg.english_turkish.deluxe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.evrivo.core.ClientState;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryWrapper;
import com.evrivo.core.EditTextController;
import com.evrivo.core.IPenreaderAdapter;
import com.evrivo.core.IPlaySound;
import com.evrivo.core.Launcher;
import com.evrivo.core.PenreaderWidget;
import com.evrivo.core.Utils;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.DictionaryAdapterAbstract;
import com.evrivo.core.adapter.HolderImpl;
import com.evrivo.core.search.SearchQueryAbstract$QuickType;
import com.evrivo.quickaction.ActionItem;
import com.evrivo.quickaction.InputItemsContainer;
import com.evrivo.quickaction.OnQuickListener;
import com.evrivo.quickaction.SearchItemsContainer;
import com.evrivo.quickaction.SearchQuickAction;

import java.util.ArrayList;

/**
 * Dictionary tab: the word list of the current direction follows the search field; a row or Enter
 * opens the entry. The quick actions lead to the special searches and the voice, Goggles and pen
 * input.
 */
public class DictionaryActivity extends ThemeActivity implements IPlaySound, IPenreaderActivity,
		IPenreaderAdapter, OnQuickListener, AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * One word list shown by an adapter: count rows of list listId. position is the list's own
	 * index (the one FullSearchTask highlights by); title heads the list when hasHeader is false.
	 */
	public static final class FullSearchItem {
		public final int count;
		public final int position;
		public final int listId;
		public final boolean hasHeader;
		public final String title;

		public FullSearchItem(int count, int position, int listId, boolean hasHeader, String title) {
			this.count = count;
			this.position = position;
			this.listId = listId;
			this.hasHeader = hasHeader;
			this.title = title;
		}
	}

	/**
	 * The search popup offers only these; SPELLING and the ALL_ types are left out.
	 */
	private static final SearchQueryAbstract$QuickType[] SEARCH_TYPES = {
			SearchQueryAbstract$QuickType.DEFAULT, SearchQueryAbstract$QuickType.WILL_CARD,
			SearchQueryAbstract$QuickType.FUZZY, SearchQueryAbstract$QuickType.ANAGRAM,
			SearchQueryAbstract$QuickType.FULL_TEXT };
	private static final SearchQueryAbstract$QuickType[] INPUT_TYPES = {
			SearchQueryAbstract$QuickType.VOICE, SearchQueryAbstract$QuickType.GOOGLES,
			SearchQueryAbstract$QuickType.PENREADER };

	/**
	 * Package-private, so the listeners and runnables of this package can reach them.
	 */
	Launcher launcher;
	DictionaryWrapper dictionaries;
	Dictionary dictionary;
	int listId;
	AlertDialog dialog;
	EditText searchEdit;
	ListView listView;
	DictionaryAdapter adapter;
	/**
	 * Stays -1 until the typed text selects a row; until then, openItem(-1, ...) opens nothing.
	 */
	int selectedPosition = -1;
	/**
	 * Set in onPause and read back in onResume to restore the scroll.
	 */
	ScrollPosition savedPosition;

	/**
	 * Null until the search dialog first saves its text; from then on the dialog starts with this
	 * text instead of the search field's.
	 */
	private String savedInput;
	private SearchMode searchMode = SearchMode.DEFAULT;
	private Button directionButton;
	private ViewGroup penContainer;
	private PenreaderWidget penreader;
	private SearchQuickAction searchQuickAction;
	/**
	 * Created while the activity is built on the UI thread, so every posted runnable runs there.
	 */
	private final Handler handler = new Handler();
	/**
	 * One runnable each, reused for every keystroke; updateSuggestions cancels the pending run
	 * before posting again.
	 */
	private final ScrollToWordRunnable selectRunnable = new ScrollToWordRunnable(this, new SelectWordScroller(this));
	private final ScrollToWordRunnable morphoRunnable = new ScrollToWordRunnable(this, new MorphoScrollToWord(this));

	/**
	 * Keeps the text of the search dialog for the next time it opens.
	 */
	static void saveInput(DictionaryActivity activity, EditText input) {
		activity.savedInput = input.getText().toString();
	}

	/**
	 * Shows the tab's word list from its start and lets it follow the typed text.
	 */
	static void refreshList(DictionaryActivity activity) {
		final Dictionary dictionary = activity.dictionary;
		final int listId = activity.listId;
		// Selected first, because the total below is read after it.
		dictionary.selectList(listId);
		// Every refresh falls back to the default mode, both here and in the item the popup marks.
		activity.searchMode = SearchMode.DEFAULT;
		activity.searchQuickAction.setSelectedType(SearchQueryAbstract$QuickType.DEFAULT);
		// A new adapter each time, so rows of the previous list are not reused.
		activity.adapter = new DictionaryAdapter(activity, activity, dictionary,
				new FullSearchItem(dictionary.getWordTotal(), listId, listId, true, null));
		activity.adapter.clearMorpho();
		activity.listView.setAdapter(activity.adapter);
		activity.directionButton.setText(dictionary.getCurrentDirection().getShortCode());
		// Moves the new list to the text that is already typed.
		updateSuggestions(activity, activity.searchEdit.getText().toString());
	}

	/**
	 * In the word list the nearest word to the text is selected, and an inflected form gets its
	 * morphology row; full-text results change only with Enter.
	 */
	static void updateSuggestions(DictionaryActivity activity, String text) {
		// Only the mode mapped to 1 follows the text while typing; in any other mode the list
		// stays put until Enter.
		switch (SwitchMaps.searchModeMap[activity.searchMode.ordinal()]) {
		case 1:
			// Removing before posting keeps at most one pending run of each, so fast typing
			// searches only the latest text.
			activity.handler.removeCallbacks(activity.selectRunnable);
			activity.handler.removeCallbacks(activity.morphoRunnable);
			// Set before posting, so each run reads this text.
			activity.selectRunnable.word = text;
			activity.morphoRunnable.word = text;
			activity.handler.post(activity.selectRunnable);
			activity.handler.post(activity.morphoRunnable);
			break;
		default:
			break;
		}
	}

	@Override
	public final Dictionary getDictionary() {
		return dictionary;
	}

	@Override
	public final EditText getEditText() {
		return searchEdit;
	}

	final DictionaryAdapterAbstract getDictionaryAdapter() {
		// The list may be showing the search adapter instead of adapter; this returns whichever is
		// in use.
		return (DictionaryAdapterAbstract) listView.getAdapter();
	}

	final boolean isMorphologyEnabled() {
		return ClientState.isMorphBase();
	}

	/**
	 * List position of the word nearest to the given text in the tab's list, or -1.
	 */
	final int findPosition(String word) {
		// Selected again each time, because another list, such as the search list, may have been
		// selected since.
		dictionary.selectList(listId);
		// Empty text gives -1 without asking the dictionary.
		return word.length() == 0 ? -1 : dictionary.getIndexByName(word);
	}

	final void selectPosition(int position, boolean scroll) {
		selectedPosition = position;
		// A negative position is recorded but never scrolled to.
		if (scroll && position >= 0) {
			listView.setSelection(position);
		}
	}

	/**
	 * Opens the entry of a list row; -1 stands for the row the typed text selected, and a row
	 * chosen through the input also hides the keyboard.
	 */
	final void openItem(int position, boolean byInput) {
		if (position == -1) {
			position = selectedPosition;
		}
		if (byInput) {
			hideKeyboard(searchEdit);
		}
		// Also guards against a selectedPosition left over after the list shrank or its adapter
		// changed.
		if (position >= 0 && position < listView.getCount()) {
			final WordItem item = (WordItem) listView.getItemAtPosition(position);
			if (item != null) {
				Utils.startTranslate(this, item);
			}
		}
	}

	/**
	 * Puts a chosen word into the search field, so the list moves to it.
	 */
	final void openWord(String word) {
		searchEdit.setText(word);
		// Puts the cursor at the end; "house" leaves it at 5.
		searchEdit.setSelection(word.length());
	}

	final void closeDialog() {
		// Does nothing when no dialog is open, and the field is cleared so a second call also does
		// nothing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	final void hideKeyboard(View view) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public final void onQuickActionShown() {
		hideKeyboard(searchEdit);
	}

	/**
	 * Enter opens the selected word in the word list and runs the search in full-text mode.
	 */
	final void onEnter() {
		switch (SwitchMaps.searchModeMap[searchMode.ordinal()]) {
		case 2:
			// Trimmed, so a query of only blanks counts as empty.
			final String text = searchEdit.getText().toString().trim();
			if (text.length() == 0) {
				Utils.showMessageToast(this, getString(R.string.invalid_query_text));
			} else {
				hideKeyboard(searchEdit);
				launcher.startSearch(new FullTextQuery(this, text, listId));
			}
			break;
		default:
			openItem(-1, true);
			break;
		}
	}

	/**
	 * Shows the full-text results of the search that has ended; the entry named like the query is
	 * moved to the top.
	 */
	final void showFullTextResults(String text, int count) {
		// A negative count means the query was invalid, and zero means nothing was found.
		if (count <= 0) {
			Utils.showMessageToast(this, getString(count < 0 ? R.string.invalid_query_text : R.string.no_translation_message, text));
			// The engine has replaced the search list: the word list shows again.
			if (listView.getAdapter() != adapter) {
				listView.setAdapter(adapter);
			}
			return;
		}
		// The results live in the dictionary's search list, so both position and listId name that
		// list.
		final int searchListId = dictionary.getSearchListIndex();
		final ArrayList items = new ArrayList(1);
		items.add(new FullSearchItem(count, searchListId, searchListId, true, null));
		final DictionarySearchAdapter searchAdapter = new DictionarySearchAdapter(this, this, dictionary, items);
		listView.setAdapter(searchAdapter);
		new FullSearchTask(this, text, searchAdapter).execute();
	}

	/**
	 * Called when the tab is brought back for a new request: the dictionary may have changed.
	 */
	final void reinit() {
		// Only the dictionary is replaced; listId keeps its value.
		dictionary = launcher.getActiveDictionary();
		// Posted, so the refresh runs after the current message has been handled.
		handler.post(new DictionaryRefreshRunnable(this));
	}

	@Override
	public final void onItemSelected(ActionItem item) {
		// The cases are the values that SwitchMaps.quickTypeMap gives for each type's ordinal.
		switch (SwitchMaps.quickTypeMap[item.getType().ordinal()]) {
		case 1:
			refreshList(this);
			break;
		case 2:
			searchMode = SearchMode.FULL_TEXT;
			searchQuickAction.setSelectedType(SearchQueryAbstract$QuickType.FULL_TEXT);
			// With an empty field only the mode changes, and the search waits for Enter.
			if (searchEdit.length() > 0) {
				onEnter();
			}
			break;
		case 3:
		case 4:
		case 5:
		case 6:
			showSearchDialog(item);
			break;
		default:
			// Goggles and the input items act by themselves.
			break;
		}
	}

	/**
	 * Asks for the query of a special search; OK opens the search screen for it.
	 */
	private void showSearchDialog(ActionItem item) {
		final View view = getLayoutInflater().inflate(R.layout.search_dialog, null);
		final EditText input = (EditText) view.findViewById(R.id.search_dialog_input);
		view.findViewById(R.id.search_dialog_help).setOnClickListener(new HelpClickListener(this, input, this, item));
		dialog = new AlertDialog.Builder(this)
				.setIcon(item.getNormalIcon())
				.setView(view)
				.setPositiveButton(R.string.ok, new ActionConfirmClickListener(this, input, item))
				.setNegativeButton(R.string.cancel, new ResetClickListener(this, input))
				.setOnCancelListener(new ResetCancelListener(this))
				.create();
		dialog.show();
		// Set after show, so the watcher finds the OK button to enable.
		input.addTextChangedListener(new ButtonEnablingTextWatcher(this));
		// Set after the watcher is added, so the watcher fires and the OK button starts out
		// matching the text.
		input.setText(savedInput != null ? savedInput : searchEdit.getText().toString());
	}

	@Override
	public void onClick(View view) {
		// The direction button switches to the next dictionary list, which becomes the active one.
		dictionaries.nextDictionary();
		// Read after nextDictionary, so listId names the new list.
		listId = dictionaries.getCurrentId();
		refreshList(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		openItem(position, false);
	}

	@Override
	public void playSound(HolderImpl holder, int position) {
		launcher.onWordClicked(position, holder);
		// Only rows of the word list adapter are refreshed; while search results are shown,
		// nothing is posted.
		final int row = listView.getPositionForView(holder.titleView);
		if (row != AdapterView.INVALID_POSITION && listView.getAdapter() == adapter) {
			// Posted, so the row updates after the current handling ends.
			handler.post(new HolderNotifyRunnable(this, row, holder));
		}
	}

	@Override
	public final boolean isPenreaderActive() {
		// The pen panel counts as active only when it is created, attached and visible.
		return penreader != null && penreader.isAttached() && penreader.isVisible();
	}

	@Override
	public final void closePenreader() {
		if (isPenreaderActive()) {
			penreader.hide();
		}
	}

	@Override
	public final void startPenreader() {
		// Built once and kept; later calls only make it visible again.
		if (penreader == null) {
			penreader = new PenreaderWidget(this);
			penContainer.addView(penreader.getView());
		}
		penreader.getView().setVisibility(View.VISIBLE);
		hideKeyboard(searchEdit);
	}

	@Override
	public final void handleMotionEvent(MotionEvent event) {
		// The panel lies over the bottom of the list: a tap on it goes to the row beneath.
		event.offsetLocation(0, penContainer.getTop());
		listView.dispatchTouchEvent(event);
	}

	@Override
	public final void resetInput() {
		searchEdit.setText("");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		launcher = ((LaunchApplication) getApplication()).getLauncher(this);
		dictionaries = new DictionaryWrapper(launcher.getDictManager());
		dictionary = dictionaries.getCurrentDictionary();
		listId = dictionaries.getCurrentId();
		// The layout must be set before any findViewById below.
		setContentView(R.layout.dictionary_tab);

		EditTextController controller = new EditTextController(this);
		searchEdit = controller.getEditText();
		controller.setInputFilter(new AcceptAllInputFilter(this));
		controller.addTextWatcher(new SearchTextWatcher(this));
		controller.setOnEnterListener(new DictionaryEnterListener(this));

		listView = (ListView) findViewById(R.id.word_list);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new DictionaryScrollListener(this));
		penContainer = (ViewGroup) findViewById(R.id.pen_container);
		directionButton = (Button) findViewById(R.id.direction_button);
		directionButton.setOnClickListener(this);

		searchQuickAction = new SearchQuickAction(this, (ImageButton) findViewById(R.id.search_mode_button),
				new SearchItemsContainer(SEARCH_TYPES));
		searchQuickAction.setQuickListener(this);
		searchQuickAction.prepareItems(true);
		SearchQuickAction inputQuickAction = new SearchQuickAction(this, (ImageButton) findViewById(R.id.input_button),
				new InputItemsContainer(this, INPUT_TYPES));
		inputQuickAction.setQuickListener(this);
		inputQuickAction.prepareItems(false);

		// Runs last, because refreshList uses searchEdit, listView, directionButton and
		// searchQuickAction, all set above.
		refreshList(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		final View first = listView.getChildAt(0);
		// Saves the first visible row and its pixel offset: row 12 scrolled 30 px off the top
		// saves (12, -30); a list with no rows saves offset 0.
		savedPosition = new ScrollPosition(listView.getFirstVisiblePosition(), first == null ? 0 : first.getTop());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (savedPosition != null) {
			// Posted, so the restore runs after onResume returns.
			handler.post(new ScrollToWordRunnable(this, new RestorePositionScroller(this)));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 206: the voice search; one result goes into the search field, several are offered.
		if (requestCode == 206 && resultCode == RESULT_OK && data != null) {
			final ArrayList results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Exactly one result goes straight into the field, and two or more open a chooser;
			// none, or a null list, does nothing.
			if (results != null && results.size() == 1) {
				openWord((String) results.get(0));
			} else if (results != null && !results.isEmpty()) {
				new AlertDialog.Builder(this)
						.setItems((String[]) results.toArray(new String[results.size()]), new WordListClickListener(this, results))
						.setOnCancelListener(new DismissDialogOnCancelListener(this))
						.show();
			}
		}
	}
}
