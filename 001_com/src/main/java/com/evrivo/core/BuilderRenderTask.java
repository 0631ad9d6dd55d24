package com.evrivo.core;

import android.os.AsyncTask;

import com.evrivo.noreg.english_turkish.deluxe.TranslateProgressActivity;
import com.evrivo.translation.builder.BaseBuilder;

/**
 * Formats the blocks that the builder collected for an entry off the main thread, then shows the
 * page on the translation screen and ends its progress.
 */
final class BuilderRenderTask extends AsyncTask<BaseBuilder, Void, BaseBuilder> {
    final Launcher launcher;

    BuilderRenderTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    protected final BaseBuilder doInBackground(BaseBuilder... builders) {
        // Only the first builder is used; formatting runs on the background thread.
        builders[0].format();
        return builders[0];
    }

    @Override
    protected final void onPostExecute(BaseBuilder builder) {
        TranslateProgressActivity activity = launcher.getTranslateActivity();
        // The screen may be gone by now. Then the page is dropped and progress is not stopped
        // here.
        if (activity != null && !activity.isFinishing()) {
            activity.searchText(builder.getHtml());
            activity.stopProgress();
        }
    }
}
