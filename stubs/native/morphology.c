/*
 * Stand-in for the native morphology library (the natives of com.evrivo.morphology.jni.Native),
 * which can't be had. Each call is forwarded to stubs.morphology.MorphoFile, which reads the base;
 * the opened MorphoFile is kept as a global reference in the Native object's field morphoPtr.
 */
#include "load_class.h"
#include <stdarg.h>
#include <stdint.h>

static jfieldID ptr_field(JNIEnv *env, jobject self)
{
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "morphoPtr", "J");
}

static jobject base_of(JNIEnv *env, jobject self)
{
    return (jobject) (intptr_t) (*env)->GetLongField(env, self, ptr_field(env, self));
}

/* Calls a method of the opened base that returns an object; null when no base is open. */
static jobject call(JNIEnv *env, jobject self, const char *name, const char *sig, ...)
{
    jobject base = base_of(env, self);
    jobject result;
    va_list args;
    if (base == NULL) {
        return NULL;
    }
    va_start(args, sig);
    result = (*env)->CallObjectMethodV(env, base,
            (*env)->GetMethodID(env, (*env)->GetObjectClass(env, base), name, sig), args);
    va_end(args);
    return result;
}

JNIEXPORT void JNICALL Java_com_evrivo_morphology_jni_Native_close(JNIEnv *env, jobject self)
{
    jobject base = base_of(env, self);
    if (base != NULL) {
        (*env)->DeleteGlobalRef(env, base);
        (*env)->SetLongField(env, self, ptr_field(env, self), 0);
    }
}

/* Opens the base that starts at offset in the file at path; name is the asset's name. 0 = success. */
JNIEXPORT jint JNICALL Java_com_evrivo_morphology_jni_Native_open(JNIEnv *env, jobject self,
        jstring path, jstring name, jlong offset)
{
    jclass cls;
    jobject base;
    Java_com_evrivo_morphology_jni_Native_close(env, self);
    cls = load_class(env, (*env)->GetObjectClass(env, self), "stubs.morphology.MorphoFile");
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        return 1;
    }
    base = (*env)->CallStaticObjectMethod(env, cls, (*env)->GetStaticMethodID(env, cls, "open",
            "(Ljava/lang/String;J)Lstubs/morphology/MorphoFile;"), path, offset);
    if ((*env)->ExceptionCheck(env)) {
        /* A missing or unreadable base is an ordinary failure to open. */
        (*env)->ExceptionClear(env);
        return 1;
    }
    (*env)->SetLongField(env, self, ptr_field(env, self), (jlong) (intptr_t) (*env)->NewGlobalRef(env, base));
    return 0;
}

JNIEXPORT jobjectArray JNICALL Java_com_evrivo_morphology_jni_Native_getBaseForms(JNIEnv *env, jobject self, jstring word)
{
    return (jobjectArray) call(env, self, "baseForms", "(Ljava/lang/String;)[Ljava/lang/String;", word);
}

JNIEXPORT jobject JNICALL Java_com_evrivo_morphology_jni_Native_getVariants(JNIEnv *env, jobject self, jstring word)
{
    return call(env, self, "variants", "(Ljava/lang/String;)Ljava/util/HashSet;", word);
}

JNIEXPORT jobject JNICALL Java_com_evrivo_morphology_jni_Native_morphoformsGetInfo(JNIEnv *env, jobject self,
        jstring word, jstring orig_form, jclass form_class, jclass item_class)
{
    return call(env, self, "tables", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Class;Ljava/lang/Class;)Ljava/util/ArrayList;",
            word, orig_form, form_class, item_class);
}

JNIEXPORT jstring JNICALL Java_com_evrivo_morphology_jni_Native_getHeaderString(JNIEnv *env, jobject self, jint id)
{
    return (jstring) call(env, self, "header", "(I)Ljava/lang/String;", id);
}

JNIEXPORT jint JNICALL Java_com_evrivo_morphology_jni_Native_getHeaderInt(JNIEnv *env, jobject self, jint id)
{
    jobject base = base_of(env, self);
    if (base == NULL) {
        return -1;
    }
    return (*env)->CallIntMethod(env, base,
            (*env)->GetMethodID(env, (*env)->GetObjectClass(env, base), "headerInt", "(I)I"), id);
}
