/*
 * Immutable record of a stored item, ordered by last-access time so an ascending sort puts the
 * least recently accessed entry first.
 */
package com.evrivo.ads;

final class StorageEntry implements Comparable
{
	private final String storageName;
	private final String key;
	private final long lastAccess;
	private final long id;
	
	public StorageEntry(String storageName, String key,
						long lastAccess, long id)
	{
		this.storageName = storageName;
		this.key = key;
		this.lastAccess = lastAccess;
		this.id = id;
	}
	
	public final String getStorageName()
	{ return storageName; }
	
	public final long getId()
	{ return id; }

	/**
	 * Key "img" with id 7 gives "img_7".
	 */
	public final String getCacheKey()
	{ return key + "_" + id; }
	
	@Override
	public final int compareTo(Object another)
	{
		// Throws ClassCastException when the argument is not a StorageEntry.
		StorageEntry entry = (StorageEntry) another;
		
		return Long.valueOf(lastAccess).compareTo(entry.lastAccess);
	}
}
