/*
 * Coordinates dictionary loading, searching, translation rendering, sound playback and history for
 * the app. initialize loads the bases through the StartThread made in setContext and then sets up
 * the sound manager, history, builders and the loader thread. UI calls either post messages to
 * Launcher$MyHandler or post tasks to the loader thread through postToLoader, and sounds run one
 * at a time on soundExecutor. initLatch marks whether loading has succeeded: isRegistered reads
 * it, registerMode waits on it and reset replaces it. setContext must come before initialize, and
 * initialize must succeed before postToLoader is used.
 */
package com.evrivo.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.WindowManager;

import com.evrivo.core.adapter.HolderImpl;
import com.evrivo.core.collections.PersistentHistory;
import com.evrivo.core.collections.TemporaryHistory;
import com.evrivo.core.loadbase.BaseManager;
import com.evrivo.core.loadbase.BaseManager$Base;
import com.evrivo.core.loadbase.BaseManager$BaseType;
import com.evrivo.core.loadbase.BaseManager$ExtType;
import com.evrivo.core.loadbase.DownloadUtils;
import com.evrivo.core.search.SearchQueryAbstract;
import com.evrivo.engine.sldExceptionInternal;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.jni.engine.Native;
import com.evrivo.noreg.english_turkish.deluxe.CatalogActivity;
import com.evrivo.noreg.english_turkish.deluxe.DownloadSelectedActivity;
import com.evrivo.noreg.english_turkish.deluxe.R;
import com.evrivo.noreg.english_turkish.deluxe.TranslateActivity;
import com.evrivo.noreg.english_turkish.deluxe.TranslateProgressActivity;
import com.evrivo.sound.BaseSoundController;
import com.evrivo.sound.PrcSoundController;
import com.evrivo.sound.SoundManager;
import com.evrivo.translation.ArabicGlyphUtils;
import com.evrivo.translation.HTMLBuilder;
import com.evrivo.translation.HTMLBuilder$NavigationTypeEnum;
import com.evrivo.translation.StandAloneTranslator;
import com.evrivo.translation.builder.BaseBuilder;
import com.evrivo.translation.builder.SpannableBuilder;
import com.evrivo.translation.builder.WrongBuilder;
import com.evrivo.wrappers.engine.JNIEngine$eWordListType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Launcher
{
	/**
	 * Created in setContext; initialize loads the bases through it.
	 */
	StartThread startThread;

	/**
	 * currentBuilder points at primaryBuilder or wrongBuilder, and MyHandler switches between
	 * them.
	 */
	BaseBuilder currentBuilder, primaryBuilder, wrongBuilder;
	TranslateProgressActivity translateActivity;
	DictManager dictManager;

	/**
	 * Built with the looper of the thread that constructs the Launcher, so that thread must
	 * already have one.
	 */
	Handler handler = new Launcher$MyHandler(this);
	Activity activity;
	Context context;

	final Object lock = new Object();

	int currentDictId;

	ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * With a single thread, sound requests play one after another in the order they were sent.
	 */
	private final Executor soundExecutor = Executors.newSingleThreadExecutor();

	/**
	 * Holds a count of 1 until a load in initialize succeeds; registerMode blocks on it until
	 * then.
	 */
	private CountDownLatch initLatch = new CountDownLatch(1);

	private TemporaryHistory temporaryHistory = new TemporaryHistory();

	private Launcher$DrawableManager drawableManager;

	private PersistentHistory persistentHistory;

	/**
	 * Cached active dictionary. getActiveDictionary fills it on demand, and reset and initialize
	 * clear it.
	 */
	private Dictionary dictionary;

	private StandAloneTranslator previewTranslator;


	/**
	 * Returns the engine's result for the query's type and -1 for a type not handled here. A
	 * wildcard search first asks for the morphological form of the text in the query's list and
	 * uses the wrapped text only when there is none.
	 */
	static int search(Dictionary dictionary, SearchQueryAbstract query){

		query.prepare();
		String text = query.text;
		int result;

		switch (query.type) {
			case WILL_CARD: {
				int listId = query.listId;
				String pattern;
				if(dictionary != null){
					pattern = dictionary.getMorphoText(text, listId);
					if(pattern == null){
						pattern = toWildCardPattern(text);
					}
				}else{
					pattern = toWildCardPattern(text);
				}
				result = dictionary.searchWildCard(pattern);
				break;
			}
			case FUZZY:
				result = dictionary.searchFuzzy(text, 400, 0);
				break;
			case ANAGRAM:
				result = dictionary.searchAnagram(text);
				break;
			case SPELLING:
				result = dictionary.searchSpelling(text);
				break;
			case FULL_TEXT:
				result = dictionary.searchFullText(text);
				break;
			default:
				result = -1;
				break;
		}

		return result;
	}

	/**
	 * For example "cat" becomes "*cat*" and "c?t" stays as it is. Blank text first becomes "*",
	 * which already holds a star and is returned unchanged.
	 */
	private static String toWildCardPattern(String s){
		if(s.trim().equals("")){
			s = "*";
		}

		// wrap plain text in '*' unless it already holds '*', '?', '|' or a space
		return s.length() > 0 && s.indexOf(42) == -1 && s.indexOf(63) == -1 && s.indexOf(124) == -1
				&& s.indexOf(32) == -1 ? "*" + s + "*" : s;
	}

	/**
	 * A null item is ignored. The item becomes the current word and is rendered directly, without
	 * the history and visibility checks of showWordItem.
	 */
	static void openWordItem(Launcher launcher, WordItem item){
		if(item != null){
			ClientState.setCurrentWord(item);
			launcher.renderWord(item);
		}
	}

	/**
	 * Only a TranslateActivity has navigation to refresh; other screens are left alone.
	 */
	static void refreshNavigation(Launcher launcher){
		TranslateProgressActivity current = launcher.translateActivity;
		if(current != null && current instanceof TranslateActivity){
			((TranslateActivity)current).refreshNav();
		}
	}

	/**
	 * Only the external path uses finish. The in-app path starts the download screen with request
	 * code 10 and leaves the caller open, so the result comes back to it.
	 */
	public static void startDownload(Activity activity, boolean finish){
		if(DownloadUtils.useExternalDownload()){
			activity.startActivity(DownloadUtils.getDownloadIntent(activity));
			if(finish){
				activity.finish();
			}
		}else{
			activity.startActivityForResult(new Intent(activity, DownloadSelectedActivity.class), 10);
		}
	}

	/**
	 * A live activity is kept, and it is replaced only when none is set or the current one is
	 * finishing. translateActivity is updated whenever the argument is a translation screen.
	 * Returns this so calls can be chained.
	 */
	public final Launcher attachActivity(Activity activity){
		if(this.activity == null || this.activity.isFinishing()){
			this.activity = activity;
		}
		if(activity instanceof TranslateProgressActivity){
			this.translateActivity = (TranslateProgressActivity) activity;
		}

		return this;
	}

	/**
	 * Makes the launcher open its bases again on the next start, after they were replaced.
	 */
	public final void reset(){
		initLatch = new CountDownLatch(1);
		dictionary = null;
	}

	public final int getCurrentDictId(){
		return this.currentDictId;
	}

	/**
	 * The id becomes the word list index of both the active and the search dictionary, but only
	 * once an active dictionary exists, which needs a loaded dictManager.
	 */
	public final void setCurrentDictId(int id){
		this.currentDictId = id;
		if(getActiveDictionary() != null){

			getActiveDictionary().setWordListIndex(this.currentDictId);
			newDictionary().setWordListIndex(this.currentDictId);
		}
	}


	/**
	 * Puts the start of the translation of row position of the search results on the row; the
	 * translation is made on the loader thread.
	 */
	public final void showTranslation(int position, HolderImpl holder){
		postToLoader(new ShowTranslationRunnable(this, position, holder));
	}

	/**
	 * The preview translator opens its own engine on the bases, so the previews never reach the
	 * translation screen's builder. Made on first use, on the loader thread; it follows the app's
	 * registration mode, as the translation screen does.
	 */
	final StandAloneTranslator getPreviewTranslator(){
		if(previewTranslator == null){
			previewTranslator = new StandAloneTranslator(context, new SpannableBuilder());
			((SpannableBuilder) previewTranslator.getBuilder()).setDictionary(previewTranslator.getDictionary());
		}
		// Set again on every call so that previews follow the current mode.
		previewTranslator.getDictionary().setWordListIndex(currentDictId);
		return previewTranslator;
	}

	/**
	 * The entries under the item (its related entries) open in the catalogue screen, one level
	 * below the item.
	 */
	public final void showRelated(WordItem item){
		// The item's path is copied, so the item itself is not changed, and then extended by its
		// index. For example path [3] with index 7 opens [3, 7].
		ArrayList<Integer> path = item.getPath() == null ? new ArrayList<Integer>() : new ArrayList<Integer>(item.getPath());
		path.add(item.getIndex());
		Intent intent = new Intent(activity, CatalogActivity.class);
		intent.putExtra("listId", item.getListIndex());
		intent.putIntegerArrayListExtra("path", path);
		intent.putExtra("title", item.getWord());
		activity.startActivity(intent);
	}

	public final void playSoundAt(int dictId, int position){

		// getDictionaryById also switches the shared active dictionary to dictId.
		Dictionary dictionary = getDictionaryById(dictId);

		postToLoader(new PlaySoundByIndexRunnable(this, dictionary, position));
	}


	/**
	 * Ignores clicks on empty rows (wordIndex -1). Soundable rows with a sound controller play
	 * audio; all others play the base's own sound at that position.
	 */
	public final void onWordClicked(int dictId, HolderImpl mHolder){


		if(mHolder == null || mHolder.position == -1){
			return;
		}

		final String word = mHolder.titleView.getText().toString();

		Dictionary dictionary = getActiveDictionary();
		final BaseSoundController sdc = dictionary.getCurrentSoundController();

		boolean playFromBase = !mHolder.isPlayable || sdc == null;

		if(!playFromBase){
			if(sdc.getExtType() == BaseManager$ExtType.PRC){
				((PrcSoundController)sdc).hasSoundFile(mHolder.position);
			}

			// onDone is used only by the PRC player, which posts it to the UI thread after reading
			// the sound. For SDC sounds it is not run.
			playSound(dictId, word, mHolder.position, new ConditionalHolderRunnable(this, mHolder));


		}else{
			playSoundAt(dictId, mHolder.position);

		}

	}

	private void playSound(int dictId, String word, int wordId, Runnable onDone){
		playSoundAsync(getDictionaryById(dictId).getCurrentSoundController(), word, wordId, onDone);
	}


	public final void jumpToWord(int dictId, String text){

		// The search dictionary finds the index, and -1 means no match, so nothing is sent.
		int index = getDictionary(dictId).findWordIndexByText(text);

		if(index != -1){
			Handler h = this.handler;
			Message message = Message.obtain(h, Launcher$MyHandler.JUMP_TO_ENTRY_EVENT);
			message.getData().putInt("position", index);
			message.getData().putInt("dictId", dictId);
			h.sendMessage(message);
		}

	}

	public final void setContext(Context c){

		context = c;

		// Preferences are loaded before startThread exists, and initialize needs this method to
		// have run.
		ClientState.loadPreferences(context);

		startThread = new StartThread(c);

	}

	public final void runTaskWithHandler(Handler h, boolean isBrandExpansion){
		new StartupCheckTask(this, isBrandExpansion).execute(h);
	}

	public final void registerMode(Launcher$RegMode mode) {

		try {

			// Blocks until a load in initialize succeeds. If interrupted, the interruption is only
			// printed and the mode is set anyway.
			initLatch.await();

		} catch (InterruptedException e) {

			e.printStackTrace();

		}

		setRegMode(mode);
	}

	public final void sendWordItem(WordItem wi){
		// Routed through the handler so that openWord runs on the handler's thread.
		Message.obtain(handler, Launcher$MyHandler.OPEN_WORD_ITEM_EVENT, wi).sendToTarget();
	}

	public final void startSearch(SearchQueryAbstract queryCommand){

		Dictionary current = getActiveDictionary();
		// The previous search state is cleared before the new query is queued.
		current.resetSearch();

		Message queryMessage = Message.obtain(this.handler, Launcher$MyHandler.SEARCH_EVENT, queryCommand);
		queryMessage.sendToTarget();
	}

	public final void setTranslateActivity(TranslateProgressActivity act){
		this.translateActivity = act;
	}


	public final void postToLoader(Runnable r){
		// drawableManager is created in initialize, so this needs a successful initialize first.
		drawableManager.post(r);
	}


	public final void lookupAndShow(String word){

		Dictionary active = getActiveDictionary();
		WordItem item = active.searchWord(word, true);
		// Brand, path, search state, list index and the morpho start index are all reset before
		// the morpho state is applied. The item is then rendered without a history entry.
		item.setBrandSpecific(false);

		item.resetPath();
		item.resetSearchState();

		item.setIndexInList(-1);

		MorphoState ms = item.getMorphoState();

		if(ms != null){
			ms.startIndex = -1;
		}

		item.applyMorphoState();

		renderWord(item);

	}

	public final boolean isDictInList(int listId){
		// False until dictManager is loaded.
		return this.dictManager != null ? this.dictManager.getDictionaryLists().contains(listId) : false;
	}


	public final void sendLabeledMessage(String word, int dictId, int wordId, String label){

		// Builds a SEARCH_ANY_EVENT message. With no label, MyHandler sets the label from a
		// missing key, which is null.
		Message message = obtainMessage(word, dictId, wordId);

		if (label != null) {
			message.getData().putString("label", label);
		}

		handler.sendMessage(message);
	}


	public final void searchInDictionary(String text, String lang)
	{
		if(text == null || text.trim().equals("") || lang == null){
			return;
		}

		Dictionary companion = getActiveDictionary();

		try {

			// lang is a packed language code written as a decimal string, and a non-numeric value
			// is printed and ignored. Arabic text is reshaped before the lookup.
			if(Language.fromPackedCode(Integer.parseInt(lang)) == Language.Arabic){
				text = ArabicGlyphUtils.reshape(text);
			}

			int id = dictManager.findIndexByLanguage(Integer.parseInt(lang));

			if(id != -1){
				companion.selectList(id);

				// wordId -1 makes MyHandler look the word up by its text. When no list exists for
				// the language, nothing is sent.
				Message message = obtainMessage(text, id, -1);
				handler.sendMessage(message);
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}

	public final boolean navigate(int listId, int position, HTMLBuilder$NavigationTypeEnum type, String label, Activity activity){

		boolean result = false;

		// Returns true when both values are non-negative, except when an unavailable entry is
		// shown, which returns false.
		if(listId >= 0 && position >= 0){
			Dictionary dictionary = getActiveDictionary();
			int index = dictionary.findNavigationTarget(listId, position, type.ordinal());

			// When no target is found, the screen closes with result code 4 and returns the list
			// id and the current catalogue path to its caller.
			if(index == -1){
				ArrayList<Integer> path = dictionary.getCurrentPath();
				Intent intent = new Intent();
				intent.putExtra("listId", listId);
				intent.putIntegerArrayListExtra("path", path);
				activity.setResult(4, intent);
				activity.finish();
			}else{
				// activity must be a TranslateActivity when a target is found. Limited versions
				// show an unavailable-entry notice for lists that are not installed.
				boolean fullVersion = ((TranslateActivity)activity).isFullVersion();
				boolean missing = !dictManager.getDictionaryLists().contains(Integer.valueOf(listId));

				if(!fullVersion && missing){
					Utils.showUnavailableEntry(translateActivity, label, listId, index, label);
					return result;
				}

				Message message = obtainMessage(null, listId, index);
				message.getData().putString("label", label);
				handler.sendMessage(message);
			}

			result = true;
		}

		return result;
	}

	public final void selectDict(int to){
		getActiveDictionary().selectList(to);
	}


	public final boolean initialize(boolean superMode, boolean force, boolean popupProblem){

		boolean result = false;

		// When the bases are already loaded and no reload is forced, loading is skipped and only
		// the mode and state are set.
		if(isRegistered() && !force){

			registerMode(superMode ? Launcher$RegMode.regSuper : Launcher$RegMode.regDemo);
			restoreState();


			result = true;

		}else{

			switch (startThread.loadDictionaryWithMorphology()) {
				case ERROR_NO:

					DictManager dm = startThread.getDictManager();
					// The latch must be counted down before registerMode, which awaits it on this
					// same thread and would otherwise block forever.
					initLatch.countDown();
					dictManager = dm;
					// Cleared so getActiveDictionary lazily takes the dictionary from the newly
					// installed manager, which registerMode then sets the mode on.
					dictionary = null;

					registerMode(superMode ? Launcher$RegMode.regSuper : Launcher$RegMode.regDemo);

					loadSoundManager();

					restoreState();
					PhoneticRenderer.init(context);
					// Both engines report to the message handler.
					dictManager.getEngine().setHandler(handler);
					dictManager.getSecondEngine().setHandler(handler);
					persistentHistory = new PersistentHistory(context);
					persistentHistory.open();
					persistentHistory.migrateLegacyHistory(dictManager);

					BaseBuilder[] builders = new BaseBuilder[]{new HTMLBuilder(context), new WrongBuilder(context)};

					// Builder index 0 is the HTML builder and index 1 is the wrong-word builder.
					primaryBuilder = builders[0];
					wrongBuilder = builders[1];


					String localLabel = context.getString(R.string.skip_chars_local_single);
					String removeLabel = context.getString(R.string.skip_chars_remove_single);

					for (BaseBuilder builder : builders) {
						if(builder instanceof BaseBuilder){
							builder.setSkipChars(localLabel, removeLabel);
						}
					}

					// Needs primaryBuilder to be set above.
					updateHtmlBuilder();

					currentBuilder = primaryBuilder;

					// The loader thread is created once and reused on later reloads, with only its
					// drawable map cleared.
					if (drawableManager == null) {
						drawableManager = new Launcher$DrawableManager(this);
					}else{
						drawableManager.clearCache();
					}


					result = true;
					break;
				case ERROR_JNI:
					// The message and finish run on the UI thread because this method may run
					// elsewhere.
					activity.runOnUiThread(new ShowMessageAndFinishRunnable(this));
					break;
				case ERROR_COMMON:
					// The download screen opens only when the caller asks for it.
					if(popupProblem){
						openDownloadScreen();
					}
					break;
				default:
					break;
			}

			if (!result) {
				return false;
			}

		}

		return result;
	}

	final void openDownloadScreen(){
		startDownload(activity, true);
	}

	private void restoreState(){

		int dictId = ClientState.getActiveListIndex();
		// A saved list that is still installed is selected; otherwise the active dictionary
		// becomes the manager's default one.
		if(dictId != -1){

			if(this.dictManager.getDictionaryLists().contains(dictId)){
				selectDict(dictId);
			}else{
				this.dictionary = dictManager.getDictionary();
			}
		}else{

			// An older saved direction is mapped to the first installed list with an equal
			// direction, or to the current list if none matches. It is stored as the list index,
			// and the old key is removed so this runs only once.
			if(this.context.getSharedPreferences("PREFS_STATE", Context.MODE_PRIVATE).contains("ActiveDirection")){

				Direction d = new Direction(context.getSharedPreferences("PREFS_STATE", Context.MODE_PRIVATE).getString("ActiveDirection", null));
				int dict = getActiveDictionary().getCurrentListIndex();

				for (int k : (List<Integer>) this.dictManager.getDictionaryLists()) {
					if(getDictionaryById(k).getCurrentDirection().equals(d)){
						dict = k;
						break;
					}
				}

				selectDict(dict);
				ClientState.setActiveListIndex(dict);

				context.getSharedPreferences("PREFS_STATE", Context.MODE_PRIVATE).edit().remove("ActiveDirection").commit();
			}
		}

		ClientState.setLanguage(Language.fromIsoCode(context.getString(R.string.locale)));
		ClientState.markInitialized();


		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		ClientState.setDisplayWidth(display.getWidth());

		ClientState.loadFontSize(context);
		ClientState.loadTextSize(context);
	}

	public final StartThread getStartThread(){
		return startThread;
	}


	/**
	 * Uses the shared search dictionary, not the active one, and switches its list, so callers see
	 * whichever list was selected last.
	 */
	private Dictionary getDictionary(int dictId){
		final Dictionary d = dictManager.getSearchDictionary();
		d.selectList(dictId);

		return d;
	}


	public final void playSoundForWord(int dictId, String word){

		Dictionary dictionary = getActiveDictionary();
		BaseSoundController current = dictionary.getSoundController(dictId);

		if(current != null){
			// The sound index is found by the word alone, with null for the other argument.
			int id = current.findSoundIndex(null, word);
			playSoundAsync(current, word, id, null);
		}

	}

	public final void setRegMode(Launcher$RegMode mode){
		// The mode's ordinal becomes currentDictId and, through setCurrentDictId, the
		// dictionaries' word list index.
		setCurrentDictId(mode.ordinal());
	}

	public final void openWord(WordItem item){
		if (item == null) {
			return;
		}

		if(item.isShared()){
			// A shared item is copied so the morpho state set below does not change the shared
			// instance.
			item = new WordItem(item);
		}

		// Morphology is looked up only when the item has no state and was not yet resolved. On
		// failure it is printed and the item is shown without a state.
		if(item.getMorphoState() == null && !item.isMorphoResolved()){

			try {
				// These dead throws only let the compiler accept the catch clauses below, as in
				// Dictionary.buildWordItem.
				if (false) {
					throw (sldExceptionResource) null;
				}
				if (false) {
					throw (sldExceptionInternal) null;
				}

				MorphoState morphoState = getDictionaryFor(item).getMorphoState(item.getWord());
				item.setMorphoState(morphoState);
			} catch (sldExceptionResource e) {
				e.printStackTrace();
			} catch (sldExceptionInternal e) {
				e.printStackTrace();
			}

		}

		showWordItem(item);
	}

	private synchronized PersistentHistory getPersistentHistory(){

		return persistentHistory;
	}

	final void showWordItem(WordItem wordItem){
		// An item with no list index and no morpho state cannot be shown. A non-null one closes
		// the translation screen with result code 2, carrying its word and list id.
		if ((wordItem == null || (wordItem.getIndexInList() == -1 && wordItem.getMorphoState() == null))) {
			if (this.translateActivity != null && wordItem != null){
				this.translateActivity.setResult(2, new Intent().putExtra("word", wordItem.getWord()).putExtra("listId", wordItem.getListId()));
				this.translateActivity.finish();
			}

			return;
		}

		ClientState.setCurrentWord(wordItem);
		ClientState.setFontChoice(wordItem.getFontChoice());

		// Lists that are among the additional-info lists are not added to history. The history is
		// opened before each add because saveHistory closes it.
		if(isDictEnabled(wordItem.getDictionaryListId())){
			getPersistentHistory().open();
			getPersistentHistory().add(wordItem);
			ClientState.setSearchWord(wordItem.getWord());
		}

		renderWord(wordItem);

	}

	final synchronized void renderWord(WordItem wordItem){
		// Ignored while progress is shown, so a render in progress is not restarted.
		if(translateActivity.isProgressActive()){
			return;
		}


		translateActivity.showWord(wordItem);


		wordItem.setBrandSpecific(!wordItem.requiresFullMode() && HardcodedConstants$SupportBrands.DUDEN == HardcodedConstants$SupportBrands.parseBrand(Utils.getBrandName(activity)));

		((HTMLBuilder)primaryBuilder).setWordItem(wordItem);

		Dictionary dictionary = dictManager.getSearchDictionary();
		dictionary.selectList(wordItem.getDictionaryListId());
		dictionary.resetEngine();

		int entryId;
		// Entries that need full mode switch the search dictionary to regSuper, and currentDictId
		// is set to its index count.
		if (wordItem.requiresFullMode()) {
			currentDictId = Integer.valueOf(dictionary.getIndexCount());
			dictionary.setWordListIndex(Launcher$RegMode.regSuper.ordinal());
		}

		// A morpho translation index is used when it is set and has no entry of its own. Otherwise
		// the translation index is used, or the list index when the item has a catalogue path,
		// which is applied first.
		if (wordItem.getMorphoState() != null && wordItem.getMorphoState().translateIndex != -1 && !wordItem.getMorphoState().hasEntry) {
			entryId = wordItem.getMorphoState().translateIndex;

			scheduleTranslate(dictionary, entryId);
		}else{
			entryId = wordItem.getTranslationIndex();
			List<Integer> paths = wordItem.getPath();

			if(paths != null && !paths.isEmpty()){
				dictionary.setCatalogPath(paths);
				entryId = wordItem.getIndexInList();
			}
			scheduleTranslate(dictionary, entryId);
		}
	}

	private void scheduleTranslate(Dictionary target, int entryId){
		// startProgress runs before posting, so a second call during a translation is dropped.
		if(!translateActivity.isInProgress()){

			translateActivity.startProgress();
			postToLoader(new DictionaryCallRunnable(this, target, entryId));
		}
	}

	/**
	 * word may be null, as from navigate, and id -1 means no known word id.
	 */
	private Message obtainMessage(String word, int dictId, int id){

		Message message = Message.obtain(handler, Launcher$MyHandler.SEARCH_ANY_EVENT);
		message.getData().putString("word", word);
		message.getData().putInt("dictId", dictId);
		message.getData().putInt("wordId", id);

		return message;
	}

	public final Dictionary getDictionaryFor(WordItem item){
		if(item == null) return null;

		return getDictionary(item.getDictionaryListId());
	}

	public final boolean isDictEnabled(int listId){
		// True when dictManager is not loaded.
		return this.dictManager == null || !this.dictManager.getAdditionalInfoLists().contains(listId);
	}

	public final void loadSoundManager(){

		BaseManager manager = BaseManager.getInstance(context);

		List<BaseManager$Base> soundBases = manager.getBasesOfType(BaseManager$BaseType.SOUND);

		SoundManager soundManager = dictManager.getSoundManager();

		// The manager's existing sound manager is kept if present. Each sound base that activates
		// gets a controller opened.
		if (soundManager == null) {
			soundManager = new SoundManager(context, handler);
		}

		for (BaseManager$Base base : soundBases) {

			if (base.activateInstalledVersion(context)) {
				soundManager.openController(base);
			}
		}

		this.dictManager.setSoundManager(soundManager);

	}

	public final BaseBuilder getCurrentBuilder(){
		return currentBuilder;
	}

	public final void playWordAudio(WordItem item) {
		int listId = item.getListId();
		int wordPosition = item.getWordPosition();
		boolean playAudio = item.hasSound();
		String wordAudioUrl = item.getWord();


		// Position -1 plays nothing. Without a sound flag or a controller, the base's own sound at
		// that position plays.
		if (wordPosition != -1) {
			if (!playAudio || getActiveDictionary().getCurrentSoundController() == null) {
				playSoundAt(listId, wordPosition);
			} else {
				playSound(listId, wordAudioUrl, wordPosition, null);
			}
		}
	}

	public final int resolveWordId(WordItem item) {

		int result = item.getDictionaryListId();

		// A regular-search item with a query maps to the list for its language code; otherwise its
		// own list id is used.
		if(item.getListType() == JNIEngine$eWordListType.eWordListType_RegularSearch && item.getSearchQuery() != null){
			result = dictManager.findIndexByLanguage(item.getLanguageCode());
		}

		return result;
	}

	public final synchronized Dictionary getDictionaryById(int dictId){

		// Switches the shared active dictionary to dictId, and returns null before loading.
		Dictionary dictionary = getActiveDictionary();

		if(dictionary != null){
			dictionary.selectList(dictId);
			return dictionary;
		}

		return null;
	}

	/**
	 * The article styles depend on the font size, so they are built again.
	 */
	public final void onFontSizeChanged(){
		ClientState.loadFontSize(context);
		updateHtmlBuilder();
	}

	public final void updateHtmlBuilder(){
		if(primaryBuilder != null && primaryBuilder instanceof HTMLBuilder){
			HTMLBuilder b = (HTMLBuilder)primaryBuilder;
			Dictionary dictionary = b.getDictionary();

			if(dictionary != null){
				b.setStyles(dictionary.getStyleInfo());
			}
		}
	}

	public final WordItem resolveRegularSearch(WordItem item) {

		// A regular-search item with a query is replaced by a fresh lookup of that query in its
		// language's list. Other items are returned unchanged.
		if(item.getListType() == JNIEngine$eWordListType.eWordListType_RegularSearch && item.getSearchQuery() != null){
			int target = dictManager.findIndexByLanguage(item.getLanguageCode());

			Dictionary dictionary = getDictionary(target);
			final String searchWord = item.getSearchQuery();
			item = dictionary.lookupWord(searchWord, dictionary.findExactIndex(searchWord), false);
		}

		return item;
	}

	public final TranslateProgressActivity getTranslateActivity()
	{
		return this.translateActivity;
	}

	public final Handler getHandler() {
		return this.handler;
	}

	public final boolean isRegistered(){
		// True once a load has counted the latch down, and false again after reset.
		return this.initLatch.getCount() == 0;
	}

	public final DictManager getDictManager(){
		return dictManager;
	}

	private void playSoundAsync(BaseSoundController sdc, String wordName, int wordId, Runnable onDone){

		Dictionary dictionary = getActiveDictionary();

		if(sdc != null){

			Runnable player = null;

			// PRC sounds play through PlayerPrcSound with the active dictionary and SDC sounds
			// through PlaySoundRunnable. Other types play nothing.
			switch (sdc.getExtType()) {
				case PRC:
					player = new Launcher$PlayerPrcSound(this, wordName, dictionary, wordId, onDone);
					break;
				case SDC:
					player = new PlaySoundRunnable(this, sdc, wordId);
					break;
				default:
					break;
			}

			if(player != null){
				this.soundExecutor.execute(player);
			}
		}
	}

	public final synchronized Dictionary getActiveDictionary() {

		if(dictionary == null){
			if(dictManager == null){
				return null;
			}else{
				// The manager's dictionary is cached on first use until reset or initialize clears
				// it.
				return (this.dictionary = dictManager.getDictionary());
			}
		}

		return dictionary;
	}

	public final Dictionary newDictionary() {

		return this.dictManager.getSearchDictionary();
	}

	public final void release(){

		if(this.dictManager != null){
			// After this, posted tasks are not run and executor tasks are interrupted.
			this.dictManager.close();
			this.dictManager = null;
		}

		if(this.drawableManager != null){
			this.drawableManager.release();
		}

		executor.shutdownNow();
		Native.resetInstanceCounter();
	}

	public final synchronized TemporaryHistory getTemporaryHistory()
	{
		return this.temporaryHistory;
	}

	public final void saveHistory()
	{
		if (this.persistentHistory != null) {
			// showWordItem opens the history again before its next add.
			this.persistentHistory.close();
		}
	}
}
