/*
 * Lists theme entries with the platform single-choice row layout, each row showing its item's
 * toString text. getView forces that text to black.
 */
package com.evrivo.settings;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

final class ThemeListAdapter extends ArrayAdapter
{
	final PreferenceThemeDialog dialog;
	
	public ThemeListAdapter(PreferenceThemeDialog dialog, Context context, List list)
	{
	    super(context, android.R.layout.simple_list_item_single_choice, list);
	    this.dialog = dialog;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
	    // The base adapter fills or recycles the row, so the color is set on every call, including
	    // for reused views.
	    View view = super.getView(position, convertView, parent);
	    ((TextView)view.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
	    return view;
	}
}
