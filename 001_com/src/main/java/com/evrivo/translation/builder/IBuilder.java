package com.evrivo.translation.builder;

/**
 * Takes the blocks of an article from the engine and turns them into a page, spans or text.
 */
public interface IBuilder {
}
