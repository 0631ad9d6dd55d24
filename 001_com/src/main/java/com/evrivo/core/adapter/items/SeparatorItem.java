/*
 * Non-clickable section header row. It inflates info_item_separator and puts the given text into
 * its title view.
 */
package com.evrivo.core.adapter.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrivo.noreg.english_turkish.deluxe.R;

public class SeparatorItem extends InfoItemAbstract
{
    private final String text;

    public SeparatorItem(Context context, String text)
    {
        super(context);
        this.text = text;
    }

    @Override
    public final View createView()
    {
        return LayoutInflater.from(getContext()).inflate(R.layout.info_item_separator, null);
    }

    @Override
    public final void bindView(View view)
    {
        // No holder is stored in the tag, so the title view is looked up on each bind.
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(text);
    }

    @Override
    public final void onClick()
    {
        /**
         * do nothing
         */
    }
}
