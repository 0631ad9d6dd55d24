/*
 * Runs a background thread named "loader" whose looper executes every task passed to post, and
 * keeps a map of drawables keyed by list position. The constructor starts that thread. release
 * clears the map and quits the looper, so tasks posted after that are not run.
 */
package com.evrivo.core;

import android.graphics.drawable.BitmapDrawable;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class Launcher$DrawableManager {

	final Map cache;

	private Looper looper;

	private LoaderHandler loaderHandler;

	public Launcher$DrawableManager(Launcher owner) {
		this.owner = owner;
		this.cache = new LinkedHashMap();

		HandlerThread thread = new HandlerThread("loader");

		thread.start();
		looper = thread.getLooper();

		this.loaderHandler = new LoaderHandler(this, looper);
	}

	public final BitmapDrawable getDrawable(int positionIndex) {

		BitmapDrawable exist = null;

		// Keys are boxed Integers. A position that is not in the map is answered by asking the
		// owner's search dictionary for the icon.
		if ( cache.containsKey(positionIndex)) {
			exist = (BitmapDrawable)cache.get(positionIndex);
		} else {
			exist = owner.newDictionary().getIcon(positionIndex);
		}


		return exist;
	}


	public final void clearCache(){
		if(this.cache != null){
			this.cache.clear();
		}}


	public final void post(Runnable what){
		this.loaderHandler.post(what);
	}

	public final void release(){
		clearCache();

		if(this.looper != null){
			this.looper.quit();
		}
	}
	final Launcher owner;
}
