/*
 * Owns its own JNIEngine for the context: startEngine opens it with two paths plus a base path
 * from StartThread, getEngineVersion reads its version, and release closes it.
 */
package com.evrivo.core;

import android.content.Context;

import com.evrivo.wrappers.engine.JNIEngine;

public class FastEngine {

    private Context context;
    
    public FastEngine( Context context ){
        this.context = context;
    }
    
    private JNIEngine engine = new JNIEngine();
    
    public final String getEngineVersion(){
        StringBuilder builder = new StringBuilder();
        // Formats the version as "major.minor".
        builder.append(engine.getDictionaryMajorVersion()).append(".").append(engine.getDictionaryMinorVersion());
        return builder.toString();
    }
    
    public final void startEngine(String bayanPath, String dictPath){
        engine.open(bayanPath, dictPath, StartThread.getBasePath(context, 2));
    }
    
    public final void release(){
        engine.close();
    }

}
