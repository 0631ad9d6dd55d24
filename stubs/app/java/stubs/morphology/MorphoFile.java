/*
 * Stand-in for the morphology library (the native com.evrivo.morphology.jni.Native and the Java
 * core com.evrivo.morphology.MorphoData), which can't be had. Both read an English morphology base
 * through this class. The base is a UTF-8 text file, one record a line, fields split by tabs:
 *   H  id  value                              a header (0 name, 4 language code, 7 language, 9 info, 10 links)
 *   F  form  base  form name                  a word form and one base form that it belongs to
 *   T  base  table  description  prefix  word one row of a paradigm table of the base
 * Lines that begin with # are comments. Header 3 is the number of word forms.
 */
package stubs.morphology;

import com.evrivo.engine.IDictionaryInfo;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class MorphoFile implements IDictionaryInfo {

    private final HashMap<Integer, String> headers = new HashMap<Integer, String>();
    /** Each form (lower case) to its pairs of base and form name. */
    private final HashMap<String, ArrayList<String>> bases = new HashMap<String, ArrayList<String>>();
    /** Each base (lower case) to all its forms. */
    private final HashMap<String, LinkedHashSet<String>> variants = new HashMap<String, LinkedHashSet<String>>();
    /** Each base (lower case) to its table rows: table, description, prefix, word. */
    private final HashMap<String, ArrayList<String[]>> tables = new HashMap<String, ArrayList<String[]>>();

    private MorphoFile(String text) throws IOException {
        for (String line : text.split("\r?\n")) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t", -1);
            if (f[0].equals("H") && f.length == 3) {
                headers.put(Integer.valueOf(f[1]), f[2]);
            } else if (f[0].equals("F") && f.length == 4) {
                ArrayList<String> pairs = bases.computeIfAbsent(key(f[1]), k -> new ArrayList<String>());
                pairs.add(f[2]);
                pairs.add(f[3]);
                variants.computeIfAbsent(key(f[2]), k -> new LinkedHashSet<String>()).add(f[1]);
            } else if (f[0].equals("T") && f.length == 6) {
                tables.computeIfAbsent(key(f[1]), k -> new ArrayList<String[]>()).add(new String[]{f[2], f[3], f[4], f[5]});
            } else {
                throw new IOException("Bad morphology line: " + line);
            }
        }
    }

    private static String key(String word) {
        return word.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Reads the base that starts at offset in the file at path. When the file is a zip (the APK)
     * whose entry is stored there uncompressed, the entry's local header gives its length;
     * otherwise the base runs to the end of the file.
     */
    public static MorphoFile open(String path, long offset) throws IOException {
        RandomAccessFile file = new RandomAccessFile(path, "r");
        try {
            long length = file.length() - offset;
            int back = (int) Math.min(offset, 30 + 2 * 65535);
            byte[] head = new byte[back];
            file.seek(offset - back);
            file.readFully(head);
            ByteBuffer b = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = back - 30; i >= 0; i--) {
                if (b.getInt(i) == 0x04034b50 && b.getShort(i + 8) == 0
                        && i + 30 + (b.getShort(i + 26) & 0xffff) + (b.getShort(i + 28) & 0xffff) == back) {
                    length = b.getInt(i + 18) & 0xffffffffL;
                    break;
                }
            }
            byte[] data = new byte[(int) length];
            file.seek(offset);
            file.readFully(data);
            return new MorphoFile(new String(data, StandardCharsets.UTF_8));
        } finally {
            file.close();
        }
    }

    /**
     * Reads the base that the zip at path (the APK) holds in its first entry whose name starts
     * with prefix.
     */
    public static MorphoFile open(String path, String prefix) throws IOException {
        ZipFile zip = new ZipFile(path);
        try {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                if (entry.getName().startsWith(prefix)) {
                    return new MorphoFile(new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
                }
            }
            throw new IOException("No entry " + prefix);
        } finally {
            zip.close();
        }
    }

    /**
     * Returns pairs of base form and form name, [base0, name0, base1, name1 ...], or null.
     */
    public String[] baseForms(String word) {
        ArrayList<String> pairs = bases.get(key(word));
        return pairs == null ? null : pairs.toArray(new String[0]);
    }

    /**
     * Returns all forms of a base, empty when it has none.
     */
    public HashSet<String> variants(String base) {
        LinkedHashSet<String> forms = variants.get(key(base));
        return forms == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(forms);
    }

    /**
     * Builds the paradigm tables of the base among the two words (origForm first) as objects of
     * formClass, each holding its rows as objects of itemClass. A row is marked same when its form
     * is the other word.
     */
    public ArrayList<Object> tables(String word, String origForm, Class<?> formClass, Class<?> itemClass) throws ReflectiveOperationException {
        boolean origIsBase = tables.containsKey(key(origForm));
        ArrayList<String[]> rows = tables.get(key(origIsBase ? origForm : word));
        String other = origIsBase ? word : origForm;
        ArrayList<Object> result = new ArrayList<Object>();
        LinkedHashMap<String, ArrayList<Object>> byName = new LinkedHashMap<String, ArrayList<Object>>();
        Field items = formClass.getField("items");
        for (String[] row : rows == null ? new ArrayList<String[]>() : rows) {
            if (!byName.containsKey(row[0])) {
                Object form = formClass.getDeclaredConstructor().newInstance();
                formClass.getField("name").set(form, row[0]);
                byName.put(row[0], new ArrayList<Object>());
                items.set(form, byName.get(row[0]));
                result.add(form);
            }
            Object item = itemClass.getDeclaredConstructor().newInstance();
            itemClass.getField("description").set(item, row[1]);
            itemClass.getField("prefix").set(item, row[2]);
            itemClass.getField("word").set(item, row[3]);
            itemClass.getField("same").setBoolean(item, row[3].equalsIgnoreCase(other.trim()));
            byName.get(row[0]).add(item);
        }
        return result;
    }

    public String header(int id) {
        if (id == 3) {
            return String.valueOf(bases.size());
        }
        return headers.containsKey(id) ? headers.get(id) : "";
    }

    public int headerInt(int id) {
        try {
            return Integer.parseInt(header(id));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public int getDictID() {
        return 0;
    }

    @Override
    public int getLanguageCode() {
        return headerInt(4);
    }

    @Override
    public int getNumberOfWords() {
        return headerInt(3);
    }

    @Override
    public int getPairLanguageCode() {
        return -1;
    }

    @Override
    public String getText(int language, int which) {
        return header(which);
    }
}
