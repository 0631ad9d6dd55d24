package com.evrivo.core.loadbase;

/**
 * The file kinds of the bases: sound and morphology containers, dictionary bases, and the
 * temporary file that a download writes before it is renamed. toString gives the file suffix.
 */
public enum BaseManager$ExtType {
    PRC(".prc"),
    SDC(".sdc"),
    TMP(".tmp");

    private final String suffix;

    private BaseManager$ExtType(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public String toString() {
        // The suffix includes the dot, so it is appended as it is: "base" + SDC gives "base.sdc".
        // name() still gives "SDC".
        return suffix;
    }
}
