package com.evrivo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.evrivo.core.Utils;

/**
 * TextView with the app's typeface whose text passes through the formatter and whose gravity
 * follows the text direction.
 */
public class TextView extends android.widget.TextView {

    public TextView(Context context) {
        super(context);
        init();
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this, so each way of building the view gets the typeface and the
     * watcher.
     */
    private void init() {
        setTypeface(Utils.getTypeface(getContext()));
        addTextChangedListener(new TextViewDirectionWatcher(this));
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // setText(CharSequence) also goes through this overload, so plain setText calls are
        // reshaped too.
        super.setText(TextView$TextViewFormatter.format(text), type);
    }
}
