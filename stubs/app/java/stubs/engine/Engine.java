/*
 * Stand-in for the native dictionary engine (libnative_engine.so), which can't be had. Each C
 * function of com.evrivo.jni.engine.Native in stubs/native/engine.c forwards to the static method
 * of the same name here, with the calling Native in place of its instance id. Each engine instance
 * opens the sample base <path><name>.sdc (stubs/bases/EnglishTurkish.sdc), serves its lists, runs
 * the searches over it and builds articles through Native's callbacks.
 */
package stubs.engine;

import com.evrivo.jni.engine.Native;
import com.evrivo.translation.SldStyleInfo;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.function.ToIntFunction;
import java.util.regex.Pattern;

/**
 * One open base with its selection: the current list, the catalogue path, the current word, the
 * registration mode and the results of the last search. The search results form the list after
 * the base's lists. Instances are kept by their Native, so an id that Native hands out again
 * after resetInstanceCounter never reaches another Native's base or mode.
 */
public final class Engine {

    /** Registration modes: the ordinals of Launcher$RegMode {regDemo, regSuper}. */
    static final int MODE_DEMO = 0;
    static final int MODE_SUPER = 1;

    private static final Map<Native, Engine> instances = new WeakHashMap<>();
    private static volatile boolean cancelled;

    /** A search result: the list and index of the entry found, and its rank. */
    private static final class Row {
        final int list;
        final int index;
        final SampleBase.Item item;
        final int rank;

        Row(int list, int index, SampleBase.Item item, int rank) {
            this.list = list;
            this.index = index;
            this.item = item;
            this.rank = rank;
        }
    }

    private final SampleBase base;
    private int list;
    private final ArrayList<Integer> path = new ArrayList<>();
    private SampleBase.Item word;
    private int wordIndex = -1;
    private int mode = MODE_DEMO;
    private List<Row> results = new ArrayList<>();
    private int resultList;

    private Engine(SampleBase base) {
        this.base = base;
    }

    private static synchronized Engine get(Native self) {
        Engine engine = instances.get(self);
        if (engine == null) {
            throw new IllegalStateException("No base is open for engine " + self.getInstanceId());
        }
        return engine;
    }

    /**
     * Opens path + name + ".sdc": 0 when it is read, 1 when it can't be read, 2 when it doesn't
     * fit the format.
     */
    public static int open(Native self, String path, String name, String dataDir) {
        try {
            Engine engine = new Engine(new SampleBase(new File(path + name + ".sdc")));
            synchronized (Engine.class) {
                instances.put(self, engine);
            }
            return 0;
        } catch (IOException e) {
            return 1;
        } catch (RuntimeException e) {
            return 2;
        }
    }

    public static synchronized void close(Native self) {
        instances.remove(self);
    }

    private int searchList() {
        return base.lists.size();
    }

    /** The items of a list: the current level for the current list, the found entries for the search list. */
    private List<SampleBase.Item> items(int listIndex) {
        List<SampleBase.Item> items = new ArrayList<>();
        if (listIndex == searchList()) {
            for (Row row : results) {
                items.add(row.item);
            }
            return items;
        }
        items = base.lists.get(listIndex).items;
        if (listIndex == list) {
            for (int index : path) {
                items = items.get(index).children;
            }
        }
        return items;
    }

    private SampleBase.WordList header(int listIndex) {
        return base.lists.get(listIndex == searchList() ? resultList : listIndex);
    }

    /** Makes the entry at the index of the current list the current word, or none. */
    private SampleBase.Item select(int index) {
        List<SampleBase.Item> items = items(list);
        word = index >= 0 && index < items.size() ? items.get(index) : null;
        wordIndex = word == null ? -1 : list == searchList() ? results.get(index).index : index;
        return word;
    }

    /** The index of the first item whose text equals the word, ignoring case and accents, or -1. */
    static int findWord(List<SampleBase.Item> items, String text) {
        for (int i = 0; i < items.size(); i++) {
            if (SampleBase.compareLoose(items.get(i).text, text) == 0) {
                return i;
            }
        }
        return -1;
    }

    public static int getNumberOfList(Native self) {
        return get(self).base.lists.size() + 1;
    }

