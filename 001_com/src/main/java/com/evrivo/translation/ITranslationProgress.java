/*
 * Callback a builder calls with itself when a new translation starts.
 */
package com.evrivo.translation;

import com.evrivo.translation.builder.BaseBuilder;

public interface ITranslationProgress {
	public void onBuilderStarted(BaseBuilder builder);
}
