/*
 * Stand-in for the sound library's Java core, which can't be had. It reads the same base as the
 * native stand-in, <dir>/<code>.prc, through stubs.sound.PrcFile.
 */
package com.evrivo.sound;

import com.evrivo.engine.IDictionaryInfo;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldPRC;
import com.evrivo.engine.sldTranslatorListener;

import java.io.IOException;
import java.io.RandomAccessFile;

import stubs.sound.PrcFile;

public class SoundCore {

    private PrcFile file;

    public void open(String dir, String code, sldTranslatorListener[] hints, sldPRC prc) throws sldExceptionResource {
        try {
            file = PrcFile.open(dir + "/" + code + ".prc");
        } catch (IOException e) {
            throw new sldExceptionResource(516);
        }
    }

    public void close() {
        file = null;
    }

    public void initProtection() {
    }

    /**
     * Serial numbers are checked by the library's maker, which this stand-in can't reach: every
     * serial is refused.
     */
    public boolean registerSerialNumber(String serial, String registrationInfo) {
        return false;
    }

    public IDictionaryInfo getInfo() {
        return file;
    }

    public int findWord(String word) throws IOException {
        return file.find(word);
    }

    public SoundData getSoundData(int index) throws IOException {
        SoundData sound = new SoundData();
        sound.data = file.samples(index);
        sound.freq = file.getFrequency();
        sound.channels = 1;
        return sound;
    }

    /**
     * Writes the sound as a WAV file: a 44-byte header, then 16-bit mono samples.
     */
    public void writeSoundData(int index, RandomAccessFile out) throws IOException {
        file.writeWav(index, out);
    }
}
