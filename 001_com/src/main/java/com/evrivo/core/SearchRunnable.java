package com.evrivo.core;

import android.os.Message;

import com.evrivo.core.search.SearchQueryAbstract;

/**
 * Runs a search and reports a non-zero result status to the launcher's handler.
 */
final class SearchRunnable implements Runnable {

  final Launcher$MyHandler handler;
  final Dictionary dictionary;
  final SearchQueryAbstract query;

  SearchRunnable(Launcher$MyHandler handler, Dictionary dictionary, SearchQueryAbstract query) {
    this.handler = handler;
    this.dictionary = dictionary;
    this.query = query;
  }

  @Override
  public final void run() {
    int searchStatus = Launcher.search(dictionary, query);
    // Status 0 sends nothing; other values go out as SEARCH_FINISHED_EVENT with the status in arg2.
    if (searchStatus != 0) {
      Message message = Message.obtain(handler.launcher.handler, Launcher$MyHandler.SEARCH_FINISHED_EVENT, 0,
          searchStatus);
      handler.sendMessage(message);
    }
  }
}
