/*
 * Decides at startup whether the app counts as licensed and hands the answer to the launcher. If
 * the app was updated and all bases need updating, doInBackground opens the download screen
 * instead. Otherwise a pro build passes, a standard build is judged by its stored serial, and any
 * other build fails. These paths either call finishCheck directly or give an online serial check
 * one of the two handlers, which call it with the reply.
 */
package com.evrivo.core;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.evrivo.guard.Helper;
import com.evrivo.settings.PreferencesKeys;

final class StartupCheckTask extends AsyncTask<Handler, Integer, Object> {
    /**
     * Set in doInBackground from the first execute argument, so execute must be given a handler;
     * finishCheck sends message 200 to it.
     */
    private Handler resultHandler;
    final Launcher launcher;
    /**
     * Used as the showMessage value in runCheck and in the pro-build path outside the Google
     * store.
     */
    private boolean useLVL = false;
    private Handler licenseHandler = new LicenseFailHandler(this);
    private Handler oldVersionHandler = new LicenseResultHandler(this);
    private Runnable startRunnable;
    private boolean delayed = false;

    public StartupCheckTask(Launcher launcher, boolean useLVL) {
        this.launcher = launcher;
        this.useLVL = useLVL;
    }

    private void runCheck(boolean result) {
        finishCheck(result, useLVL);
    }

    /**
     * showMessage is passed through to launcher.initialize, and message 200 reaches resultHandler
     * only when initialize returns true.
     */
    final void finishCheck(final boolean result, final boolean showMessage) {
        String.valueOf(result);
        if (launcher.initialize(result, showMessage, true)) {
            Message.obtain(resultHandler, 200).sendToTarget();
        }
    }

    @Override
    protected final Object doInBackground(Handler[] params) {
        resultHandler = params[0];
        
        UpdateBase updateBase = new UpdateBase(launcher.context);
        if (updateBase.checkAppUpdated() && updateBase.updateAllBases()) {
            launcher.startThread.cancel();
            launcher.openDownloadScreen();
            return null;
        }

        if (Utils.isProBuild(launcher.context)) {
            if (HardcodedConstants$AppStore.containsStore(HardcodedConstants$AppStore.GOOGLE)) {
                // The license check runs on the launcher's executor while startup is reported as
                // passed at once; the check's callback later sets regSuper or regDemo mode.
                launcher.executor.execute(new LicenseCheckRunnable(this));
                runCheck(true);
            } else {
                finishCheck(true, useLVL);
            }
        } else if (Utils.isStandardBuild(launcher.context)) {
            SharedPreferences prefs = PreferencesKeys.getMigratedSettings(launcher.context);
            // the serial is checked online again once the last activation is older than 90 days
            boolean wasActivated = false;
            if (PreferencesKeys.getMigratedSettings(launcher.context).getString("sn", null) != null) {
                long activateTime = PreferencesKeys.getMigratedSettings(launcher.context).getLong("lastActivation", 0);
                // 90 days is 7,776,000,000 ms. A missing lastActivation defaults to 0, so a stored
                // serial with no recorded activation always counts as due for an online check.
                if (System.currentTimeMillis() - activateTime > 90L * 24L * 60L * 60L * 1000L) {
                    wasActivated = true;
                }
            }

            String serial = PreferencesKeys.getMigratedSettings(launcher.context).getString("sn", null);
            String buf = "Serial"+serial;

            // A serial counts as old-version if it was marked before or registerSerial accepts it
            // now. The mark is then committed, so later starts skip registerSerial.
            if (prefs.getBoolean("old_version_serial", false) || 
                    Dictionary.registerSerial(serial)) {

                prefs.edit().putBoolean("old_version_serial", true).commit();
                buf = "Old version serial " + wasActivated;
                if (wasActivated) {
                    // oldVersionHandler passes the reply's what to finishCheck, where non-zero
                    // means valid.
                    Helper.checkSerial(launcher.context, serial, oldVersionHandler);
                } else {
                    runCheck(true);
                }

            } else {
                if (wasActivated) {
                    // licenseHandler reports failure whatever the reply, so a due serial that is
                    // not old-version always fails here.
                    Helper.checkSerial(launcher.context, serial, licenseHandler);
                } else {
                    runCheck(false);
                }
            }
        } else {
            runCheck(false);
        }

        return null;
    }
    
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // startRunnable is posted before the background work starts: after 500 ms if delayed is
        // set, otherwise at once.
        launcher.getHandler().postDelayed(startRunnable, delayed ? 500 : 0);
    }
}
