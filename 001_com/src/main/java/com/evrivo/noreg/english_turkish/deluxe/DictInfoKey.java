package com.evrivo.noreg.english_turkish.deluxe;

/**
 * Ключи для данных о словарях.
 */
enum DictInfoKey {
    /**
     * ключ для имени словаря.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    name,
    /**
     * ключ для поля год.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    year,
    /**
     * ключ для версии.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    version,
    /**
     * поле количество слов.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    word_number,
    /**
     * ключ для количества звуков.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    sound_number,
    /**
     * Имя на испанском.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    spanish_name,
    /**
     * Состояние копирования словаря.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    copy_status,
    /**
     * Информация о словаре.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    dict_info
}
