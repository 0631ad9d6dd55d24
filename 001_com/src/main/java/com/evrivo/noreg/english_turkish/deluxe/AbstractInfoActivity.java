/*
 * Base for info screens built on the catalog layout: onCreate sets the layout, takes the launcher
 * from the application and registers the activity as its list's item click listener, while the
 * click handler does nothing unless a subclass overrides it.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrivo.core.Launcher;

public abstract class AbstractInfoActivity extends ThemeActivity
        implements
        AdapterView.OnItemClickListener{
    protected Launcher launcher;
    protected ListView listView;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.catalog_activity);

        this.launcher = ((LaunchApplication)getApplicationContext()).getLauncher();

        this.listView = (ListView)findViewById(2131558572);

        this.listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long l) {

    }
}
