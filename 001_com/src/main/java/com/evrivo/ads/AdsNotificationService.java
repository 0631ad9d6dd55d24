package com.evrivo.ads;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.ResultReceiver;

import com.evrivo.news.NewsStorage;
import com.evrivo.noreg.english_turkish.deluxe.NewsActivity;
import com.evrivo.noreg.english_turkish.deluxe.R;
import com.evrivo.settings.PreferencesKeys;

import java.io.IOException;
import java.util.Locale;

/**
 * Refreshes the stored news from the ad service on a background thread, unless the user has
 * turned the ads flag off. When new items came, the newest unread one is shown as a notification
 * that opens it on the News screen. A ResultReceiver in the extra "receiver" is told when the
 * refresh has ended.
 */
public class AdsNotificationService extends Service {
	public static final String EXTRA_RECEIVER = "receiver";

	@Override
	public IBinder onBind(Intent intent) {
		// Started only, never bound.
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		// The end is reported on the main thread, where the service was started.
		final Handler handler = new Handler();
		// Preferences, network and database work stay off the main thread.
		new Thread() {
			@Override
			public void run() {
				// The flag counts as on while it was never set.
				if (PreferencesKeys.getDefaultPreferences(AdsNotificationService.this).getBoolean("key_ads_agree", true)) {
					refreshNews();
				}
				// The end is reported even when the refresh was skipped or failed.
				handler.post(new Runnable() {
					@Override
					public void run() {
						ResultReceiver receiver = intent == null ? null : (ResultReceiver) intent.getParcelableExtra(EXTRA_RECEIVER);
						if (receiver != null) {
							receiver.send(0, null);
						}
						// Stops only if no later start came in; an overlapping start keeps the
						// service until its own thread ends.
						stopSelf(startId);
					}
				});
			}
		}.start();
		// Not restarted after being killed; a refresh cut short is lost.
		return START_NOT_STICKY;
	}

	private void refreshNews() {
		NewsStorage storage = new NewsStorage(this);
		try {
			// A notification only when reload reports new items.
			if (storage.reload() > 0) {
				Cursor cursor = storage.queryNews(Locale.getDefault().getLanguage());
				while (cursor.moveToNext()) {
					// At most one notification: the first unread row in the cursor's order.
					if (cursor.getInt(cursor.getColumnIndex("is_read")) == 0) {
						showNotification(cursor.getInt(cursor.getColumnIndex("_id")), cursor.getString(cursor.getColumnIndex("title")),
								cursor.getString(cursor.getColumnIndex("text")));
						break;
					}
				}
				cursor.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Closed after an IOException too.
		storage.close();
	}

	private void showNotification(int newsId, String title, String text) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From Android 8 on, a notification needs a channel; creating the same channel again
			// is allowed.
			manager.createNotificationChannel(new NotificationChannel("news", getString(R.string.news), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, "news");
		} else {
			builder = new Notification.Builder(this);
		}
		// newsId as request code gives each item its own PendingIntent; FLAG_UPDATE_CURRENT
		// refreshes its extras.
		Intent intent = new Intent(this, NewsActivity.class).putExtra("news_id", newsId);
		builder.setSmallIcon(R.drawable.icon).setContentTitle(title).setContentText(text).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, newsId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		// A fixed id, so a new notification replaces the previous one.
		manager.notify(R.string.news, builder.build());
	}
}
