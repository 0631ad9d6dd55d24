/*
 * Holds one flash card's dictionary name, direction, headword, plain and HTML definitions, sound
 * and follow-up query before it becomes a cursor row.
 */
package com.evrivo.noreg.english_turkish.deluxe.flash;

final class CardRow {
    String dictName;
    String dirName;
    String word;
    String definitionText;
    String definitionHtml;
    FlashCardContentProvider.SoundDataExtend soundData;
    String nextQuery;

    final FlashCardContentProvider provider;

    CardRow(FlashCardContentProvider provider) {
        this.provider = provider;
    }


}
