package com.evrivo.quickaction;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.evrivo.core.search.SearchQueryAbstract$QuickType;

/**
 * One entry of a quick-action popup. Any of icon, text and listener may stay null; QuickAction
 * hides the missing icon or title and leaves the row without a click handler.
 */
public class ActionItem {

	private Drawable icon;
	private Drawable pressedIcon;
	private String text;
	private View.OnClickListener listener;

	private SearchQueryAbstract$QuickType type;

	public ActionItem() {}
	
	/**
	 * @return Action item icon
	 */
	public final Drawable getNormalIcon() { 
		return icon; 
	}
	
	/**
	 * Kept alongside the normal icon; the popup itself only draws the normal one.
	 */
	public final Drawable getPressedIcon() { 
		return pressedIcon; 
	}
	
	/**
	 * Set icon
	 * @param icon {@link Drawable} action icon
	 */
	public final void setNormalIcon(Drawable icon) { 
		this.icon = icon;
	}
	
	/**
	 * Set pressed icon
	 * @param icon {@link Drawable} action icon
	 */
	public final void setPressedIcon(Drawable icon) { 
		this.pressedIcon = icon;
	}
	
	/**
	 * @return Action item title
	 */
	public final String getText() { 
		return text; 
	}
	
	/**
	 * @return On click listener {@link View.OnClickListener}
	 */
	public final View.OnClickListener getListener() { 
		return listener; 
	}
	
	/**
	 * Set on click listener
	 * @param listener on click listener {@link View.OnClickListener}
	 */
	public final void setListener(View.OnClickListener listener) { 
		this.listener = listener;
	}
	
	/**
	 * Set action title
	 * @param text action text
	 */
	public final void setText(String text) { 
		this.text = text;
	}

	/**
	 * The type is the key SearchItemClickListener uses to find the search item that handles a
	 * click.
	 */
	public final SearchQueryAbstract$QuickType getType() {
		return type;
	}
	
	public final void setType(SearchQueryAbstract$QuickType type) {
		this.type = type;
	}
	
}
