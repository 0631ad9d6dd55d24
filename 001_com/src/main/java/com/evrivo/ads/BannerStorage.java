package com.evrivo.ads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.evrivo.core.SyncUtils;

import java.io.IOException;

/**
 * Banners of the ad service, kept per size. getBanner asks the service and falls back to the
 * stored banner when the service can't be reached.
 */
public class BannerStorage extends SimpleStorage {
	/** True once a banner was got, from the service or the store. */
	private static boolean bannerAvailable;

	private final Context context;
	private int width;
	private int height;

	public BannerStorage(Context context) {
		// At most 4 banners are kept.
		super(context, "banner", 4);
		this.context = context;
	}

	public static boolean isBannerAvailable() {
		return bannerAvailable;
	}

	/**
	 * Sizes default to 0 by 0; set them before getBanner.
	 */
	public final void setBannerSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Runs on a background thread. Returns null when there is no banner of this size.
	 */
	public final BannerStorage$BannerStorageEntry getBanner() {
		// One cache entry per size, e.g. "320x50".
		String key = width + "x" + height;
		SharedPreferences prefs = context.getSharedPreferences("ads_prefs", Context.MODE_PRIVATE);
		try {
			ContentValues banner = SyncUtils.createAdsClient(context).fetchBanner(SyncUtils.createAdsParams(context), width, height);
			put(key, banner.getAsByteArray("image"));
			// commit() writes at once, which is fine on this background thread.
			prefs.edit().putInt("banner_id", banner.getAsInteger("_id")).putString("banner_link", banner.getAsString("link")).commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] image = get(key);
		// Static, so it reflects the last getBanner of any instance.
		bannerAvailable = image != null;
		return image == null ? null : new BannerStorage$BannerStorageEntry(image, prefs.getString("banner_link", null), prefs.getInt("banner_id", 0));
	}
}
