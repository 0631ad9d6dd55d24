/*
 * Contract for a sound back end that is opened and closed through IProtectedResource. It looks up
 * a word's sound index, returns or writes sound data by index or by word, reports a frequency and
 * plays a sound by index.
 */
package com.evrivo.wrappers.sound;

import com.evrivo.engine.IDictionaryInfo;
import com.evrivo.engine.IProtectedResource;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.sound.SoundData;

import java.io.IOException;

public interface ISoundCore extends IProtectedResource {

    public IDictionaryInfo getDictionaryInfo();

    public SoundData getSoundData(int index) throws sldExceptionResource, IOException;

    public void writeSoundData(int index, String file) throws sldExceptionResource, IOException;

    public int findWord(String word) throws java.io.IOException;

    public void writeWord(String word, String file) throws java.io.IOException;

    public int getSoundFrequency();

    public int playSound(int soundIndex);
}
