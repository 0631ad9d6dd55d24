/*
 * Renders the word-forms screen as one HTML page string for the activity. buildHtml writes a fixed
 * style sheet sized from the client's font size, then one entry per requested form, with spacer
 * divs between entries. Each entry shows the original and parsed headwords, followed by one table
 * per MorphoForm group. These groups come from the active morphology core on first use and are
 * then kept in the activity's cache map, keyed by the parsed form. The activity must already have
 * a dictionary with an active morphology and a current item, because appendEntry reads the item's
 * morpho id.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import com.evrivo.core.ClientState;
import com.evrivo.morphology.MorphoForm;
import com.evrivo.translation.HTMLBuilder;
import com.evrivo.translation.HTMLBuilder$FormattedMode;
import com.evrivo.wrappers.morphology.JNIMorphoData;

import java.util.ArrayList;

/**
 * Вспомогательный класс для рендеренга HTML для морфологического словаря.
 */
final class MorphoHtmlBuilder {
    /**
     * удержание активити.
     */
    final MorphoFormsActivity activity;

    MorphoHtmlBuilder(MorphoFormsActivity activity) {
        this.activity = activity;
    }

    /**
     * Writes text into the page: each newline becomes a line break, and the two marks rejected by
     * isAllowedChar are dropped.
     */
    private static void appendEscapedText(StringBuilder html, String text) {
        char[] chars = text.toCharArray();
        for (char c : chars) {
            if (c == '\n') {
                html.append("<br/>");
            } else {
                if (isAllowedChar(c)) {
                    // Space through ';' and '?' through '}' are written as they are. Every other
                    // char, including '<', '=', '>', '~', control chars and all non-ASCII, becomes
                    // a numeric reference. For example, 'é' (233) turns into "&#233;" and '<' into
                    // "&#60;".
                    if ((c >= ' ' && c < '<') || (c > '>' && c <= '}')) {
                        html.append(c);
                    } else {
                        html.append("&#" + ((int) c) + ";");
                    }
                }
            }
        }
    }

    /**
     * Filters out the combining marks U+032C and U+032D; every other char is kept.
     */
    private static boolean isAllowedChar(char c) {
        return ((c != '\u032D') && (c != '\u032C'));
    }

    /**
     * Appends one entry: a title box holding the raw and parsed headwords, then one table per
     * morphological form group of the parsed word.
     */
    private void appendEntry(StringBuilder html, String raw, String parsed) {
        html.append("<div class='line title'>");
        html.append("<span class='text headword'>");

        // Every kept char of a headword is written as a numeric reference, for example 'a' as
        // "&#97;", so no headword char can be read as markup.
        for (char c : raw.toCharArray()) {
            if (isAllowedChar(c)) {
                html.append("&#" + ((int) c) + ";");
            }
        }

        html.append("</span>");
        html.append("<br/>");
        html.append("<span class='text headword part'>");

        for (char c : parsed.toCharArray()) {
            if (isAllowedChar(c)) {
                html.append("&#" + ((int) c) + ";");
            }
        }

        html.append("</span>");

        html.append("</div>");

        // Forms are fetched from the native core only once per parsed string, and later entries
        // for the same string reuse the list in the activity's cache. The cast requires the active
        // morphology's core to be a JNIMorphoData.
        if (!activity.cache.containsKey(parsed)) {
            activity.cache.put(parsed, ((JNIMorphoData) activity.dictionary.getActiveMorpho().getCore()).getMorphoForms(activity.currentItem.getMorphoId(), parsed));
        }

        for (MorphoForm form : activity.cache.get(parsed)) {
            ArrayList<MorphoForm.MorphoFormItem> formsGroup = form.items;

            html.append("<table border='0' cellpadding='0' cellspacing='1' style='margin-top:1px; width:100%; background:#afafaf;'>");

            int nColumns;

            // Only the first item is checked. If its prefix is non-empty, the whole table gets a
            // middle prefix column (3 columns); an empty group or an empty first prefix gives 2
            // columns.
            if (!formsGroup.isEmpty() && formsGroup.get(0).prefix.length() != 0) {
                nColumns = 3;
            } else {
                nColumns = 2;
            }

            // The group name row spans every column through colspan and is left out for groups
            // with an empty name.
            if (form.name.length() > 0) {
                html.append("<tr bgcolor='#bfc4d6'>");
                html.append("<td colspan='" + nColumns + "'>");
                html.append("<div class='text part form'>");

                for (char c : form.name.toCharArray()) {
                    if (isAllowedChar(c)) {
                        html.append("&#" + ((int) c) + ";");
                    }
                }

                html.append("</div>");
                html.append("</td>");
                html.append("</tr>");
            }

            // Counts only the rows actually written, so skipped blank items do not break the
            // alternating row colours.
            int recordNo = 0;

            for (MorphoForm.MorphoFormItem item : formsGroup) {
                // An item is shown only if its prefix or its word has non-whitespace text; a
                // description alone does not qualify.
                if (item.prefix.trim().length() != 0 || item.word.trim().length() != 0) {
                    // Rows 0, 2, 4 use #dddddd and rows 1, 3, 5 use #eeeeee.
                    html.append("<tr valign='middle' bgcolor='" + ((recordNo % 2 == 1) ? "#eeeeee" : "#dddddd") + "'>");

                    html.append("<td align='center'>");
                    html.append("<span class='column1'>");
                    appendEscapedText(html, item.description);
                    html.append("</span>");
                    html.append("</td>");

                    if (nColumns > 2) {
                        html.append("<td align='center'>");
                        html.append("<span class='column2'>");
                        appendEscapedText(html, item.prefix);
                        html.append("</span>");
                        html.append("</td>");
                    }

                    html.append("<td align='center'>");
                    // Items flagged as same also get the red class, which the style sheet colours
                    // red.
                    html.append("<span class='column3" + (item.same ? " red" : "") + "'>");
                    appendEscapedText(html, item.word);
                    html.append("</span>");
                    html.append("</td>");

                    html.append("</tr>");
                    recordNo++;
                }
            }
            html.append("</table>");
        }
    }

