/*
 * Reduces a touch event to an x and y position and a pressed flag. It reads through the S Pen
 * library on supported devices and straight from the MotionEvent otherwise.
 */
package com.cyrilor.PenNative;

import android.view.MotionEvent;

import com.samsung.spen.SPenEvent;
import com.samsung.spen.SPenLibrary;

public class TouchEventWrapper {
    	
    	float posX = 0; 
    	float posY = 0;
    	boolean pressed = false;
    	
    	public TouchEventWrapper (MotionEvent event) {
    		
    		if (SPenLibrary.isSupportedDevice ()) {
				
    			SPenEvent penEvent = SPenLibrary.getEvent (event);
				posX = penEvent.getX ();
				posY = penEvent.getY ();
				
				// Only pen input with button code 2 held counts as pressed. On unsupported devices
				// pressed keeps its default of false.
				if (penEvent.isPen () && penEvent.isPressedButton (2)) {
					pressed = true;
				} else {
					pressed = false;
				}
			} else {
				posX = event.getX ();
				posY = event.getY ();
			}
    	}
}
