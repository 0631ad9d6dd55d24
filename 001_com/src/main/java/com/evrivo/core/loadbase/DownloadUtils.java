/*
 * Static helpers for the base download screens. They turn byte and second counts into short
 * display strings, show alert dialogs for errors and for confirming a download on the current
 * network, build intents for the progress and start screens, and register a receiver for the
 * download broadcasts. showNetworkDialog reads the active network and formats both sizes with
 * formatSize. When there is no network it falls back to showErrorDialog. isDownloadThreadAlive
 * finds a running download only by thread name, so it depends on the download thread being named
 * exactly DownloadThread.
 */
package com.evrivo.core.loadbase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrivo.noreg.english_turkish.deluxe.DownloadProgressActivity;
import com.evrivo.noreg.english_turkish.deluxe.R;
import com.evrivo.noreg.english_turkish.deluxe.Start;

import java.io.File;

/**
 * This class contains all the specific knowledge about the
 * download data delivery mechanism.
 */
public final class DownloadUtils {

    /**
     * Returns 0 when the file does not exist, because File.length reports 0 for a missing path, so
     * a missing file and an empty one give the same result.
     */
    public static long fileLength(String fileName) {
        return new File(fileName).length();
    }

    /**
     * Returns null without showing anything when the activity is finishing, so callers must accept
     * a null result.
     */
    public static Dialog showErrorDialog(Activity activity, String text) {
        Dialog dialog = null;
        if (!activity.isFinishing()) {
            LayoutInflater inflater = activity.getLayoutInflater();
            View v = inflater.inflate(R.layout.string_list, null);
            TextView textView = (TextView) v.findViewById(R.id.text);
            textView.setText(text);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.error)
                    .setView(v)
                    .setPositiveButton(R.string.ok, new DismissDialogListener());
            // Together with the next two lines, this leaves the OK button as the only way to close
            // the dialog: the back key and touches outside are ignored.
            builder.setCancelable(false);
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        return dialog;
    }

    public static Intent createDownloadIntent(Context context) {
        Intent intent = new Intent(context, DownloadProgressActivity.class);
        // CLEAR_TOP closes the screens above an existing progress screen, and NO_HISTORY keeps the
        // progress screen off the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("update", true);
        return intent;
    }

    /**
     * True when the bases are fetched by another application instead of this one's loader; this
     * build downloads them itself.
     */
    public static boolean useExternalDownload() {
        return false;
    }

    /** Opens the address of the words base in the application that handles it. */
    public static Intent getDownloadIntent(Activity activity) {
        // Only builds the intent; the caller has to start it, and the system picks the app that
        // handles the URL kept in the string resource.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.B_NS_EngURL)));
    }

    /** Format size in bytes */
    public static String formatSize(double sz) {
        String retFmtString = null;
        double gigaSize = 1024. * 1024 * 1024;
        double megaSize = 1024. * 1024;
        double kiloSize = 1024.;
        double ret;
        // The unit is the largest power of 1024 that fits at least once; for example, 1536 gives
        // 1.5 with " Kb".
        if (Math.floor(sz / gigaSize) > 0) {
            retFmtString = " Gb";
            // Dividing by the megabyte size and then by 1024 equals dividing by the gigabyte size,
            // so 3221225472 gives 3.0 with " Gb".
            ret = sz / megaSize;
            ret /= 1024;
        } else if (Math.floor(sz / megaSize) > 0) {
            retFmtString = " Mb";
            ret = sz / kiloSize;
            ret /= 1024;
        } else if (Math.floor(sz / kiloSize) > 0) {
            retFmtString = " Kb";
            ret = sz / kiloSize;
        } else {
            // Below 1024 the value is shown unscaled as a double, so 500 becomes "500.0 b".
            return Double.toString(sz) + " b";
        }
        // Keeps one decimal by truncating, not rounding, so 1.99 Kb is shown as 1.9 Kb.
        ret *= 10;
        return Double.toString(Math.floor(ret) / 10.) + retFmtString;
    }

    /** Format a number of seconds like "1h 5m 3s" */
    public static String formatTime(long sz) {
        StringBuilder buffer = new StringBuilder();
        return appendTime(buffer, sz);
    }