    /**
     * Конструирует HTML тела страниц для списка форм.
     *
     * @param original   оригинальная форма
     * @param wordForms  массив строк, описывающих формы
     * @return HTML-текст с рендерингом
     */
    public String buildHtml(String original, String... wordForms) {
        StringBuilder html = new StringBuilder();
        html.append("<html><head><style type='text/css'>");
        html.append("div.line { border-width: 6px 6px 6px 6px; max-width: 100%;}");
        html.append("div.line.title {");
        html.append("  padding: 6px 6px 6px 6px;");
        html.append("  background-color:#c6d3de;");
        html.append("  border:1px solid #9f9f9f;");
        html.append("  border-radius: 6px;");
        html.append("  font: bold 12pt Droid, sanserif, sans;");
        html.append("  text-align: center;");
        html.append("  min-height: 22px;");
        html.append("  clear: both;");
        html.append("}");

        // The DejaVu Sans face is loaded from the app's assets only in custom-font mode; in other
        // modes the fallback families listed after it apply.
        if (HTMLBuilder.detectFormattedMode() == HTMLBuilder$FormattedMode.MODE_CUSTOM_FONT) {
            html.append("@font-face {");
            html.append("\tfont-family: 'DejaVu Sans';");
            html.append("\tsrc: url('file:///android_asset/fonts/DejaVuSans.ttf');");
            html.append("\tfont-weight: normal;");
            html.append("\tfont-style: normal;");
            html.append("\tfont-variant: normal;");
            html.append("}");
        }

        html.append("body { font-size: 12pt;  font-family: 'DejaVu Sans',Droid, sanserif, sans; }");
        // The client font size is used as a CSS percentage. The headword gets 1.5 times that size,
        // truncated to an int, so size 100 gives 150% and size 115 gives 172%.
        int fontSize = ClientState.getFontSize();
        html.append(".sep {");
        html.append(" height:10px;");
        html.append("}");
        html.append("span.text.headword {");
        html.append(" font-family: 'DejaVu Sans';");
        html.append(" font-weight: bold;");
        html.append(" font-size: " + ((int) (fontSize * 1.5)) + "%;");
        html.append(" padding:4px;");
        html.append("}");
        html.append("span.text.headword.part {");
        html.append(" font-family: 'DejaVu Sans';");
        html.append(" font-weight: bold;");
        html.append(" font-size: " + fontSize + "%;");
        html.append(" color:#2f2f2f;");
        html.append("}");

        html.append(".text.part.form {");
        html.append(" padding:4px;");
        html.append("\ttext-align: center;");
        html.append(" font-family: 'DejaVu Sans';");
        html.append(" font-size: " + fontSize + "%;");
        html.append("}");

        html.append(".column1 {");
        html.append(" font-family: 'DejaVu Sans';");
        html.append(" font-size: " + fontSize + "%;");
        html.append(" padding-top:1px; padding-bottom:1px;");
        html.append(" padding-left:2px; padding-right:2px;");
        html.append(" word-wrap:break-word;");
        html.append("}");
        html.append(".column2 {");
        html.append(" font-family: 'DejaVu Sans';");
        html.append(" font-size: " + fontSize + "%;");
        html.append(" padding-top:1px; padding-bottom:1px;");
        html.append(" padding-left:2px; padding-right:2px;");
        html.append(" word-wrap:break-word;");
        html.append("}");
        html.append(".column3 {");
        html.append(" font-family: 'DejaVu Sans';");
        html.append(" font-weight: bold;");
        html.append(" font-size: " + fontSize + "%;");
        html.append(" padding-top:1px; padding-bottom:1px;");
        html.append(" padding-left:2px; padding-right:2px;");
        html.append(" word-wrap:break-word;");
        html.append("}");
        html.append(".red {");
        html.append(" color:red;");
        html.append("}");
        html.append("</style>");
        html.append("</head>");
        html.append("<body style='background-color: transparent;'>");

        // Each form is rendered against the same original word. A spacer div goes between entries
        // but not after the last one, and with no forms the body stays empty.
        for (int i = 0; i < wordForms.length; i++) {
            appendEntry(html, original, wordForms[i]);
            if (i < wordForms.length - 1) {
                html.append("<div class='sep'></div>");
            }
        }
        html.append("</body>");
        html.append("</html>");
        return html.toString();
    }
}
