/*
 * Every supported call goes to one SoundCore created in the constructor, so the field is never
 * null. open, close, initProtection and registerSerialNumber all pass through, while
 * saveRegistration does nothing. Two wrappers are equal when their SoundCores are equal, and a
 * wrapper also equals a bare SoundCore that equals its own. The hash is derived from the
 * SoundCore's hash, so equal wrappers hash alike.
 */
package com.evrivo.wrappers.sound;

import com.evrivo.engine.IDictionaryInfo;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldExceptionStr;
import com.evrivo.engine.sldPRC;
import com.evrivo.engine.sldTranslatorListener;
import com.evrivo.sound.SoundCore;
import com.evrivo.sound.SoundData;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Sound back end that delegates to a pure-Java SoundCore; writeWord, getSoundFrequency and
 * playSound are not supported.
 */
public class JavaSoundCore  implements ISoundCore {

    private SoundCore soundCore;

    public JavaSoundCore() {
        soundCore = new SoundCore();
    }

    @Override
    public final int findWord(String word) throws java.io.IOException {
        return soundCore.findWord(word);
    }

    @Override
    public final IDictionaryInfo getDictionaryInfo() {
        return soundCore.getInfo();
    }

    @Override
    public final SoundData getSoundData(int index) throws sldExceptionResource, IOException {
        return soundCore.getSoundData(index);
    }

    @Override
    public final void writeSoundData(int index, String uri) throws sldExceptionResource, IOException {
        RandomAccessFile out = null;
        try {
            // rw mode creates the file when it is absent and does not truncate an existing one;
            // finally closes it even when writing throws.
            out = new RandomAccessFile(uri, "rw");
            soundCore.writeSoundData(index, out);
        } finally {
            if (out!=null) {
                out.close();
            }
        }
    }

    @Override
    public final void writeWord(String word, String file) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final int getSoundFrequency() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final int playSound(int soundIndex) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void close() throws sldExceptionResource {
        soundCore.close();
    }

    @Override
    public boolean equals(Object obj) {
        // A wrapper or a bare SoundCore is compared through SoundCore.equals; anything else, null
        // included, is unequal.
        if (obj instanceof JavaSoundCore) {
            return soundCore.equals(((JavaSoundCore)obj).soundCore);
        }
        if (obj instanceof SoundCore) {
            return soundCore.equals((SoundCore)obj);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Derived only from soundCore's hash, so wrappers with equal SoundCores get equal hashes.
        return soundCore.hashCode()+42;
    }

    @Override
    public void initProtection() {
        soundCore.initProtection();
    }

    @Override
    public void open(String base_path, String dictionary_name, sldTranslatorListener[] hints, sldPRC prc) throws sldExceptionResource, sldExceptionStr {
        soundCore.open(base_path, dictionary_name, hints, prc);
    }

    @Override
    public boolean registerSerialNumber(String serial, String registrationInfo) {
        return soundCore.registerSerialNumber(serial, registrationInfo);
    }

    @Override
    public void saveRegistration() {
        //Not implemented
    }
}
