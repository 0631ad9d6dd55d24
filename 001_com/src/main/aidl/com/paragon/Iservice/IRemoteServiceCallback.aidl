package com.paragon.Iservice;

/**
 * Told by the translation service when a requested translation is ready.
 */
oneway interface IRemoteServiceCallback {
    void onTranslationReady(String text, boolean html);
}
