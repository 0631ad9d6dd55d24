package com.evrivo.wrappers.engine;

/**
 * Base class for list info.
 */
public abstract class ListInfo {
	
	/**
	 * Get elements count in list.
	 * 
	 * @return elements count.
	 */
	public abstract int getCount();
	
	/**
	 * Get caption for element (or element text)
	 * 
	 * @param index - element index.
	 * @param maxChars - max string len.
	 * @return string or null.
	 */
	public abstract String getWord(int index, int maxChars);
	
	/**
	 * Get flag list.
	 * 
	 * @return flags.
	 */
	public abstract int getFlags();
	
	/**
	 * Get word list type.
	 * 
	 * @return list type.
	 */
	public abstract JNIEngine$eWordListType getType();

	/**
	 * Get supports full text search.
	 * 
	 * @return true if the list is a full text search list.
	 */
	public abstract boolean isFullTextSearch();	

	/**
	 * Get the list's source language.
	 * 
	 * @return the engine's packed language code.
	 */
	public abstract int getFromLanguageCode();

	/**
	 * Get the list's target language.
	 * 
	 * @return the engine's packed language code.
	 */
	public abstract int getToLanguageCode();
}
