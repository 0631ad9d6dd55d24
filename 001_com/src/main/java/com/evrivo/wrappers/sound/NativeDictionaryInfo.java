/*
 * Dictionary information read live from the owner's JNIEngine on each call, so the owner must be
 * opened before any method but getDictID is called. Language codes coming from the engine are
 * byte-swapped. getText serves only two text kinds and returns null for every other kind.
 */
package com.evrivo.wrappers.sound;

import com.evrivo.core.Utils;
import com.evrivo.engine.IDictionaryInfo;

final class NativeDictionaryInfo implements IDictionaryInfo {
    final NativeSoundCore owner;

    NativeDictionaryInfo(NativeSoundCore owner) {
        this.owner = owner;
    }

    @Override
    public final int getDictID() {
        return 0;
    }

    @Override
    public final int getLanguageCode() {
        return Utils.swapBytes(owner.engine.getLanguageFrom());
    }

    @Override
    public final int getNumberOfWords() {
        return owner.engine.getNumberOfWords();
    }

    @Override
    public final int getPairLanguageCode() {
        return Utils.swapBytes(owner.engine.getLanguageTo());
    }

    @Override
    public final String getText(int translationIndex, int whichText) {
        // Only whichText 0 and 9 map to engine word types 2 and 12; any other value returns null
        // without calling the engine.
        int nativeType = -1;
        String result = null;
        // map the requested text kind to the engine's word type
        switch (whichText) {
        case 0:
            nativeType = 2;
            break;

        case 9:
            nativeType = 12;
            break;
        }
        if (nativeType != -1) {
            // The index is byte-swapped before the engine lookup.
            result = owner.engine.getDictionaryWord(Utils.swapBytes(translationIndex), nativeType);
        }
        return result;
    }
}
