/*
 * Names the dictionary brands the app knows and gives each one a fixed four-digit code string
 * through getCode. parseBrand turns display-style text into a constant, so a brand name read as
 * text can be brought to its code.
 */
package com.evrivo.core;

public enum HardcodedConstants$SupportBrands {
    DUDEN,
    VOX,
    EVRIVO,
    HARRAP,
    MERRIAM_WEBSTER,
    OXFORD,
    PONS,
    VAN_DALE,
    AKADEMIAI_KIADO,
    LANGENSCHEIDT,
    BERLITZ,
    SLOVARI_XXI_VEKA,
    MONDADORI,
    ENCICLOPEDIA_CATALANA,
    COLLINS,
    AL_MAWRID,
    WAHRIG;

    /**
     * Every constant has its own case, so none of them reaches the null default.
     */
    public final String getCode() {
        switch (this) {
            case DUDEN:
                return "4355";
            case VOX:
                return "4359";
            case EVRIVO:
                return "3733";
            case HARRAP:
                return "4360";
            case MERRIAM_WEBSTER:
                return "4356";
            case OXFORD:
                return "4357";
            case PONS:
                return "4358";
            case VAN_DALE:
                return "4830";
            case AKADEMIAI_KIADO:
                return "4771";
            case LANGENSCHEIDT:
                return "4895";
            case BERLITZ:
                return "4894";
            case SLOVARI_XXI_VEKA:
                return "5779";
            case MONDADORI:
                return "5780";
            case ENCICLOPEDIA_CATALANA:
                return "5781";
            case COLLINS:
                return "5959";
            case AL_MAWRID:
                return "6905";
            case WAHRIG:
                return "8393";
            default:
                return null;
        }
    }

    /**
     * Spaces and hyphens become underscores before upper-casing, so "Merriam-Webster" gives
     * MERRIAM_WEBSTER. The English locale keeps the casing the same whatever the default locale
     * is. A name that matches no constant throws IllegalArgumentException from valueOf, and a null
     * argument throws NullPointerException.
     */
    public static HardcodedConstants$SupportBrands parseBrand(String str) {
        return valueOf(str.replace(" ", "_").replace("-", "_").toUpperCase(java.util.Locale.ENGLISH));
    }
}
