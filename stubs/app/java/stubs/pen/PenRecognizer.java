/*
 * Stand-in for the handwriting recognizer library libPenReader_core.so, which can't be had. Its C
 * side (stubs/native/penreader.c) forwards each native of com.cyrilor.PenNative.NativeFunctionsHolder
 * to the method of the same name here. A recognizer is not rebuilt: the strokes of each letter are
 * matched against the writing variants of the data file that crInit is given (the nearest variant
 * by mean point distance wins), and among close candidates the one that the host's dictionary or
 * the word list continues is taken.
 *
 * The data file (asset pprsm.dt) is UTF-8 text, one record a line; lines that begin with # are
 * comments:
 *   charset <language id> <characters>          the letters of a language (PenNative.HardcodedConstants)
 *   variant <symbol> <usage> <stroke>|<stroke>  a writing variant; a stroke is x,y points in a 100 by
 *                                               100 box, usage 0 often, 1 rarely, 2 never
 * A symbol is one character, or U+ and its hex code. Symbols below U+0020 are gestures, always
 * recognized: U+0008 deletes, U+001D changes the translation direction. The word list (a .wlb
 * asset) is UTF-8 text, one word a line. Usage changes are kept in pprsm_usage.txt in the files
 * directory given to crInit, one line a symbol: its code and the usage of each of its variants.
 */
package stubs.pen;

