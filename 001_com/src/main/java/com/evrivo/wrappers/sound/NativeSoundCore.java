package com.evrivo.wrappers.sound;

import android.content.Context;
import android.os.Handler;

import com.evrivo.core.StartThread;
import com.evrivo.engine.IDictionaryInfo;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldPRC;
import com.evrivo.engine.sldTranslatorListener;
import com.evrivo.sound.SoundData;
import com.evrivo.wrappers.engine.JNIEngine;

/**
 * Sound back end built on JNIEngine; most data calls return empty placeholders and playback is
 * reached through playSound.
 */
public class NativeSoundCore implements ISoundCore {
    
    private Handler handler;
    private Context context;
    JNIEngine engine;
    
    public NativeSoundCore(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    public final int findWord(String word) {
        // The engine's sound index of the text; -1 when open was never called.
        if (engine!=null) {
            return engine.getSoundIndexByText(word);
        }
        return -1;
    }

    @Override
    public final IDictionaryInfo getDictionaryInfo() {
        return new NativeDictionaryInfo(this);
    }

    @Override
    public final SoundData getSoundData(int index) {
        return null;
    }

    @Override
    public final void writeSoundData(int index, String uri) {
    }

    @Override
    public final void writeWord(String word, String file) {
    }

    @Override
    public final int getSoundFrequency() {
        return 0;
    }

    @Override
    public final int playSound(int soundIndex) {
        // Plays the sound with index soundIndex and returns the engine's status; fails if open was
        // never called.
        return engine.playSoundByIndex(soundIndex, 0);
    }

    @Override
    public void close() {
        if (engine!=null) {
            engine.close();
        }
    }

    @Override
    public void initProtection() {
    }

    @Override
    public void open(String dictPath, String dictName, sldTranslatorListener[] hints, sldPRC prc) throws sldExceptionResource {
        if (engine == null) {
            engine  = new JNIEngine();
        }
        
        // Resources are resolved from base path kind 2 for the given context.
        String resPath = StartThread.getBasePath(context, 2);
        // A failure while opening is printed and reported to the caller as a resource error.
        try {
            engine.open(dictPath, dictName, resPath);
            // Word list 0 is selected so that sound index lookups run against it.
            engine.setCurrentWordlist(0);
            engine.setHandler(handler);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new sldExceptionResource(516);
        }
    }

    @Override
    public boolean registerSerialNumber(String serial, String registrationInfo) {
        return true;
    }

    @Override
    public void saveRegistration() {
        //Not implemented
    }
}
