/*
 * Lists InfoItemAbstract items, each of which creates and binds its own row view. The constructor
 * numbers item classes in first-seen order and records each position's number, so items of one
 * class share a view type and a recycled view goes only to an item of the same class.
 */
package com.evrivo.core.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evrivo.core.adapter.items.InfoItemAbstract;

import java.util.HashMap;
import java.util.List;

public class InfoAdapter extends BaseAdapter {
	private List items;
	private HashMap viewTypes = new HashMap();
	private HashMap classTypes = new HashMap();
	
	public InfoAdapter(List items) {
		this.items = items;
		
		int typeCount = 0;
		int count = 0;
		
		for (Object object : items) {
			InfoItemAbstract itemAbstract = (InfoItemAbstract)object;
			if (!classTypes.containsKey(itemAbstract.getClass())) {
				// For example, classes A, B, A give types 0, 1, 0 and a view type count of 2.
				classTypes.put(itemAbstract.getClass(), typeCount++);
			}
			
			viewTypes.put(count++, classTypes.get(itemAbstract.getClass()));
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return (Integer)viewTypes.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InfoItemAbstract item = (InfoItemAbstract)getItem(position);
		
		View view = convertView;
		
		if(view == null) {
			// A view is created only when none is recycled, and bindView then fills new and reused
			// views alike.
			view = item.createView();
		}
		
		item.bindView(view);
		
		return view;
	}
	
	@Override
	public int getViewTypeCount() {
		// An empty list still gives 1 view type, the least that a list view takes.
		return Math.max(classTypes.size(), 1);
	}

}
