package com.evrivo.ads;

/**
 * A banner: its image, the page that it links to (may be null) and its id at the ad service.
 */
public final class BannerStorage$BannerStorageEntry {
	public final byte[] imageData;
	public final String link;
	/**
	 * 0 when the service's id was never stored.
	 */
	public final int id;

	BannerStorage$BannerStorageEntry(byte[] imageData, String link, int id) {
		this.imageData = imageData;
		this.link = link;
		this.id = id;
	}
}
