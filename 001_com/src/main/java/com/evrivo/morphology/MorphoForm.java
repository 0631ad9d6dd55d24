package com.evrivo.morphology;

import java.util.ArrayList;

/**
 * One paradigm table of a base form: its name and its rows. The morphology library fills both
 * classes through their public no-argument constructors and fields.
 */
public class MorphoForm {
    public String name;
    /**
     * Starts empty rather than null, so a table the library adds no rows to can still be iterated.
     */
    public ArrayList<MorphoFormItem> items = new ArrayList<MorphoFormItem>();

    /**
     * One row of a table: what the form is, the word put before it (a pronoun, or empty), the form
     * itself, and whether it is the word that was searched.
     */
    public static class MorphoFormItem {
        public String description;
        public String prefix;
        public String word;
        public boolean same;
    }
}
