/*
 * Flattens several full-search result groups into one list: each FullSearchItem takes count
 * positions, and totalCount is their sum. findItem walks the groups, subtracting counts, to find
 * the group that owns a position. toInnerPosition does the same walk but returns the offset inside
 * that group, shifted for an optional highlighted word. When no group has a header, offset 0 of
 * every group is a disabled title row (view type 1) showing the group title; otherwise every row
 * is a word row of type 0.
 */
package com.evrivo.core.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.Utils;
import com.evrivo.core.WordItem;
import com.evrivo.noreg.english_turkish.deluxe.DictionaryActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class FullSearchTextAdapter extends DictionaryAdapterAbstract {
	/**
	 * Every element must be a DictionaryActivity.FullSearchItem, or the casts throw
	 * ClassCastException.
	 */
	private List items;
	private int totalCount = 0;
	/**
	 * True if any group has a header; when false, a title row fills offset 0 and word offsets are
	 * reduced by one in getItem.
	 */
	private boolean hasHeader;

	/**
	 * Pair of (list id, position) set by setHighlight; null means no highlight.
	 */
	private Pair highlight = null;

	public FullSearchTextAdapter(final Context context, final Dictionary dictionary, List fullSearchItems) {
		super(context, dictionary);
		items = fullSearchItems;

		for (Object iteratorObject : items) {
			DictionaryActivity.FullSearchItem item = (DictionaryActivity.FullSearchItem)iteratorObject;
			totalCount += item.count;
			hasHeader |= item.hasHeader;
		}

	}
	
	/**
	 * Converts an adapter position into a position inside its list, taking the highlighted word into account.
	 */
	private int toInnerPosition(int level) {
		DictionaryActivity.FullSearchItem found = null;

		for (Object iteratorObject : items) {
			final DictionaryActivity.FullSearchItem item = (DictionaryActivity.FullSearchItem)iteratorObject;
			
			// Stops at the first group with more rows than the remaining offset. For example,
			// counts 3 and 4 with position 5 skip the first group (5-3=2) and stop in the second
			// at offset 2. A position of totalCount or more leaves found null.
			if (item.count <= level) {
				level -= item.count;
			} else {
				found = item;
				break;
			}
		}

		// Only offsets in the highlighted list change. With no header h is 1, so for highlight (5,
		// 3) in list 5: offset 1 returns 3, offsets 2 and 3 return 1 and 2, and offset 4 and above
		// stay as they are.
		if (highlight != null) {
			int h = hasHeader ? 0 : 1;
			if ((found.listId == (Integer)highlight.first) && (level == h)) {
				level = (Integer) highlight.second;
			} else {
				if (found.listId == (Integer)highlight.first) {
					if (level <= (Integer)highlight.second && (level > h)) {
						level -= 1;
					}
				}
			}
		}
		
		return level;
	}

	/**
	 * Same walk as toInnerPosition, but it returns the owning group, or null when the position is
	 * not below totalCount.
	 */
	private DictionaryActivity.FullSearchItem findItem(int level) {
		DictionaryActivity.FullSearchItem found = null;
		
		for (Object iteratorObject : items) {
			final DictionaryActivity.FullSearchItem item = (DictionaryActivity.FullSearchItem)iteratorObject;
			
			if (item.count <= level) {
				level -= item.count;
			} else {
				found = item;
				break;
			}
		}

		return found;
	}
	
	@Override
	public final int getLayoutId() {
		return 0;
	}
	
	/**
	 * Accepts wordNum from 0 up to and including the first group's count, whatever listNum is. The
	 * empty check runs first so that get(0) has an element. The new value applies from the next
	 * getItem or getView, because no refresh is sent here.
	 */
	public final void setHighlight(int listNum, int wordNum) {
		if (items.isEmpty()) throw new IllegalArgumentException("Adapter is empty");
		if (wordNum > ((DictionaryActivity.FullSearchItem)items.get(0)).count) throw new IllegalArgumentException("Position is bigger than items count in first list");
		if (wordNum < 0) throw new IllegalArgumentException("Position must be > 0");

		highlight = new Pair(listNum, wordNum);
	}
	
	/**
	 * Detail text, when present, gets its own line, with the extra line shown only if extra text
	 * exists. Without detail text both lines are hidden, and a non-empty extra text is appended to
	 * the title in blue instead. bindSound always receives wordNum 0 here.
	 */
	@Override
	public final void bindItem(HolderImpl holder, WordItem item) {
		if (item == null) return;
		
		holder.titleView.setText(item.getWord());
		holder.position = item.getPosition();

		Utils.updateItemIcon(item, holder);
		holder.progressBar.setVisibility(View.GONE);
		holder.bindSound(0, getSoundPlayer(), item);
		
		if (item.getDetailText() != null) {
			holder.detailView.setVisibility(View.VISIBLE);
			holder.detailView.setText(item.getDetailText());
			
			if (item.getExtraText() != null) {
				holder.extraView.setVisibility(View.VISIBLE);
				holder.extraView.setText(item.getExtraText());
			} else {
				holder.extraView.setVisibility(View.GONE);
			}
		} else {
			holder.detailView.setVisibility(View.GONE);
			holder.extraView.setVisibility(View.GONE);
			
			if (!TextUtils.isEmpty(item.getExtraText())) {
				holder.titleView.setText(buildHighlightedText(item.getWord(), item.getExtraText()));
			}
		}
	}

	public final List getItems() {
		// we copy the list to not allow to modify this list
		return new ArrayList(items);
	}
	
	@Override
	public int getCount() {
		return totalCount;
	}

	@Override
	public Object getItem(int position) {
		final DictionaryActivity.FullSearchItem item = findItem(position);

		dictionary.selectList(item.listId);

		// For example, with no headers inner offset 1 is word 0 of the group, because offset 0 is
		// the title row.
		return super.getItem(toInnerPosition(position) - (hasHeader ? 0 : 1));
	}

	@Override
	public int getItemViewType(int position) {
		// Offset 0 is type 1 (title) only when no group has a header; all other rows are type 0.
		int type = toInnerPosition(position) == 0 ? 1 : 0;
		if (type == 1 && hasHeader) type = 0;
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderImpl holder = null;
		View view = convertView;
		int itemType = getItemViewType(position);

		if (convertView == null) {
			switch (itemType) {
			case 0:
				view = inflater.inflate(2130903061, null);
				holder = new HolderImpl(context, view);
				break;
			case 1:
				view = inflater.inflate(2130903073, null);
				// Title rows get the empty holder with only subtitleView set, so text sizing and
				// bindItem are never applied to them.
				holder = new HolderImpl();
				holder.subtitleView = (TextView) view.findViewById(2131558405);
			}
			view.setTag(holder);
		} else {
			holder = (HolderImpl) view.getTag();
		}

		switch (itemType) {
		case 0:
			WordItem item = (WordItem) getItem(position);

			holder.updateTextSizes();
			prepareView(holder, item);
			bindItem(holder, item);
			break;
		case 1:
			final DictionaryActivity.FullSearchItem fullItem = findItem(position);
			holder.subtitleView.setText(fullItem.title);
			break;
		}

		return view;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isEnabled(int position) {
		// Only offset 0 with hasHeader false, which is the title row, is disabled; every other row
		// is enabled.
		int type = toInnerPosition(position) == 0 ? 1 : 0;
		return (type != 0) ? hasHeader : true;
	}

}
