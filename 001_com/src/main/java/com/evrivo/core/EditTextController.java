/*
 * Finds the activity's text input, gives it the app typeface and a touch listener for a clear
 * button, and lets callers add input filters, text watchers and an enter-key listener.
 */
package com.evrivo.core;

import android.app.Activity;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.TextView.OnEditorActionListener;

public class EditTextController {
    
    Activity activity;
    EditText editText; 
    
    public EditTextController(Activity activity){
        this.activity = activity;
        editText = (EditText) this.activity.findViewById(2131558425);
        editText.setTypeface(Utils.getTypeface(this.activity));
        
        // 40 dp in pixels, e.g. 60 at density 1.5, given to the clear-button listener.
        final int padding = (int) (40 * this.activity.getResources().getDisplayMetrics().density);
        OnTouchListener touchListener = new ClearButtonTouchListener(this, padding);
        editText.setOnTouchListener(touchListener);

    }
    
    public final EditText getEditText(){
        return editText;
    }
    
    public final void setInputFilter(InputFilter filter){
        // Replaces all existing filters with this one.
        editText.setFilters(new InputFilter[] { filter });
    }
    
    public final void addTextWatcher( TextWatcher watcher ){
        editText.addTextChangedListener(watcher);
    }
    
    public final void setOnEnterListener( EditTextController$OnEnterListener listener ){
        OnEditorActionListener actionListener = new EnterActionListener(this, listener);
        editText.setOnEditorActionListener(actionListener);
    }
    
    /**
     * Field initializers run before the constructor body, so this runnable receives the controller
     * while editText is still null.
     */
    Runnable pendingUpdate = new SetTextEditorRunnable(this);
}
