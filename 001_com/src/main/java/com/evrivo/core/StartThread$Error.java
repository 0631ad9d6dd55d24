package com.evrivo.core;

/**
 * Outcome of loading the bases: opened, no usable base (download screen), or the engine failed.
 */
public enum StartThread$Error {
    /**
     * ERROR_NO is the outcome for success; the other two are failures.
     */
    ERROR_NO,
    ERROR_COMMON,
    ERROR_JNI
}
