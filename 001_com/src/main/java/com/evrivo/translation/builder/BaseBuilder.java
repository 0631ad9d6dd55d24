/*
 * Abstract base of the translation builders. Subclasses decide how blocks are collected, formatted
 * and returned as HTML, text or a spannable. The base adds two shared tools: filtering out
 * configured skip characters and decoding escaped character codes in block text.
 */
package com.evrivo.translation.builder;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.evrivo.translation.blocks.BaseBlockAbstract;

public abstract class BaseBuilder implements IBuilder {
    private String skipChars;

    public abstract void createContainer();

    public abstract void format();

    public abstract SpannableStringBuilder getSpannable();

    public abstract boolean isHtml();
    
    public abstract boolean addBlock(BaseBlockAbstract block);

    public abstract String getHtml();
    public abstract void reset();
    public abstract String getText();

    /**
     * Whether the builder used the Back key itself; none of the builders does.
     */
    public boolean handleBack() {
        return false;
    }

    /**
     * Returns false while setSkipChars has not been called, so a builder with no skip set keeps
     * every character.
     */
    public final boolean isSkipChar(char ch) {
        return skipChars != null && skipChars.indexOf(ch) >= 0;
    }

    /**
     * Returns a copy of block.text without skip characters; block.text itself is left unchanged.
     */
    public final String stripSkipChars(BaseBlockAbstract block) {
        StringBuilder builder = new StringBuilder(block.text);
        int i = 0;
        while (i < builder.length()) {
            // The index advances only when nothing is deleted, so runs of adjacent skip characters
            // are all removed.
            if (isSkipChar(builder.charAt(i)))
                builder.deleteCharAt(i);
            else
                i++;
        }
        return builder.toString();
    }

    /**
     * The stored set is the two strings joined, so a character from either one counts as a skip
     * character.
     */
    public final void setSkipChars(String skipChars, String control) {
        StringBuffer buf = new StringBuffer();
        buf.append(skipChars)
           .append(control);
        this.skipChars = buf.toString();
    }

    // Заменяет последовательности "\%XX" символом с шестнадцатеричным кодом XX
    public static String unescape(String s) {
        if (!TextUtils.isEmpty(s)) {
            StringBuffer sb = new StringBuffer(s);
            int ind = sb.indexOf("\\%");
            
            // Each marker must be followed by two hex digits, because substring and parseInt read
            // them without checking. Example: "a\%41b" becomes "aAb". The next search starts after
            // the inserted character, so that character is never read as the start of a new
            // marker.
            while (ind != -1) {
                String hex = sb.substring(ind + 2, ind + 4);
                int code = Integer.parseInt(hex, 16);
                sb.delete(ind, ind + 4);
                sb.insert(ind, (char) code);
                ind = sb.indexOf("\\%", ind + 1);
            }
            
            s = sb.toString();
        }
        return s;
    }
}
