/*
 * Stand-in for the handwriting recognizer library libPenReader_core.so (the natives of
 * com.cyrilor.PenNative.NativeFunctionsHolder), which can't be had. Each native that the app calls
 * is forwarded to the static method of the same name and signature in stubs.pen.PenRecognizer,
 * which does the work.
 */
#include "load_class.h"
#include <stdarg.h>

/* PenRecognizer, loaded through the class loader of NativeFunctionsHolder so that any thread finds it. */
static jclass recognizer(JNIEnv *env, jclass holder)
{
    static jclass cls;
    if (cls == NULL) {
        jclass found = load_class(env, holder, "stubs.pen.PenRecognizer");
        if (found == NULL) {
            return NULL;
        }
        cls = (jclass) (*env)->NewGlobalRef(env, found);
    }
    return cls;
}

static jint call_int(JNIEnv *env, jclass holder, const char *name, const char *sig, ...)
{
    jclass cls = recognizer(env, holder);
    jint result;
    va_list args;
    if (cls == NULL) {
        return -1;
    }
    va_start(args, sig);
    result = (*env)->CallStaticIntMethodV(env, cls, (*env)->GetStaticMethodID(env, cls, name, sig), args);
    va_end(args);
    return result;
}

static jobject call_object(JNIEnv *env, jclass holder, const char *name, const char *sig)
{
    jclass cls = recognizer(env, holder);
    return cls == NULL ? NULL
            : (*env)->CallStaticObjectMethod(env, cls, (*env)->GetStaticMethodID(env, cls, name, sig));
}

#define NATIVE(name) JNICALL Java_com_cyrilor_PenNative_NativeFunctionsHolder_##name

JNIEXPORT jint NATIVE(crInit)(JNIEnv *env, jclass c, jstring path, jstring files, jlong offset,
        jlong length, jobjectArray map, jintArray index)
{
    return call_int(env, c, "crInit", "(Ljava/lang/String;Ljava/lang/String;JJ[Ljava/lang/String;[I)I",
            path, files, offset, length, map, index);
}

JNIEXPORT jint NATIVE(crSetActiveCharSets)(JNIEnv *env, jclass c, jcharArray languages, jcharArray wlb,
        jlong offset, jlong length, jcharArray separators, jcharArray directions, jint count)
{
    return call_int(env, c, "crSetActiveCharSets", "([C[CJJ[C[CI)I",
            languages, wlb, offset, length, separators, directions, count);
}

JNIEXPORT jint NATIVE(crGetCharset)(JNIEnv *env, jclass c, jint caps_off, jint language, jcharArray result)
{
    return call_int(env, c, "crGetCharset", "(II[C)I", caps_off, language, result);
}

JNIEXPORT jint NATIVE(crSetPrefixWord)(JNIEnv *env, jclass c, jcharArray word, jshort is_word,
        jshort is_suggestion)
{
    return call_int(env, c, "crSetPrefixWord", "([CSS)I", word, (jint) is_word, (jint) is_suggestion);
}

JNIEXPORT jint NATIVE(crAddLastSymbolToWordBegs)(JNIEnv *env, jclass c, jchar symbol, jshort overwrite)
{
    return call_int(env, c, "crAddLastSymbolToWordBegs", "(CS)I", (jint) symbol, (jint) overwrite);
}

JNIEXPORT jint NATIVE(crSetLockall)(JNIEnv *env, jclass c, jcharArray text)
{
    return call_int(env, c, "crSetLockall", "([C)I", text);
}

JNIEXPORT jint NATIVE(crAddStroke)(JNIEnv *env, jclass c, jobjectArray strokes, jint count, jint x_shift,
        jint was_dot, jint language)
{
    return call_int(env, c, "crAddStroke", "([[JIIII)I", strokes, count, x_shift, was_dot, language);
}

JNIEXPORT jint NATIVE(crQuickCore)(JNIEnv *env, jclass c)
{
    return call_int(env, c, "crQuickCore", "()I");
}

JNIEXPORT jint NATIVE(crRecognize)(JNIEnv *env, jclass c, jcharArray language, jobject result, jint graphs,
        jobject prefix_list, jobject parameters)
{
    return call_int(env, c, "crRecognize",
            "([CLcom/cyrilor/PenNative/MegaGraphResult;ILcom/cyrilor/PenNative/PrefixListManager;"
            "Lcom/cyrilor/PenNative/RecognizeParameters;)I",
            language, result, graphs, prefix_list, parameters);
}

JNIEXPORT jint NATIVE(crStopRecognition)(JNIEnv *env, jclass c)
{
    return call_int(env, c, "crStopRecognition", "()I");
}

JNIEXPORT jint NATIVE(crClearPane)(JNIEnv *env, jclass c)
{
    return call_int(env, c, "crClearPane", "()I");
}

JNIEXPORT jcharArray NATIVE(crGetBestSuffix)(JNIEnv *env, jclass c)
{
    return (jcharArray) call_object(env, c, "crGetBestSuffix", "()[C");
}

JNIEXPORT jcharArray NATIVE(crGetBestWord)(JNIEnv *env, jclass c)
{
    return (jcharArray) call_object(env, c, "crGetBestWord", "()[C");
}

JNIEXPORT jint NATIVE(crGetWordsPrefixes)(JNIEnv *env, jclass c, jobjectArray results)
{
    return call_int(env, c, "crGetWordsPrefixes", "([[C)I", results);
}

JNIEXPORT jint NATIVE(GetVariantsTrajectories)(JNIEnv *env, jclass c, jobject container, jchar symbol,
        jint language)
{
    return call_int(env, c, "GetVariantsTrajectories", "(Lcom/cyrilor/PenNative/VariantTrajectoriesContainer;CI)I",
            container, (jint) symbol, language);
}

JNIEXPORT jint NATIVE(SetVariantsUsage)(JNIEnv *env, jclass c, jbyteArray usage, jchar symbol, jint language)
{
    return call_int(env, c, "SetVariantsUsage", "([BCI)I", usage, (jint) symbol, language);
}

JNIEXPORT jint NATIVE(RestoreVariantsUsage)(JNIEnv *env, jclass c)
{
    return call_int(env, c, "RestoreVariantsUsage", "()I");
}
