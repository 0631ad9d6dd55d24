/*
 * Stand-in for the native dictionary engine libnative_engine.so, which can't be had. Each native
 * of com.evrivo.jni.engine.Native that the app calls forwards to the static method of the same
 * name in stubs.engine.Engine (stubs/app/java), with the calling Native in place of its instance
 * id; that Java class does the work. The serial checks are a licence check and always refuse.
 */
#include "load_class.h"

#define NATIVE(type, name) JNIEXPORT type JNICALL Java_com_evrivo_jni_engine_Native_##name
#define S "Ljava/lang/String;"
#define LIST "Ljava/util/ArrayList;"

static jclass engine;

/* stubs.engine.Engine, loaded by the class loader of the calling Native: the natives are called
 * on threads where FindClass doesn't see the app's classes. */
static jclass engine_class(JNIEnv *env, jobject self)
{
    if (engine == NULL) {
        jclass found = load_class(env, (*env)->GetObjectClass(env, self), "stubs.engine.Engine");
        if (found == NULL) {
            return NULL;
        }
        engine = (*env)->NewGlobalRef(env, found);
    }
    return engine;
}

/* A native that calls Engine.<name>(Native self, args...), whose signature is
 * (Lcom/evrivo/jni/engine/Native; followed by sig, and returns its result; when the class or
 * method can't be found, it returns fail with the exception pending. The instance id stays
 * behind: Engine keeps its instances by their Native. */
#define FORWARD(type, kind, fail, name, sig, params, ...) \
NATIVE(type, name) params \
{ \
    static jmethodID method; \
    jclass class = engine_class(env, self); \
    if (class == NULL || (method == NULL && (method = (*env)->GetStaticMethodID(env, class, #name, \
            "(Lcom/evrivo/jni/engine/Native;" sig)) == NULL)) { \
        return fail; \
    } \
    return (*env)->CallStatic##kind##Method(env, class, method, self, ##__VA_ARGS__); \
}
#define INT(name, sig, params, ...) FORWARD(jint, Int, -1, name, sig, params, ##__VA_ARGS__)
#define BOOL(name, sig, params, ...) FORWARD(jboolean, Boolean, JNI_FALSE, name, sig, params, ##__VA_ARGS__)
#define OBJECT(type, name, sig, params, ...) FORWARD(type, Object, NULL, name, sig, params, ##__VA_ARGS__)
#define E JNIEnv *env, jobject self

