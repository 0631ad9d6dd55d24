/*
 * Builds and refreshes the status-bar notifications for downloads and announces how each one ends.
 * The constructor first renders a sample system notification to learn its title and content text
 * colors. After that, each updateNotification call either refreshes a per-download progress
 * notification or replaces it with a result notification and sends a broadcast. The speed and
 * time-left figures persist between calls and can be read back through the two getters.
 */
package com.evrivo.core.loadbase;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class DownloadNotification {

	private static final int grayColor = Color.parseColor("#ff6b6b6b");
	/**
	 * Holds the progress notification for each download, keyed by download id, so later updates
	 * reuse the same RemoteViews. The entry is removed once the download leaves the in-progress
	 * state.
	 */
	private Map notifications;
	/**
	 * This and lastTime are shared by all downloads, so speed is measured against whichever
	 * download was updated most recently.
	 */
	private long lastBytes;
	private long lastTime;
	private double speed;
	private long timeLeft;
	private final String titleText;
	private final String contentText;
	private Integer titleColor;
	private Integer contentColor;
	Context context;
	private RealSystemFacade systemFacade;
	HashMap cache;

	DownloadNotification(Context context, RealSystemFacade systemFacade) {
		notifications = new HashMap();
		lastBytes = 0L;
		lastTime = System.currentTimeMillis();
		titleText = "SOME_SAMPLE_TEXT_TITLE";
		contentText = "SOME_SAMPLE_TEXT_CONTENT";
		titleColor = null;
		contentColor = null;
		this.context = context;
		this.systemFacade = systemFacade;
		cache = new HashMap();
		if (titleColor == null || contentColor == null) {
			try {
				Notification notification = new Notification();
				// Sample notification carrying known title and content strings, so its inflated
				// views can be searched for the TextViews that show them.
				notification.setLatestEventInfo(context, "SOME_SAMPLE_TEXT_TITLE", "SOME_SAMPLE_TEXT_CONTENT", null);
				LinearLayout linearlayout = new LinearLayout(context);
				// Inflates the sample's layout into a throwaway parent, giving real views whose
				// text colors can be read.
				android.view.ViewGroup viewgroup = (android.view.ViewGroup)notification.contentView.apply(context, linearlayout);
				titleColor = Integer.valueOf(findTextColor(viewgroup, "SOME_SAMPLE_TEXT_TITLE", Color.BLACK));
				contentColor = Integer.valueOf(findTextColor(viewgroup, "SOME_SAMPLE_TEXT_CONTENT", grayColor));
				linearlayout.removeAllViews();
			} 
			catch (Exception exception) {
				exception.printStackTrace();
				titleColor = Integer.valueOf(Color.BLACK);
				contentColor = Integer.valueOf(grayColor);
			}
		}
	}

	// Looks for the TextView showing the given text, descending into the first nested group found.
	private static int findTextColor(ViewGroup viewgroup, String text, int defaultColor) {
		// The labeled continue restarts the scan inside the child group, so later siblings of the
		// parent are not examined after a descent. If nothing in the final group matches,
		// defaultColor is returned.
		search:
		while (true) {
			int k = viewgroup.getChildCount();
			for (int j = 0; j < k; j++)
			{
				if(viewgroup.getChildAt(j) instanceof TextView)
				{
					TextView textview = (TextView)viewgroup.getChildAt(j);
					if(text.equals(textview.getText().toString()))
						return textview.getTextColors().getDefaultColor();
					continue;
				}
				if(viewgroup.getChildAt(j) instanceof ViewGroup)
				{
					viewgroup = (ViewGroup)viewgroup.getChildAt(j);
					continue search;
				}
			}
			return defaultColor;
		}
	}

	/**
	 * Last computed bytes per second. It is zero until an in-progress update has seen time pass.
	 */
	public final double getSpeed() {
		return speed;
	}

	public final void updateNotification(DownloadInfo downloadinfo) {
		boolean inProgress;
		// Only status 13 is handled as in progress. Every other status takes the result branch.
		if (13 == downloadinfo.status)
			inProgress = true;
		else
			inProgress = false;
		if (inProgress) {

			String packageName = downloadinfo.packageName;
			long totalBytes = downloadinfo.totalBytes;
			long currentBytes = downloadinfo.currentBytes;
			long downloadId = downloadinfo.downloadId;
			String fileName = downloadinfo.fileName;
			long currentTime = System.currentTimeMillis();
			// Speed is in bytes per second, measured since the previous call. For example, 500000
			// new bytes over 2000 ms gives 250000.0. The first call measures from construction
			// time; a call in the same millisecond keeps the previous figures.
			long timeDiff = currentTime - lastTime;
			if (timeDiff > 0) {
				speed = Math.floor(Math.abs(currentBytes - lastBytes) / ((double)timeDiff / 1000));
				lastBytes = currentBytes;
				lastTime = currentTime;
			}
			// Remaining bytes divided by bytes per second gives seconds. For example, 1000000
			// bytes left at 250000 per second gives 4. With no bytes since the previous call the
			// previous time left stays.
			if (speed > 0)
				timeLeft = (long)((double)(totalBytes - currentBytes) / speed);
			// A fresh entry is built on each call, so its offset and total reflect only this
			// call's byte counts.
			DownloadEntry downloadentry = new DownloadEntry();
			downloadentry.type = (int)downloadId;
			downloadentry.url = packageName;
			downloadentry.path = downloadinfo.tempPath;
			downloadentry.offset += currentBytes;
			// A non-positive total from the download info marks the total as -1, which makes the
			// progress bar below indeterminate.
			if (totalBytes > 0L && downloadentry.total != -1L)
				downloadentry.total += totalBytes;
			else
				downloadentry.total = -1L;
			// The file name is stored only while the slot index is below 2, which keeps the write
			// within the first two mirror slots.
			if (downloadentry.flags < 2)
				downloadentry.mirrors[downloadentry.flags] = fileName;
            downloadentry.flags++;
			Notification notification;
			if (notifications.containsKey(Integer.valueOf(downloadinfo.downloadId))) {
				notification = (Notification)notifications.get(Integer.valueOf(downloadinfo.downloadId));
			} else {
				notification = new Notification();
				notification.icon = android.R.drawable.stat_sys_download;
				// The user cannot swipe the progress notification away while the download runs.
				notification.flags = Notification.FLAG_ONGOING_EVENT;
				notification.contentView = new RemoteViews(context.getPackageName(), 0x7f03003f);
				notifications.put(Integer.valueOf(downloadinfo.downloadId), notification);
			}
			String currentSize = DownloadUtils.formatSize(downloadinfo.currentBytes);
			String totalSize = DownloadUtils.formatSize(downloadinfo.totalBytes);
			String speedSize = DownloadUtils.formatSize(speed);
			String speedText = context.getString(0x7f0a0131, new Object[] {
                speedSize
            });
			String progressText = context.getString(0x7f0a0127, new Object[] {
                currentSize, totalSize, speedSize
            });
			String timeLeftText = context.getString(0x7f0a0128, new Object[] {
                (DownloadUtils.formatTime(timeLeft))
            });

			notification.contentView.setTextViewText(0x7f0d00a7, speedText);
			notification.contentView.setTextViewText(0x7f0d00a8, progressText);
			notification.contentView.setTextViewText(0x7f0d00a9, timeLeftText);
			// The long sizes are cast to int, so values at or beyond the int range do not keep
			// their magnitude in the bar.
			notification.contentView.setProgressBar(0x7f0d001f, (int)downloadentry.total, (int)downloadentry.offset, downloadentry.total == -1L);
			Intent intent = DownloadUtils.createDownloadIntent(context);
			intent.putExtra("total", downloadinfo.totalBytes);
			intent.putExtra("current", downloadinfo.currentBytes);
			intent.putExtra("speed", speed);
			intent.putExtra("timeLeft", timeLeft);
			// The existing PendingIntent receives the latest extras rather than stale ones.
			notification.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// The notification id is the download id, so the result notification posted later
			// replaces this one.
			systemFacade.notify(downloadinfo.downloadId, notification);
		} else {
			int paused;
			// A requested cancel takes precedence over success. For example, status 200 with
			// cancelFlag equal to CANCEL_REQUESTED removes the notification and broadcasts the
			// paused action.
			if (downloadinfo.cancelFlag == DownloadInfo.CANCEL_REQUESTED)
				paused = 1;
			else
				paused = 0;
			int succeeded;
			// Status 200 or 416 counts as success. Any other non-progress status counts as an
			// error.
			if (200 == downloadinfo.status || 416 == downloadinfo.status)
				succeeded = 1;
			else
				succeeded = 0;
			notifications.remove(Integer.valueOf(downloadinfo.downloadId));
			Notification notification = new Notification();
			long id = downloadinfo.downloadId;
			Intent intent = DownloadUtils.createStartIntent(context);
			String title;
			String directory;
			int icon;
			if (succeeded != 0)
			{
				title = context.getString(0x7f0a012f);
				directory = context.getString(0x7f0a0130);
				icon = 0x7f020060;
			}
			else
			{
				title = context.getString(0x7f0a0070);
				// On failure, the target path is shown in place of the success text.
				directory = downloadinfo.targetPath;
				icon = android.R.drawable.stat_sys_warning;
			}
			RemoteViews remoteviews = new RemoteViews(context.getPackageName(), 0x7f03003e);
			remoteviews.setTextViewText(0x7f0d0004, title);
			remoteviews.setTextViewText(0x7f0d00a6, directory);
			notification.icon = icon;
			notification.iconLevel = 0x7f020061;
			// The result notification disappears once tapped.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.contentView = remoteviews;
			// FLAG_ONE_SHOT lets the tap intent fire only once.
			notification.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
			// The timestamp comes from the last retry time instead of the current clock.
			notification.when = downloadinfo.lastRetryTime;
			if (paused == 0)
				systemFacade.notify(downloadinfo.downloadId, notification);
			else
				systemFacade.cancelNotification(downloadinfo.downloadId);
			String action;
			// The action is chosen in the order paused, then error, then complete.
			if (paused != 0)
				action = "com.evrivo.noreg.english_turkish.deluxe.ACTION_DOWNLOAD_PAUSED";
			else
			if (succeeded == 0)
				action = "com.evrivo.noreg.english_turkish.deluxe.ACTION_DOWNLOAD_ERROR";
			else
				action = "com.evrivo.noreg.english_turkish.deluxe.ACTION_DOWNLOAD_COMPLETE";
			Intent broadcast = new Intent(action);
			broadcast.putExtra("id", id);
			// The errorMessage extra always carries the target path, whichever action was chosen.
			broadcast.putExtra("errorMessage", downloadinfo.targetPath);
			systemFacade.sendBroadcast(broadcast);
		}
	}

	/**
	 * Last computed seconds remaining. It keeps its previous value whenever speed is zero.
	 */
	public final long getTimeLeft() {
		return timeLeft;
	}
}
