/*
 * Rebuilds the owning provider's translator when the download-complete broadcast arrives, so later
 * card queries use a translator created after the download; other actions are ignored.
 */
package com.evrivo.noreg.english_turkish.deluxe.flash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrivo.translation.StandAloneTranslator;
import com.evrivo.translation.builder.SpannableBuilder;

final class DownloadReceiver extends BroadcastReceiver {

    final FlashCardContentProvider provider;

    DownloadReceiver(FlashCardContentProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.evrivo.noreg.english_turkish.deluxe.ACTION_DOWNLOAD_COMPLETE")) {
            // The builder is given the new translator's dictionary right after construction, the
            // same two steps the provider performs in onCreate and query.
            provider.translator = new StandAloneTranslator(provider.context, new SpannableBuilder());
            ((SpannableBuilder)provider.translator.getBuilder()).setDictionary(provider.translator.getDictionary());
        }
    }
}
