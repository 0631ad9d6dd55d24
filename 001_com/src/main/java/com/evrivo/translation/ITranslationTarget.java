package com.evrivo.translation;

/**
 * A screen part that shows translations.
 */
public interface ITranslationTarget {
}
