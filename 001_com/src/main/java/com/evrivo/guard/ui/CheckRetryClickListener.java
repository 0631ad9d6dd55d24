/*
 * Starts the serial check when the dialog button is clicked. It shows an indeterminate,
 * non-cancelable-by-default progress dialog, builds the request from the activity's serial, and
 * hands it to HttpEngine. The reply goes to a SerialCheckCallback that holds both the activity and
 * that progress dialog.
 */
package com.evrivo.guard.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.evrivo.guard.HttpEngine;
import com.evrivo.guard.Request;
import com.evrivo.guard.RequestUtils;

/**
 * Starts the serial check request.
 */
final class CheckRetryClickListener implements DialogInterface.OnClickListener {

    final SerialCheckActivity activity;

    /* package */CheckRetryClickListener(SerialCheckActivity activity) {
        this.activity = activity;
    }

    /* Called from UI thread */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        final ProgressDialog progress = ProgressDialog.show(activity, null,
                activity.getString(2131361866), true);

        // The activity's serial field must already be set, since it comes from the launching
        // intent's extras.
        final Request request = RequestUtils.buildRequest(activity, activity.serial);
        final HttpEngine engine = new HttpEngine();
        engine.execute(request, new SerialCheckCallback(activity, progress));
    }

}
