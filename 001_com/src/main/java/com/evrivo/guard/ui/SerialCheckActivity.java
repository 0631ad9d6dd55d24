package com.evrivo.guard.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

/**
 * This Activity displays dialogs with serial check results.<br/>
 * Incoming intent extras:
 * <li> String "sn" - serial number
 * <p/>
 * Outgoing intent extras:
 * <li> boolean "ui" - flag passed with the result.
 */
public class SerialCheckActivity extends Activity {

    /**
     * Is result code sent?
     */
    private boolean resultSent;

    /**
     * Serial of the check.
     */
    String serial;

    /**
     * Creates error dialog with a given message.
     *
     * @param id           resource id of the dialog text description.
     * @param tryAgainFlag flag passed to the dialog listeners.
     * @return new dialog instance
     */
    private Dialog createErrorDialog(final int id, final boolean tryAgainFlag) {
        // Set as soon as an error dialog is built, so onStop no longer sends the default result
        // while the error is shown.
        resultSent = true;

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(2131361872);
        builder.setMessage(id);
        builder.setPositiveButton(2131361900, new ErrorDialogClickListener(this, tryAgainFlag));
        builder.setOnCancelListener(new ErrorDialogCancelListener(this, tryAgainFlag));

        return builder.create();
    }

    /**
     * Prepare and send our Activity result back to caller.
     *
     * @param resultCode
     * @param showedFlag
     */
    final void finishWithResult(final int resultCode, final boolean showedFlag) {
        // The incoming intent is returned, so the caller also gets back the original sn extra.
        final Intent intent = getIntent();
        intent.putExtra("ui", showedFlag);
        setResult(resultCode, intent);
        resultSent = true;
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // null if the caller passed no sn extra.
        serial = getIntent().getStringExtra("sn");

        resultSent = false;

        // Managed dialog: onCreateDialog builds it once and the activity reuses it afterwards.
        showDialog(1);
    }

    @Override
    protected Dialog onCreateDialog(final int dialogId) {

        Dialog dialog;
        switch (dialogId) {

            // Ask to start the serial check
            case 1:
                final AlertDialog.Builder confirm = new AlertDialog.Builder(this);
                confirm.setTitle(2131361872);
                confirm.setMessage(2131361943);
                confirm.setPositiveButton(2131361900, new CheckRetryClickListener(this));
                // Not cancelable, so the only ways out are starting the check or leaving the
                // activity, which onStop covers.
                confirm.setCancelable(false);
                dialog = confirm.create();
                break;

            case 2:
                dialog = createErrorDialog(2131361944, false);
                break;

            case 3:
                dialog = createErrorDialog(2131361945, false);
                break;

            case 4:
                // Ids 4, 6 and 7 pass true to both dialog listeners; ids 2 and 3 pass false.
                dialog = createErrorDialog(2131361946, true);
                break;

            case 6:
                dialog = createErrorDialog(2131361948, true);
                break;

            case 7:
                dialog = createErrorDialog(2131361949, true);
                break;

            default:
                // Any other id, including 5, falls through to the default, which returns null.
                dialog = super.onCreateDialog(dialogId);
        }

        return dialog;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // If the user leaves before any result was sent, the activity finishes with 351 and ui set
        // to true.
        if (!resultSent) {
            finishWithResult(351,
                    true);
        }
    }
}
