/*
 * Stand-in for the native dictionary engine (libnative_engine.so), which can't be had: the reader
 * of the sample base. The format is this stand-in's own; stubs/bases/EnglishTurkish.sdc describes
 * it in its first lines.
 */
package stubs.engine;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A dictionary base read from a text file: header strings, styles, pictures, sounds and word lists.
 */
final class SampleBase {

    /** List types, as the engine's header int 12 gives them. */
    static final int TYPE_DICTIONARY = 1;
    static final int TYPE_CATALOG = 2;
    static final int TYPE_SEARCH = 4;

    /** One entry of a list, or a level of a catalogue when it has children. */
    static final class Item {
        String text;
        String article;
        boolean fullOnly;
        int picture = -1;
        int sound = -1;
        List<Item> children;
    }

    /** A word list: its header values and its items (the root level for a catalogue). */
    static final class WordList {
        int type;
        int from;
        int to;
        int headStyle;
        int bodyStyle;
        String name;
        String label;
        List<Item> items = new ArrayList<>();
    }

    final File dir;
    final Map<Integer, String> header = new HashMap<>();
    final List<int[]> styles = new ArrayList<>();
    final List<String> pictures = new ArrayList<>();
    final List<String> sounds = new ArrayList<>();
    final List<WordList> lists = new ArrayList<>();
    int major;
    int minor;

    /**
     * Reads the base; a line that doesn't fit the format throws IllegalArgumentException.
     */
    SampleBase(File file) throws IOException {
        dir = file.getParentFile();
        List<Item> levels = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t", -1);
            switch (f[0]) {
                case "H":
                    header.put(Integer.valueOf(f[1]), f[2]);
                    break;
                case "V":
                    major = Integer.parseInt(f[1]);
                    minor = Integer.parseInt(f[2]);
                    break;
                case "S":
                    styles.add(new int[] {Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]),
                            Integer.parseInt(f[4], 16), f[5].equals("-") ? -1 : Integer.parseInt(f[5], 16),
                            Integer.parseInt(f[6]), packLanguage(f[7])});
                    break;
                case "P":
                    pictures.add(f[1]);
                    break;
                case "A":
                    sounds.add(f[1]);
                    break;
                case "L":
                    WordList list = new WordList();
                    list.type = Integer.parseInt(f[1]);
                    list.from = packLanguage(f[2]);
                    list.to = packLanguage(f[3]);
                    list.headStyle = Integer.parseInt(f[4]);
                    list.bodyStyle = Integer.parseInt(f[5]);
                    list.name = f[6];
                    list.label = f[7];
                    lists.add(list);
                    levels.clear();
                    break;
                case "E":
                    lastList().items.add(item(f[1], f[2], f[3]));
                    break;
                case "C":
                    // A catalogue item at the given depth; an item without an article is a level.
                    int depth = Integer.parseInt(f[1]);
                    Item node = item(f[2], f.length > 3 ? f[3] : "-", f.length > 4 ? f[4] : null);
                    if (node.article == null) {
                        node.children = new ArrayList<>();
                    }
                    (depth == 0 ? lastList().items : levels.get(depth - 1).children).add(node);
                    levels.subList(depth, levels.size()).clear();
                    levels.add(node);
                    break;
                default:
                    throw new IllegalArgumentException(line);
            }
        }
        for (WordList list : lists) {
            if (list.type == TYPE_DICTIONARY) {
                Collections.sort(list.items, (a, b) -> {
                    int loose = compareLoose(a.text, b.text);
                    return loose != 0 ? loose : a.text.compareTo(b.text);
                });
            }
        }
    }

    private WordList lastList() {
        return lists.get(lists.size() - 1);
    }

    /**
     * Attributes: F marks an entry of the full version only, Pn its picture, An its sound.
     */
    private static Item item(String text, String attributes, String article) {
        Item item = new Item();
        item.text = text;
        item.article = article;
        item.fullOnly = attributes.contains("F");
        item.picture = number(attributes, 'P');
        item.sound = number(attributes, 'A');
        return item;
    }

    private static int number(String attributes, char key) {
        int at = attributes.indexOf(key);
        if (at < 0) {
            return -1;
        }
        int end = at + 1;
        while (end < attributes.length() && Character.isDigit(attributes.charAt(end))) {
            end++;
        }
        return Integer.parseInt(attributes.substring(at + 1, end));
    }

    /**
     * The engine's language code: the four ASCII letters, the first in the lowest byte.
     */
    static int packLanguage(String code) {
        return code.charAt(0) | code.charAt(1) << 8 | code.charAt(2) << 16 | code.charAt(3) << 24;
    }

    /**
     * Lower case without accents; the Turkish dotless and dotted i both become i.
     */
    static String fold(String text) {
        if (text == null) {
            return "";
        }
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        StringBuilder folded = new StringBuilder(decomposed.length());
        for (int i = 0; i < decomposed.length(); i++) {
            char c = decomposed.charAt(i);
            if (Character.getType(c) != Character.NON_SPACING_MARK) {
                folded.append(c == '\u0131' ? 'i' : Character.toLowerCase(c));
            }
        }
        return folded.toString();
    }

    /**
     * Compares ignoring case and accents; the result is -1, 0 or 1.
     */
    static int compareLoose(String a, String b) {
        return Integer.signum(fold(a).compareTo(fold(b)));
    }

    /**
     * The article's words without the markup's tags, folded, for the full-text search.
     */
    static List<String> articleWords(Item item) {
        List<String> words = new ArrayList<>();
        String text = item.article == null ? "" : item.article.replaceAll("\\{[^}]*\\}", " ");
        for (String word : fold(item.text + " " + text).split("[^\\p{L}\\p{Nd}]+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    /**
     * Bytes of a picture or sound file that lies beside the base, or null.
     */
    byte[] file(List<String> names, int index) {
        if (index < 0 || index >= names.size()) {
            return null;
        }
        try {
            return Files.readAllBytes(new File(dir, names.get(index)).toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
