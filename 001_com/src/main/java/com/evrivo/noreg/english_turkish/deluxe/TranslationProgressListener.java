/*
 * Stores on the service the builder that each translation starts with, so the service's
 * htmlBuilder field holds the builder started last.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import com.evrivo.translation.ITranslationProgress;
import com.evrivo.translation.builder.BaseBuilder;

/**
 * Слушатель прогресса перевода.
 */
final class TranslationProgressListener implements ITranslationProgress {
    /**
     * ссылка на сервис.
     */
    final RemoteEvriVoService service;

    TranslationProgressListener(RemoteEvriVoService service) {
        this.service = service;
    }

    @Override
    public void onBuilderStarted(BaseBuilder builder) {
        service.htmlBuilder = builder;
    }
}
