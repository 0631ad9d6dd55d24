/*
 * Single source value, sent in lowercase as the source field.
 */
package com.evrivo.sync;

@SuppressWarnings("serial")
enum SyncSource {
	sync;

	@Override
	public final String toString() {
		return this.name().toLowerCase();
	}
}
