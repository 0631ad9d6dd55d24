/*
 * Sound back end that opens a native Native for every base and also opens a Java SoundCore when
 * the base's language is not Chinese. Word lookup, word export and frequency go to the native
 * side, and sound data by index goes to SoundCore. Chinese bases instead get an empty SoundData
 * carrying only the frequency. open must run first, since the other methods use the fields without
 * checks; close releases whichever sides exist.
 */
package com.evrivo.wrappers.sound;

import com.evrivo.core.Language;
import com.evrivo.core.Utils;
import com.evrivo.engine.IDictionaryInfo;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldExceptionStr;
import com.evrivo.engine.sldPRC;
import com.evrivo.engine.sldTranslatorListener;
import com.evrivo.sound.SoundCore;
import com.evrivo.sound.SoundData;
import com.evrivo.sound.jni.Native;

import java.io.IOException;
import java.io.RandomAccessFile;

public class JNISoundCore implements ISoundCore {
    
    SoundCore soundCore;
    Native nativeSound;

    @Override
    public final int findWord(String word) {
        return nativeSound.findWord(word);
    }

    @Override
    public final IDictionaryInfo getDictionaryInfo() {
        return new SoundDictionaryInfo(this);
    }

    @Override
    public final SoundData getSoundData(int index) throws sldExceptionResource, IOException {
        SoundData result;
        // The byte-swapped language code is compared with the packed Chinese code; open makes the
        // same test to decide whether soundCore is created, so the two tests must stay in step.
        int nLanguageCode = Utils.swapBytes(getDictionaryInfo().getLanguageCode());
        if (nLanguageCode != Language.Chinese.getPackedCode()) {
            result = soundCore.getSoundData(index);
        } else {
            //Chinese
            result = new SoundData();
            result.freq = getSoundFrequency();
        }
        return result;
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
    public final void writeWord(String word, String uri) throws IOException {
        RandomAccessFile out = null;
        try {
            // The file is opened in read-write mode before the native call writes to the same
            // path, and it is closed afterwards.
            out = new RandomAccessFile(uri, "rw");
            nativeSound.writeWord(word, uri);
        } finally {
            if (out!=null) {
                out.close();
            }
        }
    }

    @Override
    public final int getSoundFrequency() {
        // When the native side returns null the frequency is 0; a non-null result must be an
        // Integer, or the cast throws.
        Object freq = nativeSound.getSoundInfo(0, 203);
        if (freq != null) {
            return ((Integer)freq).intValue();
        } else {
            return 0;
        }
    }

    @Override
    public final int playSound(int soundIndex) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void close() {
        // Close releases the native side and the Java soundCore opened for non-Chinese bases.
        if (nativeSound!=null) {
            nativeSound.close();
        }
        if (soundCore!=null) {
            soundCore.close();
        }
    }

    @Override
    public void initProtection() {

    }

    @Override
    public void open(String base_path, String dictionary_name, sldTranslatorListener[] hints, sldPRC prc) throws sldExceptionResource, sldExceptionStr {
        int result=0;
        if (nativeSound == null) {
            nativeSound = new Native();
        }
        // The base path gets a trailing slash, and the dictionary name is passed twice.
        result = nativeSound.open(base_path+"/", dictionary_name, dictionary_name);
        if (result!=0) {
            throw new sldExceptionResource(516);
        }
        // This check needs the native side already opened above; for Chinese bases soundCore stays
        // null.
        int nLanguageCode = Utils.swapBytes(getDictionaryInfo().getLanguageCode());
        if (nLanguageCode != Language.Chinese.getPackedCode()) {
            soundCore = new SoundCore();
            soundCore.open(base_path, dictionary_name, hints, prc);
        }
    }

    @Override
    public boolean registerSerialNumber(String serial, String registrationInfo) {
        // Any serial is accepted.
        return true;
    }

    @Override
    public void saveRegistration() {
        //Not implemented
    }
    
}
