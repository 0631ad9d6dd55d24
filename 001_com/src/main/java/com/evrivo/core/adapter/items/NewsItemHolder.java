/*
 * View holder kept in a news row's tag, so binding reaches the title (text1) and count views
 * without searching again.
 */
package com.evrivo.core.adapter.items;

import android.view.View;
import android.widget.TextView;

import com.evrivo.noreg.english_turkish.deluxe.R;

final class NewsItemHolder
{
    final NewsItem owner;

    public final TextView title;
    public final TextView count;

    NewsItemHolder(
            NewsItem owner,
            View view)
    {
        this.owner = owner;

        this.title = (TextView) view.findViewById(android.R.id.text1);
        this.count = (TextView) view.findViewById(R.id.count);
    }
}