    /**
     * Each pass appends the largest unit that fits and keeps the remainder, so 3903 gives "1h 5m
     * 3s". The tests are strict, so exactly 60 stays "60s" and 3600 gives "60m 0s". Days appear
     * only above ten days, so five days (432000) gives "120h 0s", because a zero remainder skips
     * the minutes.
     */
    private static String appendTime(StringBuilder buffer, long sz) {
        String str;
        long count;
        while (true) {
            if (sz > 60 * 60 * 24 * 10) {
                str = "d ";
                count = sz / (60 * 60 * 24);
                sz %= (60 * 60 * 24);
            } else if (sz > 60 * 60) {
                str = "h ";
                count = sz / (60 * 60);
                sz %= (60 * 60);
            } else if (sz > 60) {
                str = "m ";
                count = sz / 60;
                sz %= 60;
            } else {
                buffer.append(sz).append("s");
                return buffer.toString();
            }
            buffer.append(count).append(str);
        }
    }

    /**
     * Shows the current network type together with the two sizes
     * and asks whether to start the download.
     */
    public static void showNetworkDialog(Activity activity, DialogInterface.OnClickListener okListener, long size, long current) {
        if (!activity.isFinishing()) {
            LayoutInflater inflater = activity.getLayoutInflater();
            View v = inflater.inflate(R.layout.string_list, null);
            TextView textView = (TextView) v.findViewById(R.id.text);

            String msg = "";

            ConnectivityManager connectivityManager = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network means no connection, so the error dialog is shown instead of
            // the question and okListener is never called.
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

            if (activeNetInfo == null) {
                showErrorDialog(activity, activity.getString(R.string.msg_network_ansent));
                return;
            }

            // Wi-Fi, WiMAX and Ethernet fill the network_type template with their name, every
            // mobile subtype shares the plain cellular text, and any other type adds no prefix.
            switch (activeNetInfo.getType()) {
            // wifi
            case ConnectivityManager.TYPE_WIFI:
                msg = activity.getString(R.string.network_type, activity.getString(R.string.wi_fi));
                break;
            // cellular
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
                msg = activity.getString(R.string.cellular);
                break;
            // wimax
            case ConnectivityManager.TYPE_WIMAX:
                msg = activity.getString(R.string.network_type, activity.getString(R.string.wimax));
                break;
            // ethernet
            case ConnectivityManager.TYPE_ETHERNET:
                msg = activity.getString(R.string.network_type, activity.getString(R.string.eth));
                break;
            default:
                msg = "";
            }

            // Both sizes go through formatSize before they fill the start message.
            msg += activity.getString(R.string.dialog_download_start, formatSize(size), formatSize(current));
            textView.setText(msg);

            // The caller's okListener runs on OK, while Cancel only dismisses the dialog.
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle(R.string.dialog_message)
                    .setView(v)
                    .setPositiveButton(R.string.ok, okListener)
                    .setNegativeButton(R.string.cancel, new CancelDialogListener())
                    .create();
            dialog.show();
        }
    }

    public static void registerDownloadReceiver(Context context, BroadcastReceiver receiver)
    {
        // One filter delivers the update, complete and error broadcasts to the same receiver; the
        // caller keeps the registration and must unregister it.
        IntentFilter filter = new IntentFilter("com.evrivo.noreg.english_turkish.deluxe.ACTION_DOWNLOAD_UPDATE");
        filter.addAction("com.evrivo.noreg.english_turkish.deluxe.ACTION_DOWNLOAD_COMPLETE");
        filter.addAction("com.evrivo.noreg.english_turkish.deluxe.ACTION_DOWNLOAD_ERROR");
        context.registerReceiver(receiver, filter);
    }

    public static boolean isDownloadThreadAlive() {
        // The array is sized from activeCount, which covers only the calling thread's group and
        // its subgroups.
        Thread[] threads = new Thread[Thread.activeCount()];

        // enumerate may fill fewer slots than the estimated count
        int count = Thread.enumerate(threads);

        // Matches the exact thread name, so a thread counts only if it is named DownloadThread and
        // is still running.
        for(int i = 0; i < count; ++i)
            if (threads[i].getName().equals("DownloadThread") && threads[i].isAlive())
                return true;

        return false;
    }

    public static Intent createStartIntent(Context context) {
        // NEW_TASK allows starting this from a context that is not an activity, such as a service,
        // and CLEAR_TOP closes the screens above an existing start screen; the intent also carries
        // a clear_top extra set to true.
        Intent intent = new Intent(context, Start.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("clear_top", true);
        return intent;
    }
}
