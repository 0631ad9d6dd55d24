package com.evrivo.noreg.english_turkish.deluxe.widget;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Hands the widgets the broadcasts that can only be received while something runs: the minute
 * tick, on which each widget refreshes once its update interval has passed, and media and package
 * changes, on which a widget in an error state tries again. Every broadcast to a widget starts it.
 */
public class WidgetService extends Service {

	/**
	 * Any other action is a package change, because only these three filters are registered.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if(Intent.ACTION_TIME_TICK.equals(action))
				WidgetWord.checkOnTimeChanged(context, intent);
			else if(Intent.ACTION_MEDIA_MOUNTED.equals(action) || Intent.ACTION_MEDIA_UNMOUNTED.equals(action))
				WidgetWord.checkOnMediaChanged(context, intent);
			else
				WidgetWord.checkOnPackageChanged(context, intent);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// The time tick reaches only receivers registered in code, never those declared in the
		// manifest.
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));

		final IntentFilter media = new IntentFilter();
		media.addAction(Intent.ACTION_MEDIA_MOUNTED);
		media.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// Media and package broadcasts carry file: and package: URIs, and a filter without the
		// scheme matches none of them.
		media.addDataScheme("file");
		registerReceiver(receiver, media);

		final IntentFilter packages = new IntentFilter();
		packages.addAction(Intent.ACTION_PACKAGE_ADDED);
		packages.addAction(Intent.ACTION_PACKAGE_REPLACED);
		packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packages.addDataScheme("package");
		registerReceiver(receiver, packages);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Sticky, so the system recreates the service after killing it, and onCreate registers the
		// receiver again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
