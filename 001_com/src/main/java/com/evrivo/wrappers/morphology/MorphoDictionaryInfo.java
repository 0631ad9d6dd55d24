package com.evrivo.wrappers.morphology;

import com.evrivo.engine.IDictionaryInfo;

/**
 * Dictionary info read from the headers of the owner's native morphology base: header 3 is the
 * number of word forms, 4 the packed language code, and the others are texts.
 */
final class MorphoDictionaryInfo implements IDictionaryInfo {
    final JNIMorphoData owner;

    MorphoDictionaryInfo(JNIMorphoData owner) {
        this.owner = owner;
    }

    @Override
    public final int getDictID() {
        return 0;
    }

    @Override
    public final int getLanguageCode() {
        // Returned as stored; the packed code is not unpacked here.
        return owner.getNative().getHeaderInt(4);
    }

    @Override
    public final int getNumberOfWords() {
        return owner.getNative().getHeaderInt(3);
    }

    @Override
    public final int getPairLanguageCode() {
        // Fixed -1: no pair language is reported.
        return -1;
    }

    @Override
    public final String getText(int language, int whichText) {
        // language is ignored; the text depends on whichText alone.
        return owner.getNative().getHeader(whichText);
    }
}
