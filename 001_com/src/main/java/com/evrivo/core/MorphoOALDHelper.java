/*
 * Stores the Launcher taken from the application object at construction and has no other behavior.
 */
package com.evrivo.core;

import android.content.Context;

import com.evrivo.noreg.english_turkish.deluxe.LaunchApplication;

public class MorphoOALDHelper {
    private Launcher launcher;

    public MorphoOALDHelper(Context context) {
        // Throws ClassCastException unless the application context is a LaunchApplication.
        this.launcher = ((LaunchApplication) context.getApplicationContext()).getLauncher();
    }
}
