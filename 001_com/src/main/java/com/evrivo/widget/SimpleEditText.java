/*
 * Edit text that applies the app's typeface and a direction watcher when it is built. It passes
 * any text set on it through TextView$TextViewFormatter. It can also be told to stop reporting
 * itself as a text editor.
 */
package com.evrivo.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.evrivo.core.Utils;

public class SimpleEditText extends EditText {

    /**
     * Read and written only through synchronized methods. While it is false, onCheckIsTextEditor
     * returns false whatever the base class says.
     */
    private boolean editorEnabled = true;

    public SimpleEditText(Context context) {
        super(context);
        init();
    }

    public SimpleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Shared by all three constructors, so every instance gets the same typeface and watcher.
     */
    private void init() {
        setTypeface(Utils.getTypeface(getContext()));
        addTextChangedListener(new EditTextDirectionWatcher(this));
    }

    private synchronized boolean isEditorEnabled() {
        return editorEnabled;
    }

    @Override
    public Editable getText() {
        return super.getText();
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return isEditorEnabled() && super.onCheckIsTextEditor();
    }

    public synchronized void setIsTextEditor(boolean enabled) {
        this.editorEnabled = enabled;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(TextView$TextViewFormatter.format(text), type);
    }
}
