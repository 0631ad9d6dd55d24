/*
 * Base for info-list rows. It keeps the given Context and declares the inflate, bind and click
 * hooks that an adapter calls.
 */
package com.evrivo.core.adapter.items;

import android.content.Context;
import android.view.View;

public abstract class InfoItemAbstract
{
    private Context context;

    protected final Context getContext()
    {
        return context;
    }

    public InfoItemAbstract(Context context)
    {
        this.context = context;
    }

    public abstract View createView();

    public abstract void bindView(View view);

    public abstract void onClick();
}
