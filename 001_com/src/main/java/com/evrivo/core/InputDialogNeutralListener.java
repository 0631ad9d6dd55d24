/*
 * Opens the purchase page from the serial dialog's neutral button. DialogUtils gives the context
 * that both builds the page address and opens it.
 */
package com.evrivo.core;

import android.content.DialogInterface;

/**
 * Buy a key: the purchase page opens.
 */
final class InputDialogNeutralListener implements DialogInterface.OnClickListener {
    final DialogUtils dialogUtils;

    InputDialogNeutralListener(DialogUtils dialogUtils) {
        this.dialogUtils = dialogUtils;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WindowBuy.openBuyPage(dialogUtils.getContext(), WindowBuy.buildBuyUrl(dialogUtils.getContext()));
    }
}
