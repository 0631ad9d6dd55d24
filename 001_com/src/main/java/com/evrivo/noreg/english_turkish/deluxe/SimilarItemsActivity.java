/*
 * Shows the words similar to the one passed in the "str" extra, listing the "words" extra under a
 * header together with the active dictionary's name. The activity finishes without showing
 * anything when the launcher is unregistered or either extra is missing. Taps on list items go to
 * SimilarItemClickListener.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.Launcher;
import com.evrivo.core.Utils;

import java.util.ArrayList;

public class SimilarItemsActivity extends ThemeActivity {

    private String word;
    private ArrayList wordList;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Launcher launcher = ((LaunchApplication)getApplicationContext()).getLauncher(this);
        if (!launcher.isRegistered())
        {
            finish();
            return;
        }

        word = getIntent().getStringExtra("str");
        wordList = getIntent().getStringArrayListExtra("words");

        // Both extras are required. An empty list still opens the screen, just with no rows.
        if (word == null || wordList == null)
        {
            finish();
            return;
        }

        setContentView(R.layout.s3ds_similar_words);
        TextView textView = (TextView)findViewById(R.id.Current_Dictionary_Name);
        
        Dictionary dictionary = launcher.getActiveDictionary();
        Utils.setDictionaryName(textView, dictionary, this);

        textView = (TextView)findViewById(R.id.s3ds_translated_word);
        String name = getString(R.string.lbl_similar_words_header_translate, word); 
        textView.setText(name);
        listView = (ListView)findViewById(android.R.id.list);

        // Each entry is bound by its toString into the word_item text view of the word row layout.
        ListAdapter adapter = new ArrayAdapter(this, R.layout.word, R.id.word_item, wordList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new SimilarItemClickListener(this));
    }
}
