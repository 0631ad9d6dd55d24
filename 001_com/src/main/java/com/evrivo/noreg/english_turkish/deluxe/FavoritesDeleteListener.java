/*
 * Acts on the answer to a favorites delete prompt. The dialog is dismissed first, whatever was
 * pressed. On the positive button it either empties the whole list or marks one word deleted,
 * refreshing the screen where needed.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.DialogInterface;

import com.evrivo.core.WordItem;

final class FavoritesDeleteListener implements DialogInterface.OnClickListener {
    /**
     * True when the prompt was for clearing every favorite; wordItem is then not used.
     */
    final boolean deleteAll;
    final FavoritesActivity favoritesActivity;
    final WordItem wordItem;

    FavoritesDeleteListener(FavoritesActivity favoritesActivity, boolean deleteAll, WordItem wordItem) {
        this.favoritesActivity = favoritesActivity;
        this.deleteAll = deleteAll;
        this.wordItem = wordItem;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (which) {
            // Any other button only dismisses.
            case DialogInterface.BUTTON_POSITIVE:
                if (this.deleteAll) {
                    this.favoritesActivity.favorites.clear();
                    this.favoritesActivity.refreshList();
                    return;
                }
                this.favoritesActivity.favorites.markDeleted(this.wordItem);
                // After a single removal the list is refreshed only when count() has reached zero;
                // otherwise nothing more happens here.
                if (this.favoritesActivity.favorites.count() == 0) {
                    this.favoritesActivity.refreshList();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
