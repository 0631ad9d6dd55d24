/*
 * Plays the sound for a list item, given its view holder and position.
 */
package com.evrivo.core;

import com.evrivo.core.adapter.HolderImpl;

public interface IPlaySound {

    public void playSound(HolderImpl holder, int position);

}
