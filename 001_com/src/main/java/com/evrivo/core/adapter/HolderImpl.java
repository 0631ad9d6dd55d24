/*
 * Caches the child views of one word row so adapters can rebind a recycled view without searching
 * it again. The view constructor looks up each known id, and any id missing from the layout leaves
 * that field null; it then applies the app typeface. The empty constructor leaves every view null
 * for callers to fill in. Adapters call updateTextSizes, write into the views, and hook the play
 * button through bindSound, whose SoundClickListener points back to this holder.
 */
package com.evrivo.core.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrivo.core.ClientState;
import com.evrivo.core.IPlaySound;
import com.evrivo.core.Utils;
import com.evrivo.core.WordItem;
import com.evrivo.noreg.english_turkish.deluxe.R;

public class HolderImpl {
	public int backgroundResId;

	ImageView iconView;

// TextView в котором пишется само слово
	public TextView titleView;
	TextView detailView;

	TextView subtitleView;
	TextView extraView;

	ImageView flagView;

// кнопка проигрования
	public ImageButton playButton;
	ProgressBar progressBar;

	/**
	 * The value -1 makes bindSound and hideProgress leave the play button untouched.
	 */
	public int position;

	public boolean isPlayable = false;
	LinearLayout container;

	public final void updateTextSizes() {
		if (titleView != null) 
			titleView.setTextSize(ClientState.getTextSize());	
		if (subtitleView != null)
			subtitleView.setTextSize(ClientState.getTextSize());
		if (detailView != null)
			detailView.setTextSize(ClientState.getTextSize());
	}

	public HolderImpl() {}
	
	public HolderImpl(final Context context, final View view) {
		titleView = (TextView) view.findViewById(R.id.title);
		subtitleView = (TextView) view.findViewById(R.id.subtitle);
		detailView = (TextView) view.findViewById(R.id.detail);
		extraView = (TextView) view.findViewById(R.id.extra);
		playButton = (ImageButton) view.findViewById(R.id.start);
		progressBar = (ProgressBar) view.findViewById(R.id.progress);
		iconView = (ImageView) view.findViewById(R.id.icon);
		flagView = (ImageView) view.findViewById(R.id.flag);
		container = (LinearLayout) view.findViewById(R.id.wordsList);

		// Unlike the other text views, titleView is not null-checked, so a layout used with this
		// constructor needs R.id.title.
		titleView.setTypeface(Utils.getTypeface(context));
		if (subtitleView != null)
			subtitleView.setTypeface(Utils.getTypeface(context));
		if (detailView != null)
			detailView.setTypeface(Utils.getTypeface(context));
		if (extraView != null)
			extraView.setTypeface(Utils.getTypeface(context));	
	}

	public final void bindSound(int wordNum, IPlaySound sound, WordItem item) {
		if (-1 != position) {
			// isPlayable is refreshed only when position is not -1; otherwise a recycled holder
			// keeps its earlier value.
			isPlayable = item.hasSound();

			playButton.setFocusable(false);
			playButton.setOnClickListener(new SoundClickListener(this, sound, wordNum));
		}
	}
	
	/**
	 * Shows text on the row's detail line, when the row has one.
	 */
	public final void setDetailText(CharSequence text) {
		if (detailView != null) {
			detailView.setText(text);
			detailView.setVisibility(View.VISIBLE);
		}
	}

	public final void hideProgress() {
		progressBar.setVisibility(View.GONE);	

		if (position != -1) {
			playButton.setVisibility(View.VISIBLE);
		}
	}
}