/* Void natives: the same call, with nothing to return. */
#define VOID(name, sig, params, ...) \
NATIVE(void, name) params \
{ \
    static jmethodID method; \
    jclass class = engine_class(env, self); \
    if (class != NULL && (method != NULL || (method = (*env)->GetStaticMethodID(env, class, #name, \
            "(Lcom/evrivo/jni/engine/Native;" sig)) != NULL)) { \
        (*env)->CallStaticVoidMethod(env, class, method, self, ##__VA_ARGS__); \
    } \
}

INT(open, S S S ")I", (E, jstring path, jstring name, jint id, jstring data), path, name, data)
VOID(close, ")V", (E, jint id))

INT(getNumberOfList, ")I", (E, jint id))
INT(setCurrentWordlist, "I)I", (E, jint id, jint list), list)
INT(getCurrentWordList, ")I", (E, jint id))
INT(getListHeaderInt, "II)I", (E, jint id, jint list, jint property), list, property)
OBJECT(jstring, getListHeaderString, "III)" S, (E, jint id, jint list, jint property, jint language),
        list, property, language)
OBJECT(jstring, getHeaderString, "II)" S, (E, jint id, jint property, jint language), property, language)
BOOL(isFullTextSearchList, "I)Z", (E, jint id, jint list), list)
INT(getLanguageFrom, ")I", (E, jint id))
INT(getLanguageTo, ")I", (E, jint id))
OBJECT(jstring, getMixedLanguages, "I)" S, (E, jint id, jint list), list)
INT(getDictionaryMajorVersion, ")I", (E, jint id))
INT(getDictionaryMinorVersion, ")I", (E, jint id))
OBJECT(jobject, getStyleInfo, ")" LIST, (E, jint id))

/* No list of the sample base mixes two languages. */
NATIVE(jboolean, isMixedList)(E, jint id, jint list)
{
    return JNI_FALSE;
}

INT(getNumberOfWords, ")I", (E, jint id))
INT(getRealVariantIndexByTypeVariant, "I)I", (E, jint id, jint type), type)
OBJECT(jstring, getWordByIndex, "II)" S, (E, jint id, jint index, jint variant), index, variant)
OBJECT(jstring, getWordByIndexByListIndex, "III)" S, (E, jint id, jint index, jint list, jint variant),
        index, list, variant)
INT(getWordByText, S ")I", (E, jint id, jstring text), text)
INT(getScrollIndex, "I" S ")I", (E, jint id, jint list, jstring text), list, text)
INT(strICmp, S S ")I", (E, jstring a, jstring b, jint id), a, b)
INT(strCmpA, S S ")I", (E, jstring a, jstring b), a, b)
BOOL(isSeparator, "I)Z", (E, jint id, jint symbol), symbol)
BOOL(switchDirection, S ")Z", (E, jint id, jstring text), text)

INT(setCatalog, "I)I", (E, jint id, jint index), index)
BOOL(hasHierarchy, "I)Z", (E, jint id, jint index), index)
OBJECT(jobject, getCurrentPath, ")" LIST, (E, jint id))
INT(getCurrentGlobalIndex, ")I", (E, jint id))
INT(getCurrentIndex, ")I", (E, jint id))
INT(getCurrentWordSoundIndex, ")I", (E, jint id))
INT(getCurrentWordPictureIndex, ")I", (E, jint id))
INT(getIdByLink, "III)I", (E, jint id, jint list, jint index, jint type), list, index, type)

VOID(setRegistrationMode, "I)V", (E, jint id, jint mode), mode)
INT(getRegistrationMode, ")I", (E, jint id))
INT(translateWord, "I)I", (E, jint id, jint index), index)

/* Articles are built at once inside translateWord, so there is nothing to clear. */
NATIVE(void, clearTranslate)(E, jint id)
{
}

OBJECT(jbyteArray, getWordPicture, "II)[B", (E, jint id, jint index, jint size), index, size)
INT(getSoundIndexByText, S ")I", (E, jint id, jstring text), text)
INT(playSoundByIndex, "IIII)I", (E, jint id, jint index, jint media, jint type, jint path),
        index, media, type, path)

OBJECT(jstring, prepareQueryForWildCardSearch, S "ILjava/lang/Object;)" S,
        (E, jint id, jstring text, jint list, jobject morphology), text, list, morphology)
INT(doWildCardSearch, S "I)I", (E, jint id, jstring query, jint max), query, max)
INT(doFuzzySearch, S "II)I", (E, jint id, jstring text, jint max, jint edits), text, max, edits)
INT(doSpellingSearch, S ")I", (E, jint id, jstring text), text)
INT(doAnagramSearch, S ")I", (E, jint id, jstring text), text)
INT(doFullTextSearch, S "I)I", (E, jint id, jstring query, jint max), query, max)
VOID(resetSearch, ")V", (E, jint id))
VOID(cancelSearch, ")V", (E))
INT(getRealListIndex, "I)I", (E, jint id, jint row), row)
INT(getRealGlobalIndex, "I)I", (E, jint id, jint row), row)

/* The serial checks: a licence check that no serial passes. */
NATIVE(jboolean, isSerialCorrect)(E, jstring serial)
{
    return JNI_FALSE;
}

NATIVE(jboolean, registerDictionary)(E, jint id, jstring serial)
{
    return JNI_FALSE;
}

NATIVE(jboolean, isDictionaryRegistered)(E, jint id)
{
    return JNI_FALSE;
}
