/*
 * Builds a PenReaderView for an activity that implements IPenreaderAdapter, wiring a
 * PenreaderCallback and the adapter's edit text into it. For other activities no view is made,
 * attached stays false and getView returns null. isVisible and hide use the view directly, so they
 * need isAttached to be true.
 */
package com.evrivo.core;

import android.app.Activity;
import android.view.View;

import com.application.PenReaderInApp.PenReaderView;
import com.evrivo.noreg.english_turkish.deluxe.R;

public class PenreaderWidget {
    private Activity activity;
    private PenReaderView penReaderView;
    private boolean attached;

    public PenreaderWidget(Activity activity) {
        this.activity = activity;
        if (this.activity instanceof IPenreaderAdapter) {
            IPenreaderAdapter adapter = (IPenreaderAdapter) this.activity;
            PenreaderCallback callback = new PenreaderCallback(this.activity, adapter);
            // Passes the APK path and two drawables for the pen button's normal and active states.
            this.penReaderView = new PenReaderView(this.activity, callback, "", true, Utils.getApkPath(this.activity), true, R.drawable.pen_button, R.drawable.pen_button_active);
            this.penReaderView.setExternalEditText(adapter.getEditText());
            this.attached = true;
        }
    }

    public final boolean isAttached() {
        return this.attached;
    }

    public final View getView() {
        return this.penReaderView;
    }

    public final boolean isVisible() {
        // Dereferences penReaderView, so this is valid only when isAttached is true.
        if (this.penReaderView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    public final void hide() {
        // The view keeps its layout space.
        this.penReaderView.setVisibility(View.INVISIBLE);
    }
}
