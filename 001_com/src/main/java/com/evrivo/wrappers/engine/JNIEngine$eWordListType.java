/*
 * Converts between the engine's integer word-list type codes and enum constants, and gives each
 * constant a display text. getCode holds each constant's integer. fromCode tries exact codes
 * first. If none matches, it falls back to three Base..Last bands, and any value inside a band
 * maps to that band's Base constant. getLocalizedName reads a Context string resource only for the
 * Dictionary constant; toString gives fixed English text for three constants and the identifier
 * for the rest.
 */
package com.evrivo.wrappers.engine;

import android.content.Context;

    /**
     * Ordinals differ from engine codes: eWordListType_Hidden is ordinal 8 but code 512.
     * Conversions must therefore go through getCode and fromCode, never ordinal() or values()[n].
     */
    public enum JNIEngine$eWordListType {
        eWordListType_Unknown, // Для обозначения "нет такого типа" - когда такое возможно
        eWordListType_Dictionary, // основной словарь
        eWordListType_Catalog, // разговорник
        eWordListType_AdditionalInfo, // дополнительная информация
        eWordListType_RegularSearch, // обычный поиск
        eWordListType_Sound, // Список сэмплированных звуков
        /**
         * Each Base/Last pair bounds an inclusive band of codes, here 256..511. fromCode reads
         * both ends through getCode, so changing either code moves the band.
         */
        eWordListType_FullTextSearchBase,
        eWordListType_FullTextSearchLast, // Список для Full text search
        eWordListType_Hidden, // Всякие Hidden списки для sorted-list search, anagram и т.п.
        eWordListType_DictionaryForSearch, // External Dictionary For Search
        eWordListType_MorphologyBaseForm, // Морфологическая форма
        eWordListType_MorphologyInflectionForm, // Морфологическая форма
        eWordListType_GrammaticTest, // Морфологические тесты
        eWordListType_SpecialAdditionalInfoBase,
        eWordListType_SpecialAdditionalInfoLast, // Особые типы дополнительной информации
        eWordListType_MergedDictionary, // объединённые словари
        eWordListType_SpecialAdditionalInteractiveInfoBase,
        eWordListType_SpecialAdditionalInteractiveInfoLast, // Особые типы интерактивной дополнительной информации
        eWordListType_MorphologyArticles, // Морфологические поправки
        ;

        /**
         * Every constant has its own case, so the default branch returns 0 only for a constant
         * added without one. The method is private, and its only use here is fromCode's band
         * bounds.
         */
        private int getCode() {
            int res;
            switch (this) {
                case eWordListType_Unknown:
                    res = 0;
                    break;
                case eWordListType_Dictionary:
                    res = 1;
                    break;
                case eWordListType_Catalog:
                    res = 2;
                    break;
                case eWordListType_AdditionalInfo:
                    res = 3;
                    break;
                case eWordListType_RegularSearch:
                    res = 4;
                    break;
                case eWordListType_Sound:
                    res = 5;
                    break;
                case eWordListType_FullTextSearchBase:
                    res = 256;
                    break;
                case eWordListType_FullTextSearchLast:
                    res = 511;
                    break;
                case eWordListType_Hidden:
                    res = 512;
                    break;
                case eWordListType_DictionaryForSearch:
                    res = 513;
                    break;
                case eWordListType_MorphologyBaseForm:
                    res = 514;
                    break;
                case eWordListType_MorphologyInflectionForm:
                    res = 515;
                    break;
                case eWordListType_GrammaticTest:
                    res = 516;
                    break;
                case eWordListType_SpecialAdditionalInfoBase:
                    res = 768;
                    break;
                case eWordListType_SpecialAdditionalInfoLast:
                    res = 1023;
                    break;
                case eWordListType_MergedDictionary:
                    res = 1024;
                    break;
                case eWordListType_SpecialAdditionalInteractiveInfoBase:
                    res = 1280;
                    break;
                case eWordListType_SpecialAdditionalInteractiveInfoLast:
                    res = 1535;
                    break;
                case eWordListType_MorphologyArticles:
                    res = 1536;
                    break;
                default:
                    res = 0;
                    break;
            }
            return res;
        }

        /**
         * Unknown codes never throw; anything unmatched becomes eWordListType_Unknown, including
         * negatives, 6..255 and anything above 1536.
         */
        public static JNIEngine$eWordListType fromCode(int value) {
            JNIEngine$eWordListType res;
            switch (value) {
                case 0:
                    res = eWordListType_Unknown;
                    break;
                case 1:
                    res = eWordListType_Dictionary;
                    break;
                case 2:
                    res = eWordListType_Catalog;
                    break;
                case 3:
                    res = eWordListType_AdditionalInfo;
                    break;
                case 4:
                    res = eWordListType_RegularSearch;
                    break;
                case 5:
                    res = eWordListType_Sound;
                    break;
                // Exact band ends resolve to their own constants, so 256 gives FullTextSearchBase
                // and 511 gives FullTextSearchLast. An interior value such as 300 is handled only
                // by the range check under default.
                case 256:
                    res = eWordListType_FullTextSearchBase;
                    break;
                case 511:
                    res = eWordListType_FullTextSearchLast;
                    break;
                case 512:
                    res = eWordListType_Hidden;
                    break;
                case 513:
                    res = eWordListType_DictionaryForSearch;
                    break;
                case 514:
                    res = eWordListType_MorphologyBaseForm;
                    break;
                case 515:
                    res = eWordListType_MorphologyInflectionForm;
                    break;
                case 516:
                    res = eWordListType_GrammaticTest;
                    break;
                case 768:
                    res = eWordListType_SpecialAdditionalInfoBase;
                    break;
                case 1023:
                    res = eWordListType_SpecialAdditionalInfoLast;
                    break;
                case 1024:
                    res = eWordListType_MergedDictionary;
                    break;
                case 1280:
                    res = eWordListType_SpecialAdditionalInteractiveInfoBase;
                    break;
                case 1535:
                    res = eWordListType_SpecialAdditionalInteractiveInfoLast;
                    break;
                case 1536:
                    res = eWordListType_MorphologyArticles;
                    break;
                // Traced examples: 300 lies in 256..511 and gives FullTextSearchBase. 900 lies in
                // 768..1023 and gives SpecialAdditionalInfoBase. 1300 lies in 1280..1535 and gives
                // SpecialAdditionalInteractiveInfoBase. 600, 1100 and 2000 lie in no band and give
                // Unknown.
                default:
                    // проверяем типы с BEGIN/LAST
                    if (value >= eWordListType_FullTextSearchBase.getCode()
                            && value <= eWordListType_FullTextSearchLast.getCode()) {
                        res = eWordListType_FullTextSearchBase;
                    } else if (value >= eWordListType_SpecialAdditionalInfoBase
                            .getCode()
                            && value <= eWordListType_SpecialAdditionalInfoLast
                            .getCode()) {
                        res = eWordListType_SpecialAdditionalInfoBase;
                    } else if (value >= eWordListType_SpecialAdditionalInteractiveInfoBase
                            .getCode()
                            && value <= eWordListType_SpecialAdditionalInteractiveInfoLast
                            .getCode()) {
                        res = eWordListType_SpecialAdditionalInteractiveInfoBase;
                    } else {
                        res = eWordListType_Unknown;
                    }
                    break;
            }
            return res;

        }

        /**
         * Only the Dictionary branch touches context, so a null context works for every other
         * constant. Those constants return name(), the raw identifier, not the friendlier toString
         * text.
         */
        public final String getLocalizedName(Context context) {
            String res;
            switch (this) {
                case eWordListType_Dictionary:
                    // dictionary title string resource
                    res = context.getString(2131361966);
                    break;
                default:
                    res = name();
                    break;
            }
            return res;
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Enum#toString()
         */
        @Override
        public final String toString() {
            // Because toString is overridden, string concatenation and logging show these texts,
            // while name() still gives the identifier. As a result, valueOf(x.toString()) fails
            // for the three constants with custom text, since valueOf matches identifiers only.
            String res;
            switch (this) {
                case eWordListType_Dictionary:
                    res = "Dictionary";
                    break;
                case eWordListType_Catalog:
                    res = "Parasebook";
                    break;
                case eWordListType_AdditionalInfo:
                    res = "Additional info";
                    break;
                default:
                    res = name();
                    break;
            }
            return res;
        }
    }
