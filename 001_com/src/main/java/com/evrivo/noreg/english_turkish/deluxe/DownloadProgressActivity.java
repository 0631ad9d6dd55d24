/*
 * Shows byte progress for a set of downloads and lets the user cancel or resume them. handleIntent
 * runs from onCreate and onNewIntent. It either starts BaseLoaderService with the DownloadData for
 * the requested ids, or merges the numbers from an update intent into stats; refreshProgress then
 * redraws the bar and labels. A receiver registered in onResume listens for update, complete,
 * error and paused broadcasts, and static helpers give package code a way into the private
 * methods. The resumeOffered flag switches the action button and the back key between cancelling
 * and resuming. The static finishRequested flag is read by DownloadSelectedActivity, which closes
 * itself when it sees the flag set.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrivo.core.ClientState;
import com.evrivo.core.loadbase.BaseLoaderService;
import com.evrivo.core.loadbase.DownloadData;
import com.evrivo.core.loadbase.DownloadDataManager;
import com.evrivo.core.loadbase.DownloadUtils;
import com.evrivo.core.loadbase.RealSystemFacade;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadProgressActivity extends ThemeActivity {
    private BroadcastReceiver downloadReceiver;
    private ProgressBar progressBar;
    private TextView summaryView;
    private TextView detailView;
    private Button cancelButton;
    /**
     * DownloadData records for pendingIds, filled when a download is started in handleIntent.
     */
    List downloadList;
    Dialog exitDialog;
    Dialog errorDialog;
    DownloadProgressState stats = new DownloadProgressState(this);
    /**
     * True between onResume and onPause. finishAndReturn uses it to choose between starting the
     * next screen and setting finishRequested, and handleDownloadEvent uses it to decide whether
     * to cancel the notification.
     */
    boolean visible = true;
    /**
     * True after an error or pause, while the button offers resume. While set, it blocks a fresh
     * start in handleIntent, stops refreshProgress from overwriting the detail text, and lets the
     * back key fall through to default handling.
     */
    boolean resumeOffered;
    /**
     * Static, so it outlives this instance; onCreate clears it and finishAndReturn sets it when
     * the screen is hidden.
     */
    static boolean finishRequested;

    /**
     * Static: keeps the last "ids" list, so a later intent without "ids" reuses it.
     */
    private static ArrayList pendingIds;

    /**
     * Sends the cancel request to BaseLoaderService as a start command carrying cancel=true; no
     * field of this activity changes here.
     */
    final void cancelDownload() {
        Intent loaderIntent = new Intent(this, BaseLoaderService.class);
        loaderIntent.putExtra("cancel", true);
        startService(loaderIntent);
    }

    /**
     * The label resource id also drives resumeOffered: only 2131362090 turns resume mode on, and
     * the detail line gets the resource text that matches the mode.
     */
    private void updateCancelLabel(int actionType) {
        resumeOffered = actionType == 2131362090;
        cancelButton.setText(actionType);
        if (resumeOffered) {
            detailView.setText(2131362092);
        } else {
            detailView.setText(2131362091);
        }
    }

    private static void dismissQuietly(Dialog d) {
        if (d != null && d.isShowing()) {
            d.dismiss();
        }
    }

    private void handleIntent(Intent intent) {
        // A "proceed" extra always starts; otherwise "download" starts only outside resume mode,
        // with no live download thread and with ids known.
        boolean shouldStart = false;
        if (intent.hasExtra("proceed")) {
            shouldStart = true;
        } else {
            // An intent without "ids" keeps the list from an earlier intent instead of clearing
            // it.
            pendingIds = intent.hasExtra("ids") ? intent.getStringArrayListExtra("ids") : pendingIds;
            shouldStart = intent.getBooleanExtra("download", false)
                    && !resumeOffered
                    && !DownloadUtils.isDownloadThreadAlive()
                    && pendingIds != null;
        }

        if (shouldStart) {
            DownloadDataManager ddm = new DownloadDataManager(this);
            downloadList = ddm.getDataForNames(pendingIds);
            startLoader(downloadList);

            // stats.totalBytes gets the sum of each record's downloadedSize and
            // stats.downloadedBytes the sum of each size, the pairing that refreshProgress later
            // divides.
            long totalSize = 0;
            long downloadedSize = 0;
            Iterator it = downloadList.iterator();
            while (it.hasNext()) {
                DownloadData dd = (DownloadData) it.next();
                totalSize += dd.downloadedSize;
                downloadedSize += dd.size;
            }
            stats.downloadedBytes = downloadedSize;
            stats.totalBytes = totalSize;
            refreshProgress();
        } else if (intent.getBooleanExtra("update", false)) {
            readProgressExtras(intent);
            refreshProgress();
        }
    }

    static void updateProgress(DownloadProgressActivity activity, Intent intent) {
        activity.readProgressExtras(intent);
    }

    static void handleDownloadEvent(DownloadProgressActivity activity, Intent intent, String action) {
        // An id of -1, the default when the extra is absent, means there is no notification to
        // cancel.
        long id = intent.getLongExtra("id", -1L);
        if (activity.visible && id > -1L) {
            new RealSystemFacade(activity).cancelNotification(id);
        }
        if (action.equals("com.evrivo.noreg.english_turkish.deluxe.ACTION_DOWNLOAD_COMPLETE")) {
            activity.finishAndReturn();
        } else if (action.equals("com.evrivo.noreg.english_turkish.deluxe.ACTION_DOWNLOAD_ERROR")) {
            // Both dialogs are closed before the new error dialog is shown, so only the new one
            // stays on screen.
            dismissQuietly(activity.exitDialog);
            dismissQuietly(activity.errorDialog);
            activity.errorDialog = DownloadUtils.showErrorDialog(activity, intent.getStringExtra("errorMessage"));
            // Error and pause both switch to resume mode; the refresh then redraws the totals but
            // leaves the detail text set by updateCancelLabel.
            activity.updateCancelLabel(2131362090);
            activity.refreshProgress();
        } else if (action.equals("com.evrivo.noreg.english_turkish.deluxe.ACTION_DOWNLOAD_PAUSED")) {
            activity.updateCancelLabel(2131362090);
            activity.refreshProgress();
        }
    }

    static void restartLoader(DownloadProgressActivity activity, List list) {
        activity.startLoader(list);
    }

    private void startLoader(List list) {
        Intent loaderIntent = new Intent(this, BaseLoaderService.class);
        // putParcelableArrayListExtra needs an ArrayList, so the list is copied; the capacity of 3
        // is only the starting size.
        ArrayList inputList = new ArrayList(3);
        inputList.addAll(list);
        loaderIntent.putParcelableArrayListExtra("data", inputList);
        startService(loaderIntent);
    }

    private boolean isDownloadComplete(ArrayList ids) {
        boolean result;
        // While a download thread is alive the answer is false, and no records are read.
        boolean threadRunning = DownloadUtils.isDownloadThreadAlive();
        if (threadRunning) {
            result = false;
        } else {
            DownloadDataManager ddm = new DownloadDataManager(this);
            List dataList = ddm.getDataForNames(ids);
            long currentTotal = 0;
            long maxTotal = 0;
            Iterator iter = dataList.iterator();

            DownloadData dd = null;
            while (iter.hasNext()) {
                dd = (DownloadData) iter.next();
                currentTotal += dd.size;
                maxTotal += dd.downloadedSize;
            }

            // Compares summed size with summed downloadedSize. For example, 500 and 500 give true,
            // and 500 and 320 give false; an empty id list sums to 0 and 0 and gives true.
            result = currentTotal == maxTotal;
        }
        return result;
    }


    final void refreshProgress() {
        StringBuilder summaryText = new StringBuilder(getString(2131361897));
        summaryText.append(" ").append(DownloadUtils.formatSize((double) stats.downloadedBytes)).append(" ");
        summaryText.append(getString(2131361898)).append(" ").append(DownloadUtils.formatSize((double) stats.totalBytes));

        // In resume mode the detail text stays as updateCancelLabel set it.
        if (!resumeOffered) {
            StringBuilder detailText = new StringBuilder(getString(2131362091));
            if (stats.speed > 0.0) {
                String speedStr = DownloadUtils.formatSize(stats.speed);
                detailText.append(" (").append(speedStr).append("/s)");
            }
            // readProgressExtras defaults timeLeft to -1, so an update without it hides the time
            // line; speed likewise shows only when positive.
            if (stats.timeLeft > 0) {
                detailText.append("\n").append(DownloadUtils.formatTime(stats.timeLeft)).append(" left");
            }
            detailView.setText(detailText.toString());
        }

        summaryView.setText(summaryText.toString());

        // The bar's secondary progress is stats.totalBytes divided by stats.downloadedBytes, times
        // 100, truncated; for example, 30 and 120 give 0.25 and so 25.
        float progress = (float) stats.totalBytes / stats.downloadedBytes;
        progressBar.setSecondaryProgress((int) (progress * 100.0F));
    }

    private void readProgressExtras(Intent intent) {
        long total = intent.getLongExtra("total", 0);
        long current = intent.getLongExtra("current", 0);
        // Speed and time left are overwritten on each update.
        stats.speed = intent.getDoubleExtra("speed", 0.0);
        stats.timeLeft = intent.getLongExtra("timeLeft", -1);

        // downloadedBytes takes the "total" extra only while it is still zero, so the value seeded
        // in handleIntent is kept.
        if (stats.downloadedBytes == 0) {
            stats.downloadedBytes = total;
        }
        // totalBytes only rises in this method: with 400 stored and current 350 it stays 400, so
        // an older update cannot move the bar back.
        if (stats.totalBytes < current) {
            stats.totalBytes = current;
        }
    }

    static void refreshIfActive(DownloadProgressActivity activity) {
        // Skips redrawing once the activity is finishing, when its views are being torn down.
        if (!activity.isFinishing()) {
            activity.refreshProgress();
        }
    }

    static void processIntent(DownloadProgressActivity activity, Intent intent) {
        activity.handleIntent(intent);
    }

    /**
     * When the screen is hidden, it only sets the static flag, and the selection screen closes
     * itself on resume. Both paths close an open exit or error dialog and finish this activity.
     */
    final void finishAndReturn() {
        if (visible) {
            Intent startIntent = DownloadUtils.createStartIntent(this);
            startActivity(startIntent);
        } else {
            finishRequested = true;
        }

        dismissQuietly(exitDialog);
        dismissQuietly(errorDialog);
        finish();
    }

    // Resumes a paused download after the network check, otherwise cancels it.
    static void onActionButton(DownloadProgressActivity activity) {
        if (activity.resumeOffered) {
            DownloadUtils.showNetworkDialog(activity, new DownloadRestartListener(activity),
                    activity.stats.downloadedBytes, activity.stats.totalBytes);
        } else {
            activity.cancelDownload();
        }
    }

    static void resetActionLabel(DownloadProgressActivity activity) {
        activity.updateCancelLabel(2131361902);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(2130903052);
        setTitle(2131361840);

        progressBar = (ProgressBar) findViewById(R.id.download_progress);
        summaryView = (TextView) findViewById(R.id.downloadlabel);
        detailView = (TextView) findViewById(R.id.downloadexpl2);

        cancelButton = (Button) findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new DownloadClickListener(this));

        // finishRequested is static, so it would otherwise keep a value from an earlier instance
        // and close the selection screen on its next resume.
        resumeOffered = false;
        finishRequested = false;

        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        // Back is consumed only when not in the resume state and no exit dialog
        // is already showing, so a second press does not stack dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK && !resumeOffered && (exitDialog == null || !exitDialog.isShowing())) {
            // With a word base the back key goes to the main tab screen, cleared to top, instead
            // of showing the exit dialog.
            if (ClientState.isWordBase()) {
                Intent mainIntent = new Intent(this, EvriVoTabActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
            } else {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(2131361912);
                dialogBuilder.setMessage(2131362089);
                dialogBuilder.setPositiveButton(2131361900, new DownloadCancelListener(this));
                dialogBuilder.setNegativeButton(2131361901, new DismissDialogListener(this));
                // Kept in exitDialog so the back-key check and the error and finish paths can find
                // and dismiss it.
                exitDialog = dialogBuilder.create();
                exitDialog.show();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        visible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;

        // onPause does not unregister, so the previous receiver is removed here before a new one
        // is registered, keeping one registration at a time.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        downloadReceiver = new DownloadProgressReceiver(this);
        IntentFilter filter = new IntentFilter("com.evrivo.noreg.english_turkish.deluxe.ACTION_DOWNLOAD_UPDATE");
        filter.addAction("com.evrivo.noreg.english_turkish.deluxe.ACTION_DOWNLOAD_COMPLETE");
        filter.addAction("com.evrivo.noreg.english_turkish.deluxe.ACTION_DOWNLOAD_ERROR");
        filter.addAction("com.evrivo.noreg.english_turkish.deluxe.ACTION_DOWNLOAD_PAUSED");
        registerReceiver(downloadReceiver, filter);

        // Uses the launching intent's ids, not pendingIds; a download that finished while the
        // screen was away closes it on return.
        ArrayList idList = getIntent().getStringArrayListExtra("ids");
        if (idList != null && isDownloadComplete(idList)) {
            finishAndReturn();
        }
    }
}
