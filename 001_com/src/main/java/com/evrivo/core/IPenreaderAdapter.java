/*
 * Gives pen input its edit field and dictionary, and forwards touch events and input resets.
 */
package com.evrivo.core;

import android.view.MotionEvent;
import android.widget.EditText;

public interface IPenreaderAdapter {
    EditText getEditText();

    Dictionary getDictionary();

    void handleMotionEvent(MotionEvent motionEvent);

    void resetInput();
}
