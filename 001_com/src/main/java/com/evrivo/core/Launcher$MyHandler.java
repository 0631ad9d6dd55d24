/*
 * Handles the launcher's messages on the thread whose looper was current when the Launcher was
 * built, because the no-argument Handler constructor binds to that looper. A search query message
 * resets the counters, selects the query's list on the main dictionary and hands the search to the
 * loader thread. Builder, open, jump and lookup messages turn bundle values into builder switches,
 * WordItem lookups and Launcher rendering calls. currentQuery, queryCount and isReady carry state
 * from one search message to the next, and isReady is read and written under the handler's lock.
 */
package com.evrivo.core;

import android.os.Handler;
import android.os.Message;

import com.evrivo.core.search.SearchQueryAbstract;
import com.evrivo.noreg.english_turkish.deluxe.TranslateProgressActivity;
import com.evrivo.translation.HTMLBuilder;
import com.evrivo.translation.blocks.BaseBlockAbstract;
import com.evrivo.translation.builder.BaseBuilder;

public class Launcher$MyHandler extends Handler {


	private static final int ADD_BLOCK_EVENT = 1;
	private static final int BUILDER_LOAD_EVENT = 2;
	static final int SEARCH_EVENT = 3;
	private static final int SEARCH_ITEM_FOUND_EVENT = 4;
	static final int SEARCH_FINISHED_EVENT = 5;
	private static final int SEARCH_FAILED_EVENT = 6;
	private static final int DO_IN_SEPARATE_THREAD_EVENT = 7;
	public static final int OPEN_WORD_ITEM_EVENT = 12;
	private static final int WRONG_WORD_LISTID = 10;
	private static final int PLAY_AUDIO_EVENT = 11;
	static final int SEARCH_ANY_EVENT = 13;
	static final int JUMP_TO_ENTRY_EVENT = 14;


	private SearchQueryAbstract currentQuery;

	/**
	 * Counts item-found messages since the last SEARCH_EVENT, which resets it to 0.
	 */
	private int queryCount;
	
	/**
	 * If set, this runnable is posted to this handler's thread the next time playAudio runs, and
	 * is then cleared so it runs only once.
	 */
	private Runnable pendingRunnable;
	final Launcher launcher;
	/**
	 * Starts true, is set true by every SEARCH_EVENT and is set false by SEARCH_FAILED_EVENT.
	 */
	private boolean isReady = true;

	public Launcher$MyHandler(Launcher root)
	{
		super();
		this.launcher = root;
	}
	
	private synchronized void setReady(boolean ready){
		this.isReady = ready;
	}

	/**
	 * The audio is not played here but wrapped in a PlayerImpl on the loader thread; type becomes
	 * that player's mode, so 2 plays raw PCM and 4 plays through a temporary file.
	 */
	public final synchronized void playAudio(byte[] array, int freq, int type) {

		if (pendingRunnable != null) {
			this.post(pendingRunnable);
			pendingRunnable = null;
		}

		launcher.postToLoader(new Launcher$PlayerImpl(launcher, array, freq, type));
	}

	public final synchronized boolean isReady() {
		return this.isReady;
	}

