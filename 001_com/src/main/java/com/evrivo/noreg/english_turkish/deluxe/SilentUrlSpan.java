/*
 * URLSpan that keeps its link styling and url but overrides onClick with an empty body, so tapping
 * the text opens nothing.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.text.style.URLSpan;
import android.view.View;

final class SilentUrlSpan extends URLSpan {
    final DownloadSelectedActivity activity;

    public SilentUrlSpan(DownloadSelectedActivity activity, String url) {
        super(url);
        this.activity = activity;
    }

    @Override // android.text.style.URLSpan, android.view.View.OnClickListener
    public final void onClick(View widget) {
    }
}
