/*
 * Holds the display settings of one article style as integer codes and turns them into a CSS
 * declaration block. Flags such as bold, italic, underline and strikethrough count as set only
 * when they equal 1. toCss writes the color, background, weight, style, font size, vertical
 * alignment and decoration, in that order. The font size is relative to either the user's size or
 * the default size, depending on its argument.
 */
package com.evrivo.translation;

import com.evrivo.core.ClientState;
import com.evrivo.core.Utils;
import com.evrivo.settings.PreferenceFontActivity;

import java.util.Locale;

public class SldStyleInfo {
    private boolean visible;
    private int bold;
    private int color;
    private int colorAlpha;
    /**
     * -1 means transparent; any other value carries its RGB in the low 24 bits.
     */
    private int backgroundColor;
    /**
     * Ranges from 0 to 255 and is written as an opacity fraction in the background rgba.
     */
    private int backgroundAlpha;
    private int italic;
    private int underline;
    private int strikethrough;
    private int fontFamily;
    private int fontName;
    /**
     * 0 is the base size, 1 small and 2 large; any other value is a point size multiplied by
     * Utils.getScale.
     */
    private int textSize;
    private int lineHeight;
    /**
     * 0 is baseline, 1 subscript and 2 superscript; any other value adds no vertical-align.
     */
    private int level;
    private int styleMetaType;
    private int styleUsage;
    private int language;

    public SldStyleInfo() {
        super();
    }

    private boolean isStrikethrough() {
        return this.strikethrough == 1;
    }

    public int getColor() {
        return this.color;
    }

    /**
     * The flag selects the default font size when true and the user's size when false; it does not
     * touch any colors. Color 0x00FF00 gives "#00FF00". Background 0x3366CC with alpha 128 gives
     * rgba(51, 102, 204, 0.501961).
     */
    public final String toCss(boolean invertColors) {
        StringBuilder style = new StringBuilder();
        style.append("{\n")
                .append("\tcolor :#").append(String.format("%06X", this.getColor()))
                .append(";\n");
        // Background -1 means transparent; otherwise RGB is taken from the low 24 bits and alpha
        // scaled from 0..255 to 0..1, written with a decimal point whatever the device locale.
        style.append("\tbackground-color : ")
                .append(this.getBackgroundColor() == -1 ? "transparent" : String.format(Locale.US, " rgba(%d, %d, %d, %f)",
                        (this.getBackgroundColor() >> 16) & 255,
                        (this.getBackgroundColor() >> 8) & 255,
                        this.getBackgroundColor() & 255,
                        ((float) this.backgroundAlpha) / 255F
                ))
                .append(";\n");

        if (this.isBold()) {
            style.append("\tfont-weight: bold;\n");
        }

        if (this.isItalic()) {
            style.append("\tfont-style: italic;\n");
        }

        int fontSize;
        if (invertColors) {
            fontSize = PreferenceFontActivity.defaultFontSize;
        } else {
            fontSize = com.evrivo.core.ClientState.getFontSize();
        }
        // Truncated percentages: size 100 gives 75 and 130, and size 90 gives 67 and 117.
        int smallFontSize  = (int)(fontSize * 0.75d);
        int largeFontSize  = (int)(fontSize * 1.3d);

        style.append("\tfont-size: ");
        switch (this.textSize) {
            case 0:
                style.append(fontSize).append("%;\n");
                break;
            case 1:
                style.append(smallFontSize).append("%;\n");
                break;
            case 2:
                style.append(largeFontSize).append("%;\n");
                break;
            default:
                // This branch writes points, and it ends without a newline; with scale 1.5 and
                // size 12 it gives 18pt.
                style.append((int)(com.evrivo.core.Utils.getScale() * textSize)).append("pt;");

        }

        switch (this.level) {
            case 0:
                style.append("\tvertical-align: baseline;\n");
                break;
            case 1:
                style.append("\tvertical-align: sub;\n");
                break;
            case 2:
                style.append("\tvertical-align: super;\n");
                break;
        }

        // Underline and strikethrough can both be set, giving "text-decoration: underline
        // line-through;".
        if (!this.isUnderline() && !this.isStrikethrough()) {
            style.append("\ttext-decoration: none;\n");
        } else {
            style.append("\ttext-decoration:");
            if (this.isUnderline()) {
                style.append(" underline");
            }

            if (this.isStrikethrough()) {
                style.append(" line-through");
            }
            style.append(";\n");
        }
        return style.append("}\n").toString();
    }

    public boolean isItalic() {
        return this.italic == 1;
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public final int getLanguage() {
        return this.language;
    }

    public final boolean isBold() {
        return this.bold == 1;
    }

    public final boolean isUnderline() {
        return this.underline == 1;
    }


    public final int getLevel() {
        return this.level;
    }

    public final int getTextSize() {
        return this.textSize;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundColorAlpha(int i) {
        this.backgroundAlpha = i;
    }

    public void setBold(int bold) {
        this.bold = bold;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setColorAlpha(int i) {
        this.colorAlpha = i;
    }

    public void setFontFamely(int fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setFontName(int fontName) {
        this.fontName = fontName;
    }

    public void setItalic(int italic) {
        this.italic = italic;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setStrikethrough(int strikethrough) {
        this.strikethrough = strikethrough;
    }

    public void setStyleMetaType(int styleType) {
        this.styleMetaType = styleType;
    }

    public void setStyleUsage(int styleUsage) {
        this.styleUsage = styleUsage;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setUnderline(int underline) {
        this.underline = underline;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public String toString() {
        // Gives the CSS sized with the user's font size.
        return this.toCss(false);
    }
}
