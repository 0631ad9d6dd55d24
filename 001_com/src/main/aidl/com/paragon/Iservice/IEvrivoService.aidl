package com.paragon.Iservice;

import android.net.Uri;

/**
 * Translations and sounds of the dictionary for other apps. A word is given as a Uri whose last
 * path segment is the list id and whose fragment is the word.
 */
interface IEvrivoService {
    int getDictionaryCount();
    String getTranslationText(in Uri uri, boolean html);
    void requestTranslation(in Uri uri);
    boolean loadSoundFile(String currFileName, int soundIdx, int dictId);
    int getOtherDictionaryId();
    int getSoundLength(int dictId);
    int translateFragment(in Uri uri);
    boolean canUseNetwork();
}
