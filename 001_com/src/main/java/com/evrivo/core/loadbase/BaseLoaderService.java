package com.evrivo.core.loadbase;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Random;

/**
 * Service that runs base downloads and reports their progress; it does not support binding.
 */
public class BaseLoaderService extends Service {
	/** Content URI */
	public static final Uri baseUri = Uri.parse("content://com.evrivo.noreg.english_turkish.deluxe");
	/** Notification URI */
	public static final Uri notificationUri =
			Uri.withAppendedPath(baseUri, "notification");

	public DownloadInfo downloadInfo; // Download description/state

	DownloadNotification notification; // Notifications handler
	LoaderObserver observer;
	RealSystemFacade facade;
	/** The download whose end has been reported; changes still queued after it repeat nothing. */
	private DownloadInfo finishedInfo;

	/**
	 * Seeded from uptime and shared by every DownloadInfo for its random retry offset.
	 */
	public static Random random = new Random(SystemClock.uptimeMillis());

	// Updates the notification and broadcasts the current download progress
	static void sendProgressUpdate(BaseLoaderService service) {
		if (service.downloadInfo.status == 13) {
			service.finishedInfo = null;
		} else if (service.finishedInfo == service.downloadInfo) {
			return;
		} else {
			service.finishedInfo = service.downloadInfo;
		}
		// Refresh the notification first, so the speed and time left broadcast below use the same
		// state as what is shown.
		service.notification.updateNotification(service.downloadInfo);
		DownloadInfo info = service.downloadInfo;
		Intent intent = new Intent("com.evrivo.noreg.english_turkish.deluxe.ACTION_DOWNLOAD_UPDATE");
		intent.putExtra("total", info.totalBytes);
		intent.putExtra("current", info.currentBytes);
		intent.putExtra("speed", service.notification.getSpeed());
		intent.putExtra("timeLeft", service.notification.getTimeLeft());
		service.sendBroadcast(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		observer = new LoaderObserver(this);
		// Watches the notification URI and its descendants, which DownloadInfo.notifyChange
		// signals on progress.
		getContentResolver().registerContentObserver(notificationUri, true, observer);
		if (facade == null) {
			facade = new RealSystemFacade(this);
		}
		notification = new DownloadNotification(this, facade);
		// Clears notifications that may remain from an earlier run of the service.
		facade.cancelAllNotifications();
	}

	@Override
	public void onDestroy() {
		if (observer != null) {
			getContentResolver().unregisterContentObserver(observer);
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null) {
			 // A "data" list starts a new download; otherwise "cancel" only flags the download
			 // currently running.
			 ArrayList downloads = intent.getParcelableArrayListExtra("data");
             boolean cancel = intent.getBooleanExtra("cancel", false);
			try {
                 if (downloads != null) {
					// Create a new download thread and let it take care of
					// the downloading.
					synchronized (this) {
						// Each start replaces downloadInfo, so a later cancel reaches only the
						// newest download.
						downloadInfo = new DownloadInfo(this, facade);
						downloadInfo.packageName = getPackageName();
						// Copy parameters from the intent
						downloadInfo.downloadDataList = downloads;
                         long total = 0;
                         for (Object download : downloads) {
                             // Total is the sum of the declared sizes of all requested bases; each
                             // element must be a DownloadData.
                             total += ((DownloadData) download).size;
                         }
                         downloadInfo.totalBytes = total;
						// Start and run downloading thread
						new ServiceWatchThread(this, downloadInfo).start();
					}
                } else if (cancel && downloadInfo != null) {
					// Only sets the flag; the worker thread has to notice it and stop.
					downloadInfo.cancelFlag = DownloadInfo.CANCEL_REQUESTED;
				}
			} catch (Exception cue) {
			}
		}
	}


}
