package com.evrivo.sync;

/**
 * Decides from a sync answer whether the login was accepted.
 */
final class AuthParser {
	private final SyncResponse response;

	AuthParser(SyncResponse response) {
		this.response = response;
	}

	// The server answers status 0 when it accepts the e-mail and the password hash.
	final boolean isAuthorized() {
		// All three checks must pass; a failed request or parse gives false.
		return response.isHttpOk() && response.isParseOk() && response.isStatusOk();
	}
}
