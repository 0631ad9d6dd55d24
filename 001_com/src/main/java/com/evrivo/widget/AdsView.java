package com.evrivo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Banner area: a layout holding the banner_layout image and the ads_text line; once inflated it
 * loads the stored banner into the image.
 */
public class AdsView extends LinearLayout {

    public AdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation, when the child views exist; earlier, the task would find no image
        // to fill.
        new BannerLoadTask(this).execute();
    }
}
