/*
 * Keeps the title, subtitle and star views of one HistoryAdp row, plus its owning adapter, so
 * getView can reuse them from the view tag.
 */
package com.evrivo.core.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class HistoryViewHolder {
	final HistoryAdp owner;
	TextView titleView;
	TextView subtitleView;
	ImageView iconView;

	public HistoryViewHolder(HistoryAdp owner, TextView titleView, TextView subtitleView, ImageView iconView) {
		super();
		this.owner = owner;
		this.titleView = titleView;
		this.subtitleView = subtitleView;
		this.iconView = iconView;
	}

}
