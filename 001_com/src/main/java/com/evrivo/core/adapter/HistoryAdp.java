/*
 * Standalone BaseAdapter for history rows. getView inflates a row once, keeps its three views in a
 * HistoryViewHolder stored as the view tag, and on each call writes the word with the user's text
 * size and typeface. A starred item shows the star icon, while any other item shows a subtitle
 * naming its list type. For dictionary lists the subtitle also carries the label for the default
 * language, so the item's list is selected in the shared dictionary first.
 */
package com.evrivo.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivo.core.ClientState;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Utils;
import com.evrivo.core.WordItem;
import com.evrivo.core.collections.PersistentHistory;
import com.evrivo.noreg.english_turkish.deluxe.R;

public class HistoryAdp extends BaseAdapter {
	private Dictionary dictionary;
	private PersistentHistory history;
	protected LayoutInflater inflater;
	private Context context;

	@Override
	public int getCount() {
		return history.count();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryViewHolder holder = null;

		WordItem item = (WordItem) getItem(position);

		if (convertView == null) {
			final View view = inflater.inflate(2130903120, null);
			holder = new HistoryViewHolder(this, (TextView) view.findViewById(android.R.id.text1),
					(TextView) view.findViewById(android.R.id.text2), (ImageView) view.findViewById(R.id.star));
			view.setTag(holder);
			convertView = view;
		} else {
			holder = (HistoryViewHolder) convertView.getTag();
		}

		String text = item.getWord();
		holder.titleView.setText(text);
		holder.titleView.setTextSize(ClientState.getTextSize());
		holder.titleView.setTypeface(Utils.getTypeface(context));

		if (!item.isStarred()) {
			StringBuilder sb = new StringBuilder();

			sb.append(item.getListType().getLocalizedName(context));

			switch (item.getListType()) {
			case eWordListType_Dictionary:
				// The list is selected before getLabelAt so the label is read while this item's
				// list is current.
				dictionary.selectList(item.getListIndex());
				sb.append(" ").append(dictionary.getLabelAt(Utils.getDefaultLanguageId(context)));
				break;
			default:
				break;
			}

			holder.subtitleView.setText(sb.toString());
			// The subtitle is 8 smaller than the title but never below 10; for example, 22 gives
			// 14 and 16 gives 10.
			holder.subtitleView.setTextSize(Math.max(ClientState.getTextSize() - 8, 10));
			holder.subtitleView.setTypeface(Utils.getTypeface(context));
			holder.subtitleView.setVisibility(View.VISIBLE);
		} else {
			holder.subtitleView.setVisibility(View.GONE);
		}

		// The icon and the subtitle are exclusive: a starred item shows only the icon.
		if (item.isStarred()) {
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setVisibility(View.GONE);
		}

		return convertView;

	}
}
