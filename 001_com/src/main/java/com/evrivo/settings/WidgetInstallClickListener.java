/*
 * On click, copies the bundled Widget.apk asset into the app's files directory in 1024-byte
 * chunks, then asks the system to open it as an Android package. The old copy is deleted first, so
 * each click writes a fresh file. The install request uses request code 2 when isWidgetInstalled
 * reports true and 1 otherwise.
 */
package com.evrivo.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

final class WidgetInstallClickListener implements Preference.OnPreferenceClickListener {
	final PreferenceBaseActivity activity;
	private final String widgetFileName;

	WidgetInstallClickListener(PreferenceBaseActivity aActivity) {
		this.activity = aActivity;
		widgetFileName = "Widget.apk";
	}

	@Override
	public final boolean onPreferenceClick(Preference aPreference) {
		new File(activity.getFilesDir(), widgetFileName).delete();
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			copy: {
				try {
					inputStream = activity.getAssets().open(
							widgetFileName);
					outputStream = activity.openFileOutput(
							widgetFileName, Context.MODE_WORLD_READABLE);
					byte[] buffer = new byte[1024];
					while (true) {
						int read = inputStream.read(buffer);
						if (read != -1) {
							outputStream.write(buffer, 0, read);
						} else {
							if (inputStream != null) {
								try {
									inputStream.close();
								} catch (Exception exception) {
									exception.printStackTrace();
								}
							}
							if (outputStream != null) {
								try {
									outputStream.close();
								} catch (Exception exception) {
									exception.printStackTrace();
								}
							}
							break;
						}
					}
				} catch (Exception exception) {
					exception.printStackTrace();
					// A failed copy skips deleteOnExit, and the finally block closes whichever
					// streams were opened. The install intent is still sent afterwards.
					break copy;
				}
				new File(activity.getFilesDir(),
						widgetFileName).deleteOnExit();
			}
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setDataAndType(
				Uri.fromFile(new File(activity.getFilesDir(),
						widgetFileName)),
				"application/vnd.android.package-archive");
		activity.startActivityForResult(intent,
				activity.isWidgetInstalled() ? 2 : 1);
		return true;
	}
}
