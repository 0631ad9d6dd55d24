package com.cyrilor.PenNative;

/**
 * Appears only in the signature of a NativeFunctionsHolder method.
 */
public class WordPromptData {
}
