/*
 * Pairs a source and a target Language, built from packed ints, ISO codes or one combined code
 * string, and renders the pair as display names, short labels, ISO codes or language codes.
 */
package com.evrivo.core;

public final class Direction {

    private Language from;
    
    private Language to;


    public Direction(Language from, Language to) {
        this.from = from;
        this.to = to;
    }

    /**
     * Length picks the format: 5, as in "en-fr", takes two-letter codes at 0 and 3; 8 takes two
     * four-character codes back to back; 9 skips one separator between them. Any other length
     * leaves both languages null, and then the name and code methods throw.
     */
    public Direction(String code) {
        if (code.length() == 5) {
            this.from = Language.fromIsoCode(code.substring(0, 2));
            this.to = Language.fromIsoCode(code.substring(3, 5));
        } else if (code.length() == 8) {
            this.from = Language.fromLangCode(code.substring(0, 4));
            this.to = Language.fromLangCode(code.substring(4, 8));
        } else if (code.length() == 9) {
            this.from = Language.fromLangCode(code.substring(0, 4));
            this.to = Language.fromLangCode(code.substring(5, 9));
        }
    }

    public Direction(int from, int to) {
        this.from = Language.fromPackedCode(from);
        this.to = Language.fromPackedCode(to);
    }

    public Direction(String from, String to) {
        this.from = Language.fromIsoCode(from);
        this.to = Language.fromIsoCode(to);
    }

    public Language getFrom() {
        return from;
    }

    public Language getTo() {
        return to;
    }

    public String getDisplayName() {
        return from.getEnglishName() + "-" + to.getEnglishName();
    }
    
    public String getShortCode() {
        return from.getShortLabel() + "-" + to.getShortLabel();
    }

    public String getCode() {
        return from.getIsoCode() + "-" + to.getIsoCode();
    }

    @Override
    public boolean equals(Object other) {
        // Languages are compared with ==, so equal directions need the same Language instances.
        if (other instanceof Direction) {
            Direction d = (Direction) other;
            return d.from == from && d.to == to;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the short labels, so directions that are equal share a hash.
        return getShortCode().hashCode();
    }
    
    @Override
    public String toString() {
        // Uses language codes, unlike getCode's ISO codes.
        return from.getLangCode() + "-" + to.getLangCode();
    }
}
