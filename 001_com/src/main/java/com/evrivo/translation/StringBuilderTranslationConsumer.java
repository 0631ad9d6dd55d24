package com.evrivo.translation;

/**
 * Here we collect a string of Translation or some other informations
 */
public class StringBuilderTranslationConsumer implements TranslationConsumer{
	private StringBuilder buffer;

	/**
	 * Starts with capacity 60000 so a typical HTML page does not reallocate as it grows.
	 */
	public StringBuilderTranslationConsumer() {
		this.buffer = new StringBuilder(60000);
	}

	@Override
	public final CharSequence getResult() {
		return buffer;
	}

	@Override
	public final void append(Object obj) {
		this.buffer.append(obj);
		return;
	}

}