	@Override
	public void handleMessage(Message msg) {

		// Bundle lookups of missing keys give null and 0, so messages without these keys still
		// pass here. JUMP_TO_ENTRY_EVENT uses position, and SEARCH_ANY_EVENT uses word.
		String word = msg.getData().getString("word");
		int position = msg.getData().getInt("position");

		switch (msg.what) {
		
		// Handled here only so the message does not reach the default Handler path.
		case Launcher$MyHandler.DO_IN_SEPARATE_THREAD_EVENT:
			
			break;

		case Launcher$MyHandler.ADD_BLOCK_EVENT:

			BaseBlockAbstract block = (BaseBlockAbstract) msg.obj;

			// Blocks go only to an HTMLBuilder; while another builder is current, for example
			// after WRONG_WORD_LISTID, the block is dropped.
			if (launcher.currentBuilder instanceof HTMLBuilder) {
				((HTMLBuilder)launcher.currentBuilder).addBlock(block);
			}

			break;

		case Launcher$MyHandler.SEARCH_ITEM_FOUND_EVENT:

			queryCount++;

			if (currentQuery != null) {

			}

			break;

		case Launcher$MyHandler.BUILDER_LOAD_EVENT:

			// arg1: 0 resets to the primary builder, 65535 starts rendering
			switch (msg.arg1) {
			case 0:

				launcher.currentBuilder = launcher.primaryBuilder;
				launcher.currentBuilder.createContainer();

				break;
			case 65535:

				// Writing currentDictId back pushes it into the word list index of both
				// dictionaries before the render starts. The render is skipped when the
				// translation screen is gone or finishing.
				launcher.setCurrentDictId(launcher.currentDictId);

				TranslateProgressActivity activity = launcher.getTranslateActivity();
				if (activity != null && !activity.isFinishing()) {
					new BuilderRenderTask(launcher).execute(new BaseBuilder[]{launcher.currentBuilder});
				}

				break;
			default:
				break;
			}

			break;

		case Launcher$MyHandler.SEARCH_EVENT:

			// The main dictionary is switched to the query's list before the SearchRunnable is
			// posted, so the search on the loader thread runs against that list.
			currentQuery = (SearchQueryAbstract) msg.obj;
			setReady(true);
			queryCount = 0;
			Dictionary current = launcher.dictManager.getMainDictionary();
			current.selectList(currentQuery.listId);


			SearchQueryAbstract finalQuery = currentQuery;
			SearchRunnable sr = new SearchRunnable(this, current, finalQuery);
			launcher.postToLoader(sr);
			break;

		case Launcher$MyHandler.SEARCH_FINISHED_EVENT:

			// Clears queued finished and item-found messages so that stale ones from this search
			// cannot change the counts afterwards. The final count arrives in arg2.
			removeMessages(Launcher$MyHandler.SEARCH_FINISHED_EVENT);
			removeMessages(Launcher$MyHandler.SEARCH_ITEM_FOUND_EVENT);

			int findCounter = msg.arg2;

			if (currentQuery != null) {
				currentQuery.setResultCount(findCounter);
			}

			break;

		case Launcher$MyHandler.SEARCH_FAILED_EVENT:
			setReady(false);
			break;

		case Launcher$MyHandler.OPEN_WORD_ITEM_EVENT:

			launcher.openWord((WordItem)msg.obj);

			break;

		case Launcher$MyHandler.WRONG_WORD_LISTID:

			launcher.currentBuilder = launcher.wrongBuilder;

			break;

		case Launcher$MyHandler.PLAY_AUDIO_EVENT:
			// Mode 2 makes PlayerImpl play the bytes as raw PCM at the given frequency.
			playAudio(msg.getData().getByteArray("data"), msg.getData().getInt("freq"), 2);
			break;

		case Launcher$MyHandler.SEARCH_ANY_EVENT:

			Dictionary dictionary = launcher.getActiveDictionary();
			dictionary.selectList(msg.getData().getInt("dictId"));

			
			// A wordId of -1, which is also the default when the key is missing, is passed through
			// to lookupWord.
			WordItem wordItem = dictionary.lookupWord(word, msg.getData().getInt("wordId", -1), true);

			if (wordItem != null) {
				wordItem.setLabel(msg.getData().getString("label"));

				// An index of -1 means the word is not in a list, so only the navigation is
				// refreshed instead of showing the word.
				if(wordItem.getIndexInList() != -1){
					launcher.showWordItem(wordItem);
	
				} else{
					Launcher.refreshNavigation(launcher);
				}

			} else{
				Launcher.refreshNavigation(launcher);
			}

			break;

		case Launcher$MyHandler.JUMP_TO_ENTRY_EVENT:


			// Sent by jumpToWord, where position is the index found for the text. The item gets
			// the same id for both list fields, no list index and the direct-jump flag. It is then
			// rendered through Launcher.openWordItem, which skips the history step of
			// showWordItem.
			final int listId = msg.getData().getInt("dictId");

			final WordItem target = new WordItem();
			target.setListId(listId);
			target.setDictionaryListId(listId);
			target.setPosition(position);
			target.setGlobalPosition(position);
			target.setIndexInList(-1);
			target.setDirectJump(true);

			target.resetSearchState();
			target.resetPath();

			Launcher.openWordItem(launcher, target);

			break;

		default:

			// Codes with no case here fall back to the default Handler handling.
			super.handleMessage(msg);
			break;
		}
	}
}
