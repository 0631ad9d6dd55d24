package com.evrivo.core;

/**
 * Called when the user presses Go in the edit field.
 */
public interface EditTextController$OnEnterListener {

    /**
     * Takes no arguments: nothing of the field is passed along.
     */
    void onEnter();
}
