/*
 * Generic row that shows a fixed label and starts an intent when clicked. Subclasses such as
 * ContactSupport provide the intent through setIntent from their constructors.
 */
package com.evrivo.core.adapter.items;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class SimpleInfoItem extends InfoItemAbstract
{
    private final String text;
    private Intent intent;

    public SimpleInfoItem(Context context, String label)
    {
        super(context);
        this.text = label;
    }

    @Override
    public final View createView()
    {
        return LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, null);
    }

    protected final void setIntent(Intent intent)
    {
        this.intent = intent;
    }

    @Override
    public final void bindView(View view)
    {
        ((TextView) view).setText(text);
    }

    @Override
    public final void onClick()
    {
        // Needs setIntent to have been called before the first click.
        getContext().startActivity(intent);
    }
}
