package com.evrivo.wrappers.engine;

/**
 * Implementation of Dictionary info.
 */
final class DictionaryInfoImpl implements DictionaryInfo {
	
	/** Given engine. */
	final JNIEngine engine;
	
	/**
	 * Constructor.
	 * 
	 * @param engine - parent engine.
	 */
	DictionaryInfoImpl(JNIEngine engine) {
		this.engine = engine;
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getDictionaryWord(int property, int language) {
		// Delegates to the engine so that both entry points go through the same native call.
		return engine.getDictionaryWord(property, language);
	}
}
