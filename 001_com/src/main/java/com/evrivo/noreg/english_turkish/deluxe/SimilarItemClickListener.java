/*
 * Opens the dictionary at the similar word that was tapped. The list item at the clicked position
 * must be a String, and -1 is passed as the dictionary id.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.view.View;
import android.widget.AdapterView;

import com.evrivo.core.Utils;

/**
 * Обработчик нажатия на похожее слово.
 */
final class SimilarItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * ссылка на активити.
     */
    final SimilarItemsActivity activity;

    SimilarItemClickListener(SimilarItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Utils.startDictionary(activity, (String) activity.listView.getItemAtPosition(position), -1);
    }
}
