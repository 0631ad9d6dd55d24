/*
 * Picks the history_el elements of a sync answer as its words.
 */
package com.evrivo.sync;

final class HistoryParser extends HttpResponseParser {
	HistoryParser(SyncResponse response) {
		super(response, "history_el");
	}
}
