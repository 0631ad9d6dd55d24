/*
 * Stand-in for the dictionary engine library's Java API (package com.evrivo.engine), which
 * can't be had: the types that the app's morphology and sound wrappers are written against.
 */
package com.evrivo.engine;

/**
 * Listener that the engine reports to while it opens a base.
 */
public interface sldTranslatorListener {
}
