/*
 * Base list adapter that reads words from a shared Dictionary by position and draws them into
 * rows. getView reuses a row's HolderImpl through the view tag, resets text sizes, fetches the
 * item through getItem, then calls prepareView and the subclass's bindItem. Subclasses supply the
 * layout id passed to inflate, the binding and a sound player, and may override getCount and
 * getItem to remap positions.
 */
package com.evrivo.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evrivo.core.Dictionary;
import com.evrivo.core.IPlaySound;
import com.evrivo.core.Utils;
import com.evrivo.core.WordItem;

public abstract class DictionaryAdapterAbstract extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;

	protected Dictionary dictionary;

	public DictionaryAdapterAbstract(final Context context, final Dictionary dict) {
		this.context = context;
		dictionary = dict;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return dictionary.getWordTotal();
	}

	@Override
	public Object getItem(int position) {
		// The lookup passes only a position, so subclasses call selectList on the dictionary
		// before reaching this method.
		return dictionary.lookupWord(null, position, false);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public abstract int getLayoutId();
	public abstract void bindItem(final HolderImpl holder, final WordItem item);
	public abstract IPlaySound getSoundPlayer();

	/**
	 * Resets the title color to black and stores a background id in the holder, so a recycled row
	 * does not keep styling from an earlier item.
	 */
	public final void prepareView(final HolderImpl holder, final WordItem item) {
		Utils.getLanguageIconRes(dictionary, item);
		holder.titleView.setTextColor(Color.BLACK);
		holder.backgroundResId = 2130837623;
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		HolderImpl holder = null;

		if (v == null) {
			v = inflater.inflate(getLayoutId(), null);
			holder = new HolderImpl(context, v);
			v.setTag(holder);
		} else {
			holder = (HolderImpl) v.getTag();
		}
		
		holder.updateTextSizes();

		WordItem item = (WordItem) getItem(position);

		// A null item leaves the row showing whatever the recycled view held before.
		if (item != null) {
			prepareView(holder, item);
			bindItem(holder, item);
		}

		return v;
	}
	
	/**
	 * Appends a space and the highlight, then colors only the highlight blue. For example, text
	 * "run" and highlight "ran" give "run ran" with end 7 and begin 7-3=4.
	 */
	protected static Spannable buildHighlightedText(final String text, final String highlight) {
		final SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		ssb.append(" ").append(highlight);
		
		final int end = ssb.length();
		final int begin = end - highlight.length();
		ssb.setSpan(new ForegroundColorSpan(Color.BLUE), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return ssb;
	}

}
