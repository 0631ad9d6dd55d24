/*
 * Browses a dictionary's hierarchical catalog of lists and words, or shows an info menu of about,
 * news, contact and extra items when started without a list id. A NavigationState holds the path
 * of positions: openPath builds it from an intent or result path, item clicks push positions or
 * open translations, Back pops them, and refreshCatalog redraws after each change. refreshCatalog
 * walks the path on a search dictionary to collect the header names, then restores it on the
 * active dictionary for the word list adapter. onResume refreshes unless a result has just cleared
 * refreshOnResume.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.Launcher;
import com.evrivo.core.NavigationState;
import com.evrivo.core.Utils;
import com.evrivo.core.adapter.CatalogAdapter;
import com.evrivo.core.adapter.InfoAdapter;
import com.evrivo.core.adapter.items.AboutItem;
import com.evrivo.core.adapter.items.ContactSupport;
import com.evrivo.core.adapter.items.InfoItemAbstract;
import com.evrivo.core.adapter.items.NewsItem;
import com.evrivo.settings.PreferencesKeys;

import java.util.ArrayList;
import java.util.List;

public class CatalogActivity extends ThemeActivity
        implements
        AdapterView.OnItemClickListener {
    private Launcher launcher;

    private NavigationState navigation;

    private final Handler handler = new Handler();

    private TextView pathView;
    ListView wordList;
    private ListView infoList;

    private String title;

    /**
     * Cleared by result code 3 when the path is unchanged, so the next onResume skips one refresh
     * and sets the flag back to true.
     */
    private boolean refreshOnResume;
    private com.evrivo.core.WordItem selectedWord;
    /**
     * -1 from the intent means no list, and hasListId then selects the info menu instead of the
     * catalog.
     */
    private int listId;
    private boolean hasListId;

    private void showInfoList(){
        infoList.setVisibility(View.VISIBLE);

        List<InfoItemAbstract> infoItemAbstractList = new ArrayList<InfoItemAbstract>();

        infoItemAbstractList.add(new AboutItem(this));

        final SharedPreferences prefs = PreferencesKeys.getDefaultPreferences(this);
        // The news item is shown when the preference has never been set.
        boolean clickAgreed = prefs.getBoolean("key_ads_agree", true);
        if( clickAgreed )
            infoItemAbstractList.add(new NewsItem(this));

        // The contact item is added only when some installed activity handles ACTION_SEND with
        // type message/rfc822, the type used for email.
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");

        final List emailList = getPackageManager().queryIntentActivities(intent, 0);
        boolean emailClientEnabled = !(emailList.isEmpty());

        if (emailClientEnabled)
            infoItemAbstractList.add(new ContactSupport(this, this.getString(R.string.contact_support_title), launcher.getActiveDictionary()));
        InfoMainActivity.addAdditionalInfo(this, launcher, infoItemAbstractList);

        InfoAdapter infoAdapter = new InfoAdapter(infoItemAbstractList);

        infoList.setAdapter(infoAdapter);

        // With a list id, the header shows word 1 of that list, read through a newly made
        // dictionary rather than the active one; without one the header is hidden.
        if (this.hasListId) {
            final Dictionary dict = launcher.newDictionary();
            dict.selectList(listId);

            final String pathName = dict.getCurrentListInfo().getWord(1, Utils.getDefaultLanguageId(this));
            pathView.setText(pathName);
        } else {
            pathView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds navigation from the given positions, or starts it empty when path is null. The
     * active dictionary is selected and the path restored against it only when there is a list id.
     */
    private void openPath(ArrayList<Integer> path, int listId) {
        if (path != null) {
            navigation = new NavigationState(path);
        } else {
            navigation = new NavigationState();
        }

        if (hasListId) {
            Dictionary currentDict = launcher.getActiveDictionary();
            currentDict.selectList(listId);
            navigation.setDictionary(currentDict);
            navigation.restoreCatalogPath();
        }
    }

    private void refreshCatalog() {
        if (!hasListId) {
            showInfoList();
            return;
        }

        navigation.prepare();

        Dictionary currentDict = launcher.getActiveDictionary();

        // The search dictionary is set to the active dictionary's current list, and the path is
        // walked on it to collect the names.
        Dictionary dict = launcher.getDictManager().getSearchDictionary();
        dict.selectList(currentDict.getCurrentListIndex());

        navigation.setDictionary(dict);
        navigation.restoreCatalogPath();

        ArrayList pathNames = navigation.collectWords();
        int len = pathNames.size();
        StringBuilder buf = new StringBuilder();
        // Names are joined with arrows, so ["Food", "Fruit"] gives "Food → Fruit"; an empty result
        // means the root, where the info list is shown instead of a header.
        for (int i = 0; i < len; i++) {
            buf.append((String) pathNames.get(i));
            if (i < len - 1)
                buf.append(" \u2192 ");
        }

        if (!TextUtils.isEmpty(buf)) {
            infoList.setVisibility(View.GONE);
            pathView.setText(buf.toString());
        } else {
            showInfoList();
        }

        // The path is restored on the active dictionary after the search pass so the adapter below
        // shows the current level.
        navigation.setDictionary(currentDict);
        navigation.restoreCatalogPath();

        // The first refresh creates the adapter pending at the active dictionary's current list
        // index; later refreshes reuse it, set the pending position to listId and notify it.
        BaseAdapter adapter = (BaseAdapter)wordList.getAdapter();
        if (adapter == null) {
            Dictionary activeDictionary = launcher.getActiveDictionary();
            CatalogAdapter catalogAdapter = new CatalogAdapter(this, activeDictionary);
            catalogAdapter.setPendingPosition(activeDictionary.getCurrentListIndex());
            wordList.setAdapter(catalogAdapter);
        } else {
            ((CatalogAdapter)adapter).setPendingPosition(listId);
            ((CatalogAdapter)adapter).notifyDataSetChanged();
        }

        // Scrolls to the top after a 3 ms delay on the main handler, after the list has been given
        // its new data.
        handler.postDelayed(new CatalogScrollToTopRunnable(this), 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 201:
            switch (resultCode) {
            case 3:
                // For result 3 of request 201, the active dictionary's path is compared with the
                // navigation history minus its first entry. A difference reopens the path at the
                // current list; a match keeps the state and skips the next resume refresh. Size
                // plus containsAll ignores order.
                ArrayList dictNames = new ArrayList(launcher.getActiveDictionary().getCurrentPath());

                ArrayList navList = new ArrayList(navigation.getHistory());
                navList.remove(0);

                boolean sameDicts = navList.size() == dictNames.size() && navList.containsAll(dictNames);
                if (!sameDicts) {
                    openPath(dictNames, launcher.getActiveDictionary().getCurrentListIndex());
                } else {
                    refreshOnResume = false;
                }
                break;
            case 4:
                // Result 4 carries a new path and may carry a new list id; listId keeps its old
                // value when the extra is absent.
                if (data != null) {
                    ArrayList<Integer> path = data.getIntegerArrayListExtra("path");
                    listId = data.getIntExtra("listId", listId);
                    openPath(path, listId);
                }
                break;
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.catalog_activity);

        this.launcher = ((LaunchApplication)getApplicationContext()).getLauncher();
        // When the launcher is not registered the activity finishes and all view setup is skipped.
        if (!this.launcher.isRegistered())
            this.finish();
        else {
        this.wordList = (ListView)findViewById(R.id.wordlist_id);
        this.infoList = (ListView)findViewById(R.id.info_list_id);
        this.pathView = (TextView)findViewById(R.id.path_view);

        this.wordList.setOnItemClickListener(this);
        this.infoList.setOnItemClickListener(this);

        Intent intent = getIntent();
        this.title = intent.getStringExtra("title");
        // The title falls back to the catalog label when the extra is missing or empty.
        if(TextUtils.isEmpty(title))
            title = this.getString(R.string.catalog_label_text);
        if (this.title!=null)
            setHeaderTitle( title );

        this.refreshOnResume = true;
        this.listId = intent.getIntExtra("listId", -1);
        this.hasListId = listId != -1;
        openPath(intent.getIntegerArrayListExtra("path"), listId);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Adapter adapter = parent.getAdapter();
        if (adapter instanceof CatalogAdapter) {
            CatalogAdapter catalogAdapter = (CatalogAdapter)adapter;

            selectedWord = (com.evrivo.core.WordItem)catalogAdapter.getItem(position);

            // A position with no hierarchy below it is a leaf word and opens a translation; any
            // other position is pushed and the catalog is drawn one level deeper.
            if( !launcher.getActiveDictionary().hasHierarchy(position) )
            {
                selectedWord.prepareTranslation();
                Utils.startAdditionalTranslate(CatalogActivity.this, selectedWord);
            }
            else
            {
                navigation.push(position);
                refreshCatalog();
            }
        } else if (adapter instanceof InfoAdapter) {
            ((InfoItemAbstract)adapter.getItem(position)).onClick();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // At the root Back finishes the activity; otherwise it pops one level and redraws, and
            // the key is consumed in both cases.
            if (navigation.isAtStart()) {
                finish();
                return true;
            } else {
                navigation.back();
                refreshCatalog();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshOnResume) {
            // Reselects listId on the active dictionary so the refresh starts from this screen's
            // list.
            launcher.getActiveDictionary().selectList(listId);
            refreshCatalog();
        } else {
            refreshOnResume = true;
        }
    }
}