    public static int setCurrentWordlist(Native self, int index) {
        Engine engine = get(self);
        synchronized (engine) {
            if (index < 0 || index > engine.searchList()) {
                return -1;
            }
            if (index != engine.list) {
                engine.path.clear();
            }
            engine.list = index;
            engine.word = null;
            return 0;
        }
    }

    public static int getCurrentWordList(Native self) {
        return get(self).list;
    }

    public static int getListHeaderInt(Native self, int listIndex, int property) {
        Engine engine = get(self);
        synchronized (engine) {
            SampleBase.WordList header = engine.header(listIndex);
            boolean search = listIndex == engine.searchList();
            switch (property) {
                case 1:
                    return header.from;
                case 2:
                    return header.to;
                case 10:
                    return search ? engine.results.size() : header.items.size();
                case 11:
                    // Flags: 1 sorted, 2 full-text search, 4 catalogue.
                    return search ? 0 : header.type == SampleBase.TYPE_DICTIONARY ? 3
                            : header.type == SampleBase.TYPE_CATALOG ? 4 : 0;
                case 12:
                    return search ? SampleBase.TYPE_SEARCH : header.type;
                default:
                    return 0;
            }
        }
    }

    /** Strings of a list: 1 its name, 4 its label. */
    public static String getListHeaderString(Native self, int listIndex, int property, int language) {
        Engine engine = get(self);
        if (listIndex == engine.searchList()) {
            return property == 1 ? "Search results" : null;
        }
        SampleBase.WordList header = engine.base.lists.get(listIndex);
        return property == 1 ? header.name : property == 4 ? header.label : null;
    }

    /** Strings of the base: 2 its name, 12 its description. */
    public static String getHeaderString(Native self, int property, int language) {
        return get(self).base.header.get(property);
    }

    public static boolean isFullTextSearchList(Native self, int listIndex) {
        Engine engine = get(self);
        return listIndex < engine.searchList() && engine.base.lists.get(listIndex).type == SampleBase.TYPE_DICTIONARY;
    }

    public static int getLanguageFrom(Native self) {
        Engine engine = get(self);
        return engine.header(engine.list).from;
    }

    public static int getLanguageTo(Native self) {
        Engine engine = get(self);
        return engine.header(engine.list).to;
    }

    /** The direction of a list, such as "engl-turk". */
    public static String getMixedLanguages(Native self, int listIndex) {
        SampleBase.WordList header = get(self).header(listIndex);
        return unpack(header.from) + "-" + unpack(header.to);
    }

    private static String unpack(int code) {
        return new String(new char[] {(char) (code & 255), (char) (code >> 8 & 255), (char) (code >> 16 & 255),
                (char) (code >>> 24)});
    }

    public static int getNumberOfWords(Native self) {
        Engine engine = get(self);
        synchronized (engine) {
            return engine.items(engine.list).size();
        }
    }

    /** The variant that holds the entry's picture (the app's type 4, its media). */
    static final int VARIANT_PICTURE = 4;

    /**
     * Variant 0 is the headword; variant 4 names the entry's picture, for the entries that have
     * one. The base's lists have no other variants.
     */
    public static int getRealVariantIndexByTypeVariant(Native self, int type) {
        return type == 0 || type == VARIANT_PICTURE ? type : -1;
    }

    private static String variant(SampleBase base, SampleBase.Item item, int variant) {
        if (item == null) {
            return null;
        }
        if (variant == VARIANT_PICTURE) {
            return item.picture < 0 ? null : base.pictures.get(item.picture);
        }
        return variant == 0 ? item.text : null;
    }

    public static String getWordByIndex(Native self, int index, int variant) {
        Engine engine = get(self);
        synchronized (engine) {
            return variant(engine.base, engine.select(index), variant);
        }
    }

    public static String getWordByIndexByListIndex(Native self, int index, int listIndex, int variant) {
        Engine engine = get(self);
        synchronized (engine) {
            List<SampleBase.Item> items = engine.items(listIndex);
            return variant(engine.base, index >= 0 && index < items.size() ? items.get(index) : null, variant);
        }
    }

