package com.evrivo.noreg.english_turkish.deluxe;

import android.graphics.drawable.BitmapDrawable;

import com.evrivo.core.Dictionary;
import com.evrivo.core.Launcher;
import com.evrivo.core.search.SearchQueryAbstract;
import com.evrivo.core.search.SearchQueryAbstract$QuickType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The searches of the dictionary that the start builds (StartThread's DictManager) on
 * the sample base, run by the launcher as the search screen asks for them.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionarySearchTest {

    /** A search of list 0, English-Turkish, that keeps the number of results it is told. */
    private static final class Query extends SearchQueryAbstract {
        /**
         * -100 marks that no count has come yet, and search waits while it stays. Zero can't serve
         * as the mark, since a search that finds nothing, as "zzz" below, reports 0.
         */
        int count = -100;

        Query(String text, SearchQueryAbstract$QuickType type) {
            // The 0 passed on is the list number, list 0.
            super(text, type, 0);
        }

        @Override
        public void setResultCount(int count) {
            this.count = count;
        }
    }

    /** The headwords that the search finds, in the order of its results list. */
    private static List<String> search(Launcher launcher, String text, SearchQueryAbstract$QuickType type)
            throws Exception {
        Query query = new Query(text, type);
        launcher.startSearch(query);
        // Waits at most 50 x 100 ms, 5 seconds. If no count comes, count stays -100, the loop
        // below runs no times and the list is empty, the same as a search with no results.
        for (int i = 0; i < 50 && query.count == -100; i++) {
            SampleBases.settle(100);
        }
        Dictionary dictionary = launcher.getDictManager().getMainDictionary();
        // The results are read from the list that getSearchListIndex names, so it is selected
        // before the lookups.
        dictionary.selectList(dictionary.getSearchListIndex());
        List<String> words = new ArrayList<String>();
        for (int i = 0; i < query.count; i++) {
            words.add(dictionary.lookupWord(null, i, false).getWord());
        }
        return words;
    }

    @Test
    public void eachSearchModeFindsWhatTheBaseHolds() throws Exception {
        LaunchApplication app = (LaunchApplication) RuntimeEnvironment.getApplication();
        SampleBases.install(app);
        Launcher launcher = app.getLauncher();
        // The launch runs the start, which builds the DictManager that the searches use.
        MainTabsTest.launch();

        assertEquals(Arrays.asList("tie"), search(launcher, "t?e", SearchQueryAbstract$QuickType.WILL_CARD));
        // Plain text is looked for anywhere in the headword.
        assertEquals(Arrays.asList("bread", "eat", "read", "tea", "year"), search(launcher, "ea", SearchQueryAbstract$QuickType.WILL_CARD));
        assertEquals(Arrays.asList("house"), search(launcher, "hous", SearchQueryAbstract$QuickType.FUZZY));
        assertEquals(Arrays.asList("apple"), search(launcher, "aple", SearchQueryAbstract$QuickType.FUZZY));
        assertEquals(Arrays.asList("receive"), search(launcher, "recieve", SearchQueryAbstract$QuickType.SPELLING));
        assertEquals(Arrays.asList("listen", "silent"), search(launcher, "silent", SearchQueryAbstract$QuickType.ANAGRAM));
        assertEquals(Arrays.asList("book", "read"), search(launcher, "kitap", SearchQueryAbstract$QuickType.FULL_TEXT));
        // Full text needs every word of the query in the article.
        assertEquals(Arrays.asList("read"), search(launcher, " kitap  past ", SearchQueryAbstract$QuickType.FULL_TEXT));
        assertEquals(Arrays.asList(), search(launcher, "zzz", SearchQueryAbstract$QuickType.ANAGRAM));
    }

    @Test
    // The picture is scaled as the device scales it.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureAsLargeAsTheIconGivesAnIconThatCanBeDrawn() throws Exception {
        LaunchApplication app = (LaunchApplication) RuntimeEnvironment.getApplication();
        SampleBases.install(app);
        MainTabsTest.launch();
        // Picture 0, the apple, is 48 x 48, the size of an app icon at this density.
        BitmapDrawable icon = app.getLauncher().getDictManager().getMainDictionary().getIcon(0);
        assertEquals(48, icon.getBitmap().getWidth());
        assertFalse(icon.getBitmap().isRecycled());
    }
}
