package com.evrivo.morphology.jni;

import java.util.ArrayList;
import java.util.HashSet;

public class Native {

    private static boolean loaded = false;
    private long morphoPtr;

    public static void loadLibrary(String libName) {
    	// The flag is not synchronized, so two threads calling at once could both load the
    	// library.
    	if(!loaded) {
    		// System.load needs an absolute file path, not a bare library name.
    		System.load(libName);
    		loaded = true;
    	}
    }

    public native HashSet getVariants(String word);
    public native String[] getBaseForms(String word);
    public native ArrayList morphoformsGetInfo(String word, String origForm, Class resultClass, Class morphoFormClass);
    public native boolean morphoformsTestWord(String word, Object morphoForm);
    public native String getHeaderString(int id);
    public native int getHeaderInt(int id);
    /**
     * Opens the base that starts at offset in the file at path; name is the asset's name.
     */
    public native int open(String path, String name, long offset);
    public native void close();

	// Headers 3 and 4 are numeric; the rest are strings.
	public final String getHeader(int id) {
		switch(id) {
		case 3:
		case 4:
			// The int header comes back as its decimal text, so callers get a String for every id.
			return String.valueOf(getHeaderInt(id));
		default:
			return getHeaderString(id);
		}
	}

}
