/*
 * Shows the soft keyboard for an edit field. It finds InputMethodManager.showSoftInput through
 * reflection and calls it with the forced flag, ignoring any failure.
 */
package com.evrivo.core;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

public class KeyboardManager {
    private Context context;
    private boolean imeSupported;

    public KeyboardManager(Context context) {
        this.context = context;
        imeSupported = checkImeSupport();
    }

    /**
     * Returns true only when EditorInfo can be loaded; the constructor stores the result once per
     * manager.
     */
    private static boolean checkImeSupport() {
        boolean result = false;
        try {
            Class.forName("android.view.inputmethod.EditorInfo");
            result = true;
        } catch (ClassNotFoundException ignore) {}
        return result;
    }

    /**
     * Has the same value as InputMethodManager.SHOW_FORCED, passed as a plain int to the
     * reflective call.
     */
    private static final int SHOW_FORCED = 0x0002;

    public final void showKeyboard(EditText target) {
        Object imm = context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without an input method service there is nothing to call, so the keyboard stays hidden.
        if (imm == null) {
            return;
        }

        // Called through reflection so that the code runs where the class is missing.
        try {
            Class.forName("android.view.inputmethod.InputMethodManager").getDeclaredMethod("showSoftInput", View.class,
                    Integer.TYPE).invoke(imm, target, SHOW_FORCED);
        } catch (Exception e) {
            // We can ignore the error.
        }
    }
}
