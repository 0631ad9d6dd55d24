package com.evrivo.translation;

/**
 * How article text is drawn: MODE_NORMAL draws the symbols that the system font lacks as pictures
 * (Android 2.0-2.1), MODE_CUSTOM_FONT uses the font bundled with the page.
 */
public enum HTMLBuilder$FormattedMode {
    MODE_NORMAL,
    MODE_CUSTOM_FONT
}
