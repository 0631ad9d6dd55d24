/*
 * Shows a label supplied by the caller as a list row. When the row is clicked and the launcher
 * reports registration, it opens the additional translation at this row's position, in the
 * dictionary given by the first entry of the dictionary manager's additional-info list.
 */
package com.evrivo.core.adapter.items;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrivo.core.Launcher;
import com.evrivo.core.Utils;

public class AdditionalInfoItem extends InfoItemAbstract
{
    private final String text;
    final Activity activity;
    private final int position;
    private final Launcher launcher;

    public AdditionalInfoItem(
            Activity activity,
            int position,
            String text,
            Launcher launcher
    )
    {
        super(activity);
        this.activity = activity;
        this.position = position;
        this.launcher = launcher;
        this.text = text;
    }

    @Override
    public final View createView()
    {
        final View view = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, null);
        // Caches the text1 TextView in the view's tag, so bindView reads it back without searching
        // on every rebind.
        view.setTag((TextView) view.findViewById(android.R.id.text1));
        return view;
    }

    @Override
    public final void bindView(View view)
    {
        TextView textView = (TextView) view.getTag();
        textView.setText(text);
    }

    @Override
    public final void onClick()
    {
        // When the launcher is not registered, a click does nothing.
        if (launcher.isRegistered())
        {
            // Only the first element is used, and it is unboxed as the dictionary id, so the list
            // must be non-empty and hold Integers.
            int dictionaryId = (Integer) launcher.getDictManager().getAdditionalInfoLists().get(0);
            Utils.startAdditionalTranslate(activity, dictionaryId, position);
        }
    }
}
