package com.evrivo.wrappers.engine;

/**
 * An engine that opens a dictionary base.
 */
public interface IEngine {

    /**
     * Opens fileName (without its extension) in resourceDir; dictionaryDir holds the files that
     * the engine writes, such as the registration key. Fails with the engine's error.
     */
    void open(String resourceDir, String fileName, String dictionaryDir);
}
