package com.evrivo.translation;

/**
 * Collects the output of a formatter.
 */
public interface TranslationConsumer {
    /**
     * Takes objects of any type; what each becomes in the result is up to the consumer.
     */
    public void append(Object obj);

    public CharSequence getResult();
}
