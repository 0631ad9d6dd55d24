/*
 * Stand-in for the sound library's Java binding, which can't be had. Its natives are in
 * stubs/native/sound.c and read the sound base through stubs.sound.PrcFile.
 */
package com.evrivo.sound.jni;

public class Native {

    private static boolean loaded = false;
    private long soundPtr;

    public static void loadLibrary(String libPath) {
        if (!loaded) {
            System.load(libPath);
            loaded = true;
        }
    }

    /**
     * Opens dir + baseName + ".prc"; dictName names the same base. 0 = success.
     */
    public native int open(String dir, String baseName, String dictName);

    /**
     * Returns the index of the word's sound, or -1.
     */
    public native int findWord(String word);

    /**
     * Writes the sound of the text to wavPath as a 16-bit mono WAV file.
     */
    public native void writeWord(String text, String wavPath);

    /**
     * Returns a header value: texts 0 (name) and 9 (info); Integers 200 (language code), 201
     * (number of sounds) and 203 (sample rate in Hz). Null for other ids.
     */
    public native Object getSoundInfo(int language, int id);

    public native void close();
}