    /** The index of the word, or of the nearest one when the list lacks it (see getScrollIndex). */
    public static int getWordByText(Native self, String text) {
        Engine engine = get(self);
        synchronized (engine) {
            // The word of that text, which unsorted lists (additional info) hold out of order too.
            int index = getScrollIndex(self, engine.list, text);
            List<SampleBase.Item> items = engine.items(engine.list);
            for (int i = 0; i < items.size(); i++) {
                if (SampleBase.compareLoose(items.get(i).text, text) == 0) {
                    index = i;
                    break;
                }
            }
            engine.select(index);
            return index;
        }
    }

    /** The index of the first word that doesn't sort before the text, or the last one. */
    public static int getScrollIndex(Native self, int listIndex, String text) {
        Engine engine = get(self);
        synchronized (engine) {
            List<SampleBase.Item> items = engine.items(listIndex >= 0 && listIndex <= engine.searchList()
                    ? listIndex : engine.list);
            int index = 0;
            while (index < items.size() - 1 && SampleBase.compareLoose(items.get(index).text, text) < 0) {
                index++;
            }
            return items.isEmpty() ? -1 : index;
        }
    }

    public static int strICmp(Native self, String a, String b) {
        return SampleBase.compareLoose(a, b);
    }

    public static int strCmpA(Native self, String a, String b) {
        return Integer.signum(Objects.toString(a, "").compareTo(Objects.toString(b, "")));
    }

    public static boolean isSeparator(Native self, int symbol) {
        return !Character.isLetterOrDigit(symbol);
    }

    /**
     * Selects the list of the opposite direction when no word of the current list starts with the
     * text and a word of that list does; true when it did.
     */
    public static boolean switchDirection(Native self, String text) {
        Engine engine = get(self);
        synchronized (engine) {
            if (text == null || text.trim().isEmpty() || engine.list == engine.searchList()
                    || engine.startsWith(engine.items(engine.list), text)) {
                return false;
            }
            SampleBase.WordList current = engine.base.lists.get(engine.list);
            for (int i = 0; i < engine.base.lists.size(); i++) {
                SampleBase.WordList other = engine.base.lists.get(i);
                if (other.type == current.type && other.from == current.to && other.to == current.from
                        && engine.startsWith(other.items, text)) {
                    setCurrentWordlist(self, i);
                    return true;
                }
            }
            return false;
        }
    }

