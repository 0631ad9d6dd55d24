/*
 * Picks the favorites_el elements of a sync answer as its words.
 */
package com.evrivo.sync;

final class FavoritesParser extends HttpResponseParser {
	FavoritesParser(SyncResponse response) {
		super(response, "favorites_el");
	}
}
