/*
 * Base for the type-keyed item sets behind a quick-action popup. A subclass's setupItems fills an
 * insertion-ordered map through putItem, and getItem looks items up by type. getEnabledTypes
 * returns, in insertion order, the keys whose item reports isAvailable. The listener must be set
 * before setupItems so subclasses can hand it to their items.
 */
package com.evrivo.quickaction;

import android.app.Activity;

import com.evrivo.core.search.SearchQueryAbstract$QuickType;
import com.evrivo.quickaction.items.ISearchItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class QuickItemsContainer {
	
	private SearchQueryAbstract$QuickType[] types;
	private Map items;
	
	private OnQuickListener quickListener;
	protected Activity activity;
	
	public QuickItemsContainer(Activity activity, SearchQueryAbstract$QuickType[] types) {
		this(types);
		this.activity = activity;
	}
	
	/**
	 * This constructor leaves activity null, so a subclass using it must not read activity.
	 */
	public QuickItemsContainer(SearchQueryAbstract$QuickType[] types) {
		this.types = types;
		items = new LinkedHashMap(3);
	}
	
	public abstract void setupItems();
	
	protected final void putItem(SearchQueryAbstract$QuickType type, ISearchItem item) {
		// Putting a type again replaces its item but keeps its original position in the map.
		items.put(type, item);
	}
	
	public final ISearchItem getItem(SearchQueryAbstract$QuickType type) {
		// Returns null for a type that was never put.
		return (ISearchItem) items.get(type);
	}
	
	public final void setQuickListener(OnQuickListener listener) {
		this.quickListener = listener;
	}
	
	public final OnQuickListener getQuickListener() {
		return quickListener;
	}
	
	public abstract SearchQueryAbstract$QuickType getAllType();
	
	public final SearchQueryAbstract$QuickType[] getTypes() {
		return types;
	}
	
	public final ArrayList getEnabledTypes() {
		ArrayList ret = new ArrayList(3);
		Set keys = items.keySet();
		for (Iterator iter = keys.iterator(); iter.hasNext();) {
			SearchQueryAbstract$QuickType type = (SearchQueryAbstract$QuickType) iter.next();
			ISearchItem item = (ISearchItem) items.get(type);
			if (item.isAvailable())
				ret.add(type);
		}
		return ret;
	}
	
}
