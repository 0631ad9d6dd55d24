/*
 * Server method names. Each constant's name is sent unchanged in the method field.
 */
package com.evrivo.sync;

@SuppressWarnings("serial")
enum SyncMethod {
	history,
	ping,
	favorites;
}
