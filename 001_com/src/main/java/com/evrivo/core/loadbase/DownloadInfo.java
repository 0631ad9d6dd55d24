/*
 * Mutable state of one download run, shared by the loader service and the download thread.
 * setChunkProgress recomputes currentBytes, and notifyChange signals observers of the notification
 * URI so that the service can refresh its progress display. startDownloadThread decides from the
 * status, the cancel flag and the network whether to start a DownloadThread. When it starts one,
 * it marks status 13 and threadRunning.
 */
package com.evrivo.core.loadbase;

import android.content.Context;

import java.util.List;

@SuppressWarnings("unchecked")
public class DownloadInfo {
	public List downloadDataList;
	public String targetPath;
	public String tempPath;
	public String packageName;
	public String fileName;
	public String mimeType;

	private RealSystemFacade facade;
    private Context context;

	public long resumeBytes;
	public long chunkBytes;
	public long totalBytes;
	public long currentBytes;
	public long previousBytes;

	public int status;
	public int cancelFlag;

	public int retries;
	public int randomOffset;
	public long lastRetryTime;

	public int downloadId;
	public boolean meteredAllowed;
	public volatile boolean threadRunning;

	public static final int CANCEL_REQUESTED = 1;

	public DownloadInfo(Context context, RealSystemFacade facade) {
	     this.context = context;
		 this.facade = facade;
		 // A value from 0 to 1000 inclusive, drawn from the service's shared Random.
		 randomOffset = BaseLoaderService.random.nextInt(1001);
	}

	// Notifies observers of the notification URI
	public final void notifyChange() {
		context.getContentResolver().notifyChange(BaseLoaderService.notificationUri, null);
	}

	public final void updateProgress(int chunkBytes) {
		setChunkProgress(chunkBytes);
		notifyChange();
	}

	public final int getNetworkStatus() {
		Integer netType = facade.getNetworkType();
		// A null network type counts as no connection; roaming is refused unless meteredAllowed is
		// set.
		if (netType == null) return NETWORK_NO_CONNECTION;
		if (!meteredAllowed && facade.isRoaming()) return NETWORK_CANNOT_USE_ROAMING;
		return NETWORK_OK;
	}

    public final void setChunkProgress(int bytes) {
		chunkBytes = bytes;
		// previousBytes is the total before the current chunk: with previousBytes 5000 and a chunk
		// of 1200 bytes, currentBytes becomes 6200.
		currentBytes = previousBytes + bytes;
	}


	public final static int NETWORK_OK = 1; // There is network connectivity
	public final static int NETWORK_NO_CONNECTION = 2; // There is no network connectivity
	public final static int NETWORK_CANNOT_USE_ROAMING = 5;

	/**
	 * Starts a download thread unless one is already running or the
	 * download was cancelled.
	 * @return the started thread, or null if no thread was started.
	 */
	final Thread startDownloadThread() {
		Thread th = null;
		boolean start = false;
		// A running thread or a requested cancel always blocks a start. Otherwise statuses 0, 12,
		// 13 and 5 start at once, 3 and 4 start only with NETWORK_OK, and any other status returns
		// null.
		if (threadRunning || cancelFlag == CANCEL_REQUESTED) {
            // NOP
		} else {
			switch (status) {
				case 0:
				case 12:
				case 13:
					start = true;
					break;
				case 3:
				case 4:
					if (getNetworkStatus() == NETWORK_OK) {
						start = true;
					}
					break;
				case 5:
					start = true;
					break;
				default:
					break;
			}
		}

		if (start == false) return null;

		String message = "Run thread to handle download " + downloadId;

		// The earlier branch already returned null when threadRunning was set, so this throws only
		// if the flag changed in between.
		if (threadRunning) throw new IllegalStateException("Multiple threads on same download");
		// status 13 marks a download whose thread has been started
		if (status != 13) status = 13;
		th = new DownloadThread(context, facade, this);
		// The flag is set before start(), so a call made while this thread runs returns null.
		threadRunning = true;
		th.start();
		return th;
	}
}
