package com.evrivo.wrappers.sound;

import com.evrivo.engine.IDictionaryInfo;

/**
 * Dictionary info read from the owner's native sound library; the library must already be open.
 */
final class SoundDictionaryInfo implements IDictionaryInfo {
    final JNISoundCore owner;

    SoundDictionaryInfo(JNISoundCore owner) {
        this.owner = owner;
    }

    private int getNumber(int id) {
        // Numeric values are always read with language 0.
        Object value = owner.nativeSound.getSoundInfo(0, id);
        // -1 when the library has no value; a value that is not an Integer throws
        // ClassCastException.
        return value != null ? ((Integer) value).intValue() : -1;
    }

    @Override
    public final int getDictID() {
        return 0;
    }

    /**
     * The code as the base stores it; swapping its bytes gives the packed language code.
     */
    @Override
    public final int getLanguageCode() {
        return getNumber(200);
    }

    @Override
    public final int getNumberOfWords() {
        return getNumber(201);
    }

    @Override
    public final int getPairLanguageCode() {
        return -1;
    }

    @Override
    public final String getText(int language, int whichText) {
        Object text = owner.nativeSound.getSoundInfo(language, whichText);
        // A non-null value of any type comes back as its toString.
        return text != null ? text.toString() : null;
    }
}
