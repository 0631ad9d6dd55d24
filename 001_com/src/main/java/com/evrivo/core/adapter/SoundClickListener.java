/*
 * Forwards a play-button click to sound.playSound with the holder and index fixed at bindSound
 * time. Any exception is printed and dropped rather than thrown.
 */
package com.evrivo.core.adapter;

import android.view.View;

import com.evrivo.core.IPlaySound;

final class SoundClickListener implements View.OnClickListener {
	final IPlaySound sound;
	final int index;
	final HolderImpl holder;

	SoundClickListener(HolderImpl holder, IPlaySound sound, int index) {
		this.holder = holder;
		this.sound = sound;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		try {
			sound.playSound(holder, index);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
