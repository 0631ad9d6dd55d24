package com.evrivo.sound;

/**
 * The sound of one word: its samples, their rate in Hz, the number of channels, and the Speex
 * codec factor (0 for plain 16-bit PCM).
 */
public class SoundData {
    /**
     * For plain PCM, two bytes per sample and channel.
     */
    public byte[] data;
    public int freq;
    public int channels;
    public int SpeexCodecKoef;
}
