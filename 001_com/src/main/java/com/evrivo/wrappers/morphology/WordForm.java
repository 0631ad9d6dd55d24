/*
 * Base WordForm plus a raw attribute map, empty on construction.
 */
package com.evrivo.wrappers.morphology;

import java.util.HashMap;

public class WordForm extends com.evrivo.morphology.WordForm {
    public HashMap formAttributes = new HashMap();
}