import com.cyrilor.PenNative.IPenreaderInput;
import com.cyrilor.PenNative.MegaGraphResult;
import com.cyrilor.PenNative.PrefixListManager;
import com.cyrilor.PenNative.RecognizeParameters;
import com.cyrilor.PenNative.VariantTrajectoriesContainer;
import com.cyrilor.PenNative.VariantTrajectory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public final class PenRecognizer {

    /** Points that each stroke is resampled to before two strokes are compared. */
    private static final int POINTS = 16;
    private static final char DIRECTION = 29;

    private static final class Variant {
        char symbol;
        int usage;
        int defaultUsage;
        int[][] xs;
        int[][] ys;
        float[][] shape;
    }

    private static final HashMap<Integer, String> charsets = new HashMap<Integer, String>();
    private static final List<Variant> variants = new ArrayList<Variant>();
    private static File usageFile;
    /** The symbols that recognition may give: the language's letters and the separators. */
    private static String active = "";
    private static final List<String> words = new ArrayList<String>();
    /** The text before the cursor, and the recognized text that is not yet added to it. */
    private static final StringBuilder buffer = new StringBuilder();
    private static String suffix = "";
    /** The text after the cursor. */
    private static String following = "";
    private static final List<int[][]> pane = new ArrayList<int[][]>();
    private static boolean splitLetters = true;
    /** Candidates of the strokes on the pane, best first for each letter; null until computed. */
    private static List<List<Object[]>> candidates;

    private PenRecognizer() {
    }

    public static synchronized int crInit(String path, String filesDir, long offset, long length,
            String[] popupSymbolMap, int[] popupCharsIdx) {
        String text = read(new File(path).isDirectory() ? new File(path, "pprsm.dt").getPath() : path,
                offset, length);
        if (text == null) {
            return -1;
        }
        charsets.clear();
        variants.clear();
        for (String line : text.split("\r?\n")) {
            String[] f = line.trim().split(" ", 4);
            if (f[0].equals("charset")) {
                charsets.put(Integer.valueOf(f[1]), f[2]);
            } else if (f[0].equals("variant")) {
                Variant v = new Variant();
                v.symbol = f[1].startsWith("U+") ? (char) Integer.parseInt(f[1].substring(2), 16) : f[1].charAt(0);
                v.usage = v.defaultUsage = Integer.parseInt(f[2]);
                String[] strokes = f[3].split("\\|");
                v.xs = new int[strokes.length][];
                v.ys = new int[strokes.length][];
                for (int s = 0; s < strokes.length; s++) {
                    String[] points = strokes[s].trim().split(" +");
                    v.xs[s] = new int[points.length];
                    v.ys[s] = new int[points.length];
                    for (int p = 0; p < points.length; p++) {
                        String[] xy = points[p].split(",");
                        v.xs[s][p] = Integer.parseInt(xy[0]);
                        v.ys[s][p] = Integer.parseInt(xy[1]);
                    }
                }
                v.shape = shape(v.xs, v.ys);
                variants.add(v);
            }
        }
        usageFile = new File(filesDir, "pprsm_usage.txt");
        String usage = usageFile.exists() ? read(usageFile.getPath(), -1, -1) : null;
        for (String line : usage == null ? new String[0] : usage.split("\n")) {
            String[] f = line.trim().split(" ");
            if (f.length > 1) {
                setUsage((char) Integer.parseInt(f[0]), f, 1);
            }
        }
        return 0;
    }

    /**
     * Activates the language's letters and the separators, and loads the word list: the file at
     * wlbPath, or length bytes at offset in it.
     */
    public static synchronized int crSetActiveCharSets(char[] languages, char[] wlbPath, long offset,
            long length, char[] separators, char[] directions, int maxCandidates) {
        String letters = charsets.get((int) languages[0]);
        active = (letters == null ? "" : letters) + new String(separators);
        words.clear();
        String list = wlbPath == null ? null : read(new String(wlbPath), offset, length);
        for (String word : list == null ? new String[0] : list.split("\r?\n")) {
            if (!word.trim().isEmpty()) {
                words.add(word.trim().toLowerCase(Locale.ROOT));
            }
        }
        return letters == null ? -1 : 0;
    }

    public static synchronized int crGetCharset(int capsOff, int languageId, char[] result) {
        String letters = charsets.get(languageId);
        if (letters == null) {
            return 0;
        }
        if (capsOff == 0) {
            letters = letters.toUpperCase(Locale.ROOT);
        }
        int count = Math.min(letters.length(), result.length);
        letters.getChars(0, count, result, 0);
        return count;
    }

    /** Sets the text before the cursor, which the recognized text is added to. */
    public static synchronized int crSetPrefixWord(char[] word, short isWord, short isSuggestion) {
        buffer.setLength(0);
        buffer.append(upToZero(word));
        suffix = "";
        return 0;
    }

    public static synchronized int crAddLastSymbolToWordBegs(char symbol, short isOverwrite) {
        if (isOverwrite != 0 && buffer.length() > 0) {
            buffer.setLength(buffer.length() - 1);
        }
        buffer.append(symbol);
        return 0;
    }

    /** Sets the text after the cursor, which the recognized text must leave as it is. */
    public static synchronized int crSetLockall(char[] text) {
        following = upToZero(text);
        return 0;
    }

    /**
     * Puts strokes on the pane; each point is packed as (x << 32) | y. With xShift 0 all the
     * strokes until the next recognition make one letter, otherwise letters are told apart by where
     * they stand.
     */
    public static synchronized int crAddStroke(long[][] strokes, int numberOfStrokes, int xShift,
            int wasDot, int language) {
        for (int s = 0; s < numberOfStrokes; s++) {
            int[][] stroke = new int[2][strokes[s].length];
            for (int p = 0; p < strokes[s].length; p++) {
                stroke[0][p] = (int) (strokes[s][p] >> 32);
                stroke[1][p] = (int) strokes[s][p];
            }
            pane.add(stroke);
        }
        splitLetters = xShift != 0;
        candidates = null;
        return pane.size();
    }

    /** The quick pass: finds the candidates of the strokes on the pane so far. */
    public static synchronized int crQuickCore() {
        if (candidates == null) {
            candidates = match();
        }
        return candidates.size();
    }

    /**
     * Recognizes the strokes on the pane and clears it. For each letter the nearest candidate is
     * taken, unless a candidate at most half as far again gives a word start that the word list or
     * the dictionary (asked through prefixList) knows.
     */
    public static synchronized int crRecognize(char[] language, MegaGraphResult result, int numberOfGraphs,
            PrefixListManager prefixList, RecognizeParameters parameters) {
        crQuickCore();
        String text = applied(buffer.toString(), "");
        String word = text.substring(wordStart(text));
        StringBuilder recognized = new StringBuilder();
        for (List<Object[]> letter : candidates) {
            Object[] chosen = letter.get(0);
            for (int c = 0; c < letter.size() && c < Math.max(numberOfGraphs, 1); c++) {
                Object[] candidate = letter.get(c);
                if ((Float) candidate[1] > 1.5f * (Float) chosen[1]) {
                    break;
                }
                if (known(word + candidate[0], prefixList)) {
                    chosen = candidate;
                    break;
                }
            }
            char symbol = (Character) chosen[0];
            recognized.append(symbol);
            word = Character.isLetter(symbol) ? word + symbol : "";
        }
        if (prefixList != null) {
            prefixList.informListBegsEnd();
        }
        pane.clear();
        candidates = null;
        suffix = recognized.toString();
        return suffix.length();
    }

    public static synchronized int crStopRecognition() {
        pane.clear();
        candidates = null;
        suffix = "";
        return 0;
    }

    public static synchronized int crClearPane() {
        pane.clear();
        candidates = null;
        return 0;
    }

    /** The last recognized text, or null. */
    public static synchronized char[] crGetBestSuffix() {
        return suffix.isEmpty() ? null : suffix.toCharArray();
    }

    /**
     * The text before the cursor with the last recognized text added, backspaces applied, which
     * becomes the new text before the cursor. A direction change is given as it came and adds
     * nothing.
     */
    public static synchronized char[] crGetBestWord() {
        if (suffix.indexOf(DIRECTION) >= 0) {
            return (buffer + suffix).toCharArray();
        }
        String text = applied(buffer.toString(), suffix);
        buffer.setLength(0);
        buffer.append(text);
        suffix = "";
        return text.toCharArray();
    }

    /** Fills results with words of the word list that complete the word before the cursor. */
    public static synchronized int crGetWordsPrefixes(char[][] results) {
        String text = applied(buffer.toString(), suffix);
        String word = text.substring(wordStart(text)).toLowerCase(Locale.ROOT);
        if (word.isEmpty() || (!following.isEmpty() && Character.isLetter(following.charAt(0)))) {
            return 0;
        }
        int count = 0;
        for (String entry : words) {
            if (count < results.length && entry.length() > word.length() && entry.startsWith(word)) {
                int length = Math.min(entry.length(), results[count].length);
                java.util.Arrays.fill(results[count], (char) 0);
                entry.getChars(0, length, results[count++], 0);
            }
        }
        return count;
    }

    public static synchronized int GetVariantsTrajectories(VariantTrajectoriesContainer result, char symbol,
            int languageId) {
        List<VariantTrajectory> found = new ArrayList<VariantTrajectory>();
        for (Variant v : variants) {
            if (v.symbol == symbol) {
                VariantTrajectory t = new VariantTrajectory();
                t.symb_ = v.symbol;
                t.usage_ = v.usage;
                t.x_ = v.xs;
                t.y_ = v.ys;
                t.gab_unit_x = 100;
                t.gab_unit_y = 100;
                found.add(t);
            }
        }
        result.vtrs = found.toArray(new VariantTrajectory[0]);
        return found.size();
    }

    /** Sets the usage of the symbol's variants, in their order, and saves all changed usages. */
    public static synchronized int SetVariantsUsage(byte[] usage, char symbol, int languageId) {
        String[] values = new String[usage.length];
        for (int i = 0; i < usage.length; i++) {
            values[i] = String.valueOf(usage[i]);
        }
        setUsage(symbol, values, 0);
        StringBuilder saved = new StringBuilder();
        char last = 0;
        for (Variant v : variants) {
            if (v.usage != v.defaultUsage && v.symbol != last) {
                saved.append((int) v.symbol);
                for (Variant w : variants) {
                    if (w.symbol == v.symbol) {
                        saved.append(' ').append(w.usage);
                    }
                }
                saved.append('\n');
                last = v.symbol;
            }
        }
        try (FileOutputStream out = new FileOutputStream(usageFile)) {
            out.write(saved.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return -1;
        }
        return 0;
    }

    /** Gives every variant its usage from the data file again. */
    public static synchronized int RestoreVariantsUsage() {
        for (Variant v : variants) {
            v.usage = v.defaultUsage;
        }
        if (usageFile != null) {
            usageFile.delete();
        }
        return 0;
    }

    private static void setUsage(char symbol, String[] values, int first) {
        int i = first;
        for (Variant v : variants) {
            if (v.symbol == symbol && i < values.length) {
                v.usage = Integer.parseInt(values[i++]);
            }
        }
    }

    /**
     * Splits the strokes on the pane into letters, left to right, and lists each letter's
     * candidates: for each active symbol its nearest variant with as many strokes, rarely used
     * variants counted half as far again, variants never used left out.
     */
    private static List<List<Object[]>> match() {
        List<List<int[][]>> letters = new ArrayList<List<int[][]>>();
        List<int[]> ranges = new ArrayList<int[]>();
        for (int[][] stroke : pane) {
            int[] range = {min(stroke[0]), max(stroke[0])};
            int found = -1;
            for (int l = 0; l < letters.size() && found < 0; l++) {
                int[] r = ranges.get(l);
                int overlap = Math.min(r[1], range[1]) - Math.max(r[0], range[0]);
                if (!splitLetters || overlap >= 0.3f * Math.min(r[1] - r[0], range[1] - range[0])) {
                    found = l;
                }
            }
            if (found < 0) {
                found = letters.size();
                letters.add(new ArrayList<int[][]>());
                ranges.add(range.clone());
            }
            letters.get(found).add(stroke);
            int[] r = ranges.get(found);
            r[0] = Math.min(r[0], range[0]);
            r[1] = Math.max(r[1], range[1]);
        }
        for (int a = 0; a < letters.size(); a++) {
            for (int b = a + 1; b < letters.size(); b++) {
                if (ranges.get(b)[0] < ranges.get(a)[0]) {
                    letters.add(a, letters.remove(b));
                    ranges.add(a, ranges.remove(b));
                }
            }
        }
        List<List<Object[]>> result = new ArrayList<List<Object[]>>();
        for (List<int[][]> letter : letters) {
            int[][] xs = new int[letter.size()][];
            int[][] ys = new int[letter.size()][];
            for (int s = 0; s < xs.length; s++) {
                xs[s] = letter.get(s)[0];
                ys[s] = letter.get(s)[1];
            }
            float[][] shape = shape(xs, ys);
            LinkedHashMap<Character, Float> nearest = new LinkedHashMap<Character, Float>();
            for (Variant v : variants) {
                if (v.usage == 2 || v.shape.length != shape.length
                        || (v.symbol >= ' ' && active.indexOf(v.symbol) < 0)) {
                    continue;
                }
                float distance = 0;
                for (int i = 0; i < shape.length; i++) {
                    distance += (float) Math.hypot(shape[i][0] - v.shape[i][0], shape[i][1] - v.shape[i][1]);
                }
                distance = distance / shape.length * (v.usage == 1 ? 1.5f : 1);
                if (!nearest.containsKey(v.symbol) || nearest.get(v.symbol) > distance) {
                    nearest.put(v.symbol, distance);
                }
            }
            List<Object[]> list = new ArrayList<Object[]>();
            for (Character symbol : nearest.keySet()) {
                list.add(new Object[] {symbol, nearest.get(symbol)});
            }
            list.sort((one, other) -> Float.compare((Float) one[1], (Float) other[1]));
            if (!list.isEmpty()) {
                result.add(list);
            }
        }
        return result;
    }

    /**
     * The strokes' points, each stroke resampled to POINTS points spaced evenly along it, moved and
     * scaled together so that the larger side of their box is 1 and its centre is 0,0.
     */
    private static float[][] shape(int[][] xs, int[][] ys) {
        int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
        for (int s = 0; s < xs.length; s++) {
            minX = Math.min(minX, min(xs[s]));
            maxX = Math.max(maxX, max(xs[s]));
            minY = Math.min(minY, min(ys[s]));
            maxY = Math.max(maxY, max(ys[s]));
        }
        float size = Math.max(1, Math.max(maxX - minX, maxY - minY));
        float cx = (minX + maxX) / 2f, cy = (minY + maxY) / 2f;
        float[][] shape = new float[xs.length * POINTS][];
        for (int s = 0; s < xs.length; s++) {
            float[] along = new float[xs[s].length];
            for (int p = 1; p < along.length; p++) {
                along[p] = along[p - 1] + (float) Math.hypot(xs[s][p] - xs[s][p - 1], ys[s][p] - ys[s][p - 1]);
            }
            int p = 0;
            for (int i = 0; i < POINTS; i++) {
                float at = along[along.length - 1] * i / (POINTS - 1);
                while (p < along.length - 2 && along[p + 1] < at) {
                    p++;
                }
                int q = Math.min(p + 1, along.length - 1);
                float part = along[q] > along[p] ? (at - along[p]) / (along[q] - along[p]) : 0;
                shape[s * POINTS + i] = new float[] {
                    (xs[s][p] + (xs[s][q] - xs[s][p]) * part - cx) / size,
                    (ys[s][p] + (ys[s][q] - ys[s][p]) * part - cy) / size};
            }
        }
        return shape;
    }

    private static boolean known(String word, PrefixListManager prefixList) {
        String lower = word.toLowerCase(Locale.ROOT);
        for (String entry : words) {
            if (entry.startsWith(lower)) {
                return true;
            }
        }
        if (prefixList == null) {
            return false;
        }
        int answer = prefixList.hasWordsStartingWith(word);
        return answer == IPenreaderInput.WORD_HAS_CONTINUATION_AND_SO_ON
                || answer == IPenreaderInput.WORD_HAS_CONTINUATION_BUT_LAST;
    }

    /** The text with the added text appended, each backspace deleting the character before it. */
    private static String applied(String text, String added) {
        StringBuilder result = new StringBuilder(text);
        for (char c : added.toCharArray()) {
            if (c == '\b') {
                result.setLength(Math.max(0, result.length() - 1));
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    private static int wordStart(String text) {
        int start = text.length();
        while (start > 0 && Character.isLetter(text.charAt(start - 1))) {
            start--;
        }
        return start;
    }

    private static String upToZero(char[] text) {
        int length = 0;
        while (text != null && length < text.length && text[length] != 0) {
            length++;
        }
        return text == null ? "" : new String(text, 0, length);
    }

    /** The file at path, or length bytes at offset in it when offset is not negative; null if unread. */
    private static String read(String path, long offset, long length) {
        try {
            if (offset < 0) {
                return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            }
            try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
                byte[] data = new byte[(int) length];
                file.seek(offset);
                file.readFully(data);
                return new String(data, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static int min(int[] values) {
        int result = Integer.MAX_VALUE;
        for (int v : values) {
            result = Math.min(result, v);
        }
        return result;
    }

    private static int max(int[] values) {
        int result = Integer.MIN_VALUE;
        for (int v : values) {
            result = Math.max(result, v);
        }
        return result;
    }
}
