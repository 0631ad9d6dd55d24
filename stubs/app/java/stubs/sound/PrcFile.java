/*
 * Stand-in for the sound library (the native com.evrivo.sound.jni.Native and the Java core
 * com.evrivo.sound.SoundCore), which can't be had. Both read a sound base through this class.
 * The base (<code>.prc) is a format of this stand-in: UTF-8 lines, then the samples.
 *   PRC sound stand-in 1
 *   lang  <4-letter language code>
 *   freq  <sample rate in Hz>
 *   name  <text 0>
 *   info  <text 9>
 *   words <count>
 *   <word> TAB <first sample> TAB <number of samples>      one line per word
 * followed by all samples, 16-bit signed little-endian mono.
 */
package stubs.sound;

import com.evrivo.engine.IDictionaryInfo;

import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public final class PrcFile implements IDictionaryInfo {

    private final HashMap<String, String> header = new HashMap<String, String>();
    private final HashMap<String, Integer> index = new HashMap<String, Integer>();
    private final ArrayList<int[]> sounds = new ArrayList<int[]>();
    private final byte[] data;
    private int pos;

    private PrcFile(byte[] data) throws IOException {
        this.data = data;
        if (!"PRC sound stand-in 1".equals(line())) {
            throw new IOException("Not a sound base");
        }
        String[] f;
        do {
            f = line().split("\t", 2);
            header.put(f[0], f[1]);
        } while (!f[0].equals("words"));
        int count = Integer.parseInt(f[1]);
        for (int i = 0; i < count; i++) {
            f = line().split("\t");
            index.put(f[0].toLowerCase(Locale.ROOT), i);
            sounds.add(new int[]{2 * Integer.parseInt(f[1]), 2 * Integer.parseInt(f[2])});
        }
        // The samples start after the last line.
        for (int[] sound : sounds) {
            sound[0] += pos;
            if (sound[0] + sound[1] > data.length) {
                throw new IOException("Sound base ends early");
            }
        }
    }

    private String line() throws IOException {
        int end = pos;
        while (end < data.length && data[end] != '\n') {
            end++;
        }
        if (end == data.length) {
            throw new IOException("Sound base ends early");
        }
        String text = new String(data, pos, end - pos, StandardCharsets.UTF_8);
        pos = end + 1;
        return text;
    }

    public static PrcFile open(String path) throws IOException {
        return new PrcFile(Files.readAllBytes(Paths.get(path)));
    }

    /**
     * Returns the index of the word's sound (any case), or -1.
     */
    public int find(String word) {
        Integer i = index.get(word.trim().toLowerCase(Locale.ROOT));
        return i == null ? -1 : i;
    }

    public int getFrequency() {
        return Integer.parseInt(header.get("freq"));
    }

    /**
     * Returns the samples of a sound as 16-bit little-endian bytes.
     */
    public byte[] samples(int i) throws IOException {
        if (i < 0 || i >= sounds.size()) {
            throw new IOException("No sound " + i);
        }
        byte[] pcm = new byte[sounds.get(i)[1]];
        System.arraycopy(data, sounds.get(i)[0], pcm, 0, pcm.length);
        return pcm;
    }

    /**
     * Writes a 44-byte WAV header (PCM, mono, 16 bits) and the samples.
     */
    private void writeWav(byte[] pcm, DataOutput out) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + pcm.length)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(getFrequency()).putInt(2 * getFrequency()).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(pcm.length);
        out.write(b.array());
        out.write(pcm);
    }

    public void writeWav(int i, RandomAccessFile out) throws IOException {
        byte[] pcm = samples(i);
        out.seek(0);
        writeWav(pcm, out);
        out.setLength(44 + pcm.length);
    }

    /**
     * Writes the sound of the text to a WAV file; a text that the base lacks gets no samples.
     */
    public void writeWord(String text, String wavPath) throws IOException {
        int i = find(text);
        DataOutputStream out = new DataOutputStream(new FileOutputStream(wavPath));
        try {
            writeWav(i == -1 ? new byte[0] : samples(i), out);
        } finally {
            out.close();
        }
    }

    /**
     * Returns a header value: texts 0 and 9; Integers 200 (language code), 201 (number of sounds)
     * and 203 (sample rate). Null for other ids.
     */
    public Object info(int id) {
        switch (id) {
            case 0:
                return header.get("name");
            case 9:
                return header.get("info");
            case 200:
                return getLanguageCode();
            case 201:
                return getNumberOfWords();
            case 203:
                return getFrequency();
            default:
                return null;
        }
    }

    @Override
    public int getDictID() {
        return 0;
    }

    /**
     * The four code letters read as a little-endian int, so that swapping its bytes gives the
     * packed code.
     */
    @Override
    public int getLanguageCode() {
        return ByteBuffer.wrap(header.get("lang").getBytes(StandardCharsets.US_ASCII)).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    @Override
    public int getNumberOfWords() {
        return sounds.size();
    }

    @Override
    public int getPairLanguageCode() {
        return -1;
    }

    @Override
    public String getText(int language, int which) {
        Object text = info(which);
        return text == null ? null : text.toString();
    }
}