    private boolean startsWith(List<SampleBase.Item> items, String text) {
        String prefix = SampleBase.fold(text.trim());
        for (SampleBase.Item item : items) {
            if (SampleBase.fold(item.text).startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** Enters the level at the index of the current level, or the root for -1. */
    public static int setCatalog(Native self, int index) {
        Engine engine = get(self);
        synchronized (engine) {
            if (index == -1) {
                engine.path.clear();
                return 0;
            }
            if (!hasHierarchy(self, index)) {
                return -1;
            }
            engine.path.add(index);
            return 0;
        }
    }

    public static boolean hasHierarchy(Native self, int index) {
        Engine engine = get(self);
        synchronized (engine) {
            List<SampleBase.Item> items = engine.items(engine.list);
            return index >= 0 && index < items.size() && items.get(index).children != null;
        }
    }

    public static ArrayList getCurrentPath(Native self) {
        Engine engine = get(self);
        synchronized (engine) {
            return new ArrayList<>(engine.path);
        }
    }

    /** The current word's index in its own list. */
    public static int getCurrentGlobalIndex(Native self) {
        return get(self).wordIndex;
    }

    public static int getCurrentIndex(Native self) {
        return getCurrentWordSoundIndex(self);
    }

    public static int getCurrentWordSoundIndex(Native self) {
        SampleBase.Item item = get(self).word;
        return item == null ? -1 : item.sound;
    }

    public static int getCurrentWordPictureIndex(Native self) {
        SampleBase.Item item = get(self).word;
        return item == null ? -1 : item.picture;
    }

    /** The entry that a link of the article gives: its index when the list holds it, else -1. */
    public static int getIdByLink(Native self, int listIndex, int index, int type) {
        Engine engine = get(self);
        return listIndex >= 0 && listIndex < engine.searchList() && index >= 0
                && index < engine.base.lists.get(listIndex).items.size() ? index : -1;
    }

    public static int getDictionaryMajorVersion(Native self) {
        return get(self).base.major;
    }

    public static int getDictionaryMinorVersion(Native self) {
        return get(self).base.minor;
    }

    public static ArrayList getStyleInfo(Native self) {
        ArrayList<SldStyleInfo> styles = new ArrayList<>();
        for (int[] style : get(self).base.styles) {
            SldStyleInfo info = new SldStyleInfo();
            info.setVisible(true);
            info.setBold(style[0]);
            info.setItalic(style[1]);
            info.setUnderline(style[2]);
            info.setColor(style[3]);
            info.setColorAlpha(255);
            info.setBackgroundColor(style[4]);
            info.setBackgroundColorAlpha(style[4] == -1 ? 0 : 255);
            info.setTextSize(style[5]);
            info.setLanguage(style[6]);
            styles.add(info);
        }
        return styles;
    }

    public static void setRegistrationMode(Native self, int mode) {
        get(self).mode = mode;
    }

    public static int getRegistrationMode(Native self) {
        return get(self).mode;
    }

    /**
     * Builds the article of the entry at the index of the current list: flag 0, its blocks, flag
     * 65535. An entry of the full version only gives buildWrong() in place of its blocks unless
     * the mode is regSuper. -1 when the index holds no article.
     */
    public static int translateWord(Native self, int index) {
        Engine engine = get(self);
        synchronized (engine) {
            SampleBase.Item item = engine.select(index);
            if (item == null || item.article == null) {
                return -1;
            }
            int source = engine.list == engine.searchList() ? engine.results.get(index).list : engine.list;
            self.flagTranslation(0);
            if (item.fullOnly && engine.mode != MODE_SUPER) {
                self.buildWrong();
            } else {
                new ArticleWriter(self, engine.base, source).write(item);
            }
            self.flagTranslation(65535);
            return 0;
        }
    }

    public static byte[] getWordPicture(Native self, int index, int size) {
        SampleBase base = get(self).base;
        return base.file(base.pictures, index);
    }

    public static int getSoundIndexByText(Native self, String text) {
        Engine engine = get(self);
        synchronized (engine) {
            List<SampleBase.Item> items = engine.items(engine.list);
            int index = findWord(items, text);
            return index < 0 ? -1 : items.get(index).sound;
        }
    }

    /**
     * Plays a sound of the base: its samples go to buildSound(data, rate, 2), 16-bit mono PCM.
     * 0 when it did, -1 when there is no such sound.
     */
    public static int playSoundByIndex(Native self, int index, int mediaType, int soundType, int path) {
        SampleBase base = get(self).base;
        byte[] wave = base.file(base.sounds, index);
        if (wave == null) {
            return -1;
        }
        ByteBuffer bytes = ByteBuffer.wrap(wave).order(ByteOrder.LITTLE_ENDIAN);
        int rate = 0;
        for (int at = 12; at + 8 <= wave.length; at += 8 + bytes.getInt(at + 4) + (bytes.getInt(at + 4) & 1)) {
            String chunk = new String(wave, at, 4, java.nio.charset.StandardCharsets.US_ASCII);
            if (chunk.equals("fmt ")) {
                rate = bytes.getInt(at + 12);
            } else if (chunk.equals("data")) {
                self.buildSound(Arrays.copyOfRange(wave, at + 8, Math.min(wave.length, at + 8 + bytes.getInt(at + 4))),
                        rate, 2);
                return 0;
            }
        }
        return -1;
    }

    /** A query that already holds wildcards is kept; for any other the caller builds its own. */
    public static String prepareQueryForWildCardSearch(Native self, String text, int listIndex, Object morphology) {
        return text != null && (text.contains("*") || text.contains("?")) ? text.trim() : null;
    }

    /** Headwords that match the pattern, where * stands for any letters and ? for one. */
    public static int doWildCardSearch(Native self, String query, int max) {
        StringBuilder regex = new StringBuilder();
        for (char c : SampleBase.fold(query).toCharArray()) {
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        Pattern pattern = Pattern.compile(regex.toString());
        return get(self).search(self, max, item -> pattern.matcher(SampleBase.fold(item.text)).matches() ? 0 : -1);
    }

    /**
     * Headwords within the given number of edits (inserted, deleted or changed letters) of the
     * text, or a third of its length when that number is 0, nearest first.
     */
    public static int doFuzzySearch(Native self, String text, int max, int edits) {
        String folded = SampleBase.fold(text);
        int limit = edits > 0 ? edits : Math.max(1, folded.length() / 3);
        return get(self).search(self, max, item -> {
            int distance = distance(folded, SampleBase.fold(item.text), false);
            return distance <= limit ? distance : -1;
        });
    }

    /**
     * Spelling suggestions: headwords one edit away from a text of up to four letters, two from a
     * longer one, where swapping two neighbouring letters counts as one edit; nearest first.
     */
    public static int doSpellingSearch(Native self, String text) {
        String folded = SampleBase.fold(text);
        int limit = folded.length() <= 4 ? 1 : 2;
        return get(self).search(self, Integer.MAX_VALUE, item -> {
            int distance = distance(folded, SampleBase.fold(item.text), true);
            return distance <= limit ? distance : -1;
        });
    }

    /** Headwords made of the same letters as the text. */
    public static int doAnagramSearch(Native self, String text) {
        String letters = letters(text);
        return get(self).search(self, Integer.MAX_VALUE, item -> letters.equals(letters(item.text)) ? 0 : -1);
    }

    private static String letters(String text) {
        char[] letters = SampleBase.fold(text).replaceAll("[^\\p{L}]", "").toCharArray();
        Arrays.sort(letters);
        return new String(letters);
    }

    /** Entries whose article holds every word of the query. */
    public static int doFullTextSearch(Native self, String query, int max) {
        List<String> words = new ArrayList<>();
        for (String word : SampleBase.fold(query).split("[^\\p{L}\\p{Nd}]+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return get(self).search(self, max, item -> !words.isEmpty() && SampleBase.articleWords(item).containsAll(words) ? 0 : -1);
    }

    /**
     * Ranks the items of the current list (of the last search's list when the search list is
     * current); a rank below 0 leaves an item out. The results become the search list, each one
     * reported through doUpdateSearch, then -2 for the end. Returns their number.
     */
    private int search(Native self, int max, ToIntFunction<SampleBase.Item> rank) {
        List<Row> found = new ArrayList<>();
        synchronized (this) {
            cancelled = false;
            int source = list == searchList() ? resultList : list;
            List<SampleBase.Item> items = items(source);
            for (int i = 0; i < items.size() && !cancelled; i++) {
                int value = rank.applyAsInt(items.get(i));
                if (value >= 0) {
                    found.add(new Row(source, i, items.get(i), value));
                }
            }
            found.sort(Comparator.comparingInt(row -> row.rank));
            results = new ArrayList<>(found.subList(0, Math.min(max, found.size())));
            resultList = source;
            for (int i = 1; i <= results.size(); i++) {
                self.doUpdateSearch(i, 0);
            }
            self.doUpdateSearch(-2, 0);
            return results.size();
        }
    }

    private static int distance(String a, String b, boolean swaps) {
        int[][] d = new int[a.length() + 1][b.length() + 1];
        for (int i = 0; i <= a.length(); i++) {
            for (int j = 0; j <= b.length(); j++) {
                if (i == 0 || j == 0) {
                    d[i][j] = i + j;
                    continue;
                }
                d[i][j] = Math.min(Math.min(d[i - 1][j], d[i][j - 1]) + 1,
                        d[i - 1][j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
                if (swaps && i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1)) {
                    d[i][j] = Math.min(d[i][j], d[i - 2][j - 2] + 1);
                }
            }
        }
        return d[a.length()][b.length()];
    }

    public static void resetSearch(Native self) {
        Engine engine = get(self);
        synchronized (engine) {
            engine.results = new ArrayList<>();
            if (engine.list == engine.searchList()) {
                engine.list = engine.resultList;
                engine.word = null;
            }
        }
    }

    public static void cancelSearch(Native self) {
        cancelled = true;
    }

    /** The list of the entry at a row of the search list. */
    public static int getRealListIndex(Native self, int row) {
        Engine engine = get(self);
        synchronized (engine) {
            return row >= 0 && row < engine.results.size() ? engine.results.get(row).list : -1;
        }
    }

    /** The index in its own list of the entry at a row of the search list. */
    public static int getRealGlobalIndex(Native self, int row) {
        Engine engine = get(self);
        synchronized (engine) {
            return row >= 0 && row < engine.results.size() ? engine.results.get(row).index : -1;
        }
    }
}
