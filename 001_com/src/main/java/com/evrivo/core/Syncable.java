/*
 * Lets SyncTask ask an object whether it is synced; checking may throw IOException.
 */
package com.evrivo.core;

import java.io.IOException;

public interface Syncable {

    public abstract boolean isSynced() throws IOException;

}
