/*
 * Holds the four outcomes of a sync sign-in attempt; SyncLoginTask produces them and maps each
 * failure to a status message.
 */
package com.evrivo.settings;

enum SyncAuthResult {CONNECTION_REFUSE, NOT_AUTH, AUTH, INVALID_EMAIL}
