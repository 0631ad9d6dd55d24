/*
 * Loads the news list off the UI thread and then shows it in the NewsActivity. When the Boolean
 * argument is false, storage is reloaded in the background and a new adapter is built from a news
 * query in the activity's language. When it is true, the activity's current adapter is set again.
 * The progress view is shown in onPreExecute and hidden in onPostExecute. Afterwards, any group
 * whose id matches the intent's news_id extra is expanded and selected.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.os.AsyncTask;
import android.view.View;

import java.io.IOException;

/**
 * Таск в отдельном потоке для загрузки новостей.
 */
final class NewsLoadTask extends AsyncTask<Boolean, Object, Boolean> {
    /**
     * ссылка на Acitivity.
     */
    final NewsActivity activity;

    NewsLoadTask(NewsActivity activityParam) {
        this.activity = activityParam;
    }

    /**
     * Only the first parameter is read. A reload failure is logged and does not stop the task, so
     * the list is still built from whatever the storage then holds.
     */
    private Boolean initNewsData(Boolean... params) {
        // Done in background.
        // Перезагрузка новости, если требуется.
        if (!params[0]) {
            try {
                activity.newsStorage.reload();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The flag is passed on unchanged to onPostExecute, where it decides whether a new adapter
        // is built.
        return params[0];
    }

    @Override
    protected Boolean doInBackground(Boolean[] params) {
        return initNewsData(params);
    }

    @Override
    protected void onPostExecute(Boolean params) {
        super.onPostExecute(params);
        activity.findViewById(R.id.loading_progress).setVisibility(View.GONE);
        if (!params) {
            // The old adapter's cursor is closed before the adapter is replaced, so only the new
            // query's cursor stays open.
            if (activity.adapter != null) {
                activity.adapter.getCursor().close();
            }
            activity.adapter = new NewsActivity.NewsExpandableAdapter(activity, activity.newsStorage.queryNews(activity.locale.getLanguage()));
        }
        activity.setListAdapter(activity.adapter);

        // Раскрыть новость, переданную в news_id
        int newsId = activity.getIntent().getIntExtra("news_id", -1);
        if (newsId != -1) {
            final int n = activity.adapter.getGroupCount();
            for (int i = 0; i < n; i++) {
                // Compares group ids, not positions, with the requested news id; every matching
                // group is expanded and selected.
                if (activity.adapter.getGroupId(i) == newsId) {
                    activity.getExpandableListView().expandGroup(i);
                    // Нужно в UI потоке, так как onPostExecute находится в UI потоке тоже, то можно использовать напрямую
                    activity.getExpandableListView().setSelection(i);
                }
            }
        }
        // The extra is removed so a later run of the task does not expand the same news item
        // again.
        activity.getIntent().removeExtra("news_id");
    }

    @Override
    protected void onPreExecute() {
        activity.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
    }
}
