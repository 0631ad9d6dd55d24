/*
 * A thin wrapper that forwards network, roaming, notification and broadcast calls to the Android
 * services of the context it was built with. The notification manager is looked up once in the
 * constructor and reused. The connectivity manager is fetched again on every network query.
 */
package com.evrivo.core.loadbase;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * This class delegates incoming method calls to the real
 * system.
 */
public class RealSystemFacade {
    /** real Android context */
    private Context context;

    /** real notification manager */
    private NotificationManager notificationManager;

    public RealSystemFacade(Context context) {
        this.context = context;
        this.notificationManager =
                (NotificationManager) this.context.getSystemService(
                        Context.NOTIFICATION_SERVICE);
    }

    /**
     * @returns current network type used by device
     */
    public final Integer getNetworkType() {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        // Null means either that the connectivity service is unavailable or that there is no
        // active network, so callers cannot tell the two apart and should treat null as no
        // connection.
        if (connectivity == null) {
            Log.w("EvriVo", "couldn't get connectivity manager");
            return null;
        }

        NetworkInfo activeInfo = connectivity.getActiveNetworkInfo();
        if (activeInfo == null) {
            return null;
        }
        return Integer.valueOf(activeInfo.getType());
    }

    /** show the notification. */
    public final void notify(int id, Notification n) {
        this.notificationManager.notify(id, n);
    }

    /** cancel the notification */
    public final void cancelNotification(long id) {
        // The long id is cast to int, so it cancels the notification posted through notify only
        // when the id lies within int range.
        this.notificationManager.cancel((int) id);
    }

    /** send the broadcast */
    public final void sendBroadcast(Intent intent) {
        this.context.sendBroadcast(intent);
    }

    /**
     * @return whether the phone is roaming.
     */
    public final boolean isRoaming() {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }

        NetworkInfo activeInfo = connectivity.getActiveNetworkInfo();
        // Only TYPE_MOBILE consults the telephony service; Wi-Fi, the other mobile subtypes and no
        // network all report not roaming.
        if (activeInfo != null
            && activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            return tm.isNetworkRoaming();
        }
        return false;
    }

    /** cancel all notifications */
    public final void cancelAllNotifications() {
        this.notificationManager.cancelAll();
    }
}
