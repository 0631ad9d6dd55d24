package com.evrivo.wrappers.engine;

/**
 * Implementation of List info.
 */
final class ListInfoImpl extends ListInfo {
	
	/** Given engine. */
	final JNIEngine engine;
	
	/** Given list index. */
	final int listIndex;
	
	
	/**
	 * Constructor.
	 * 
	 * @param engine - parent engine.
	 * @param listIndex - given list index.
	 */
	ListInfoImpl(JNIEngine engine, int listIndex) {
		this.engine = engine;
		this.listIndex = listIndex;
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int getCount() {
		// header field 10: element count
		return engine.nativeEngine.getListHeaderInt(
				engine.getHandle(), listIndex, 10);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getWord(int index, int maxChars) {
		// No handle is passed here, unlike the other header reads.
		return engine.nativeEngine.getListHeader(listIndex, index, maxChars);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int getFlags() {
		// header field 11: flags
		return engine.nativeEngine.getListHeaderInt(
				engine.getHandle(), listIndex, 11);
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final JNIEngine$eWordListType getType() {
		// header field 12: list type code
		int nType = engine.nativeEngine.getListHeaderInt(
				engine.getHandle(), listIndex, 12);
    	// Never returns null; unrecognised codes become Unknown.
    	return JNIEngine$eWordListType.fromCode(nType);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean isFullTextSearch() {
		return engine.nativeEngine.isFullTextSearchList(
				engine.getHandle(), listIndex);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int getFromLanguageCode() {
		// header field 1: source language
		return engine.nativeEngine.getListHeaderInt(
				engine.getHandle(), listIndex, 1);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int getToLanguageCode() {
		// header field 2: target language
		return engine.nativeEngine.getListHeaderInt(
				engine.getHandle(), listIndex, 2);
	}
}
