/*
 * Stand-in for the native sound library (the natives of com.evrivo.sound.jni.Native), which can't
 * be had. Each call is forwarded to stubs.sound.PrcFile, which reads the sound base; the opened
 * PrcFile is kept as a global reference in the Native object's field soundPtr.
 */
#include "load_class.h"
#include <stdint.h>
#include <stdio.h>

static jfieldID ptr_field(JNIEnv *env, jobject self)
{
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "soundPtr", "J");
}

static jobject base_of(JNIEnv *env, jobject self)
{
    return (jobject) (intptr_t) (*env)->GetLongField(env, self, ptr_field(env, self));
}

static jmethodID method(JNIEnv *env, jobject base, const char *name, const char *sig)
{
    return (*env)->GetMethodID(env, (*env)->GetObjectClass(env, base), name, sig);
}

JNIEXPORT void JNICALL Java_com_evrivo_sound_jni_Native_close(JNIEnv *env, jobject self)
{
    jobject base = base_of(env, self);
    if (base != NULL) {
        (*env)->DeleteGlobalRef(env, base);
        (*env)->SetLongField(env, self, ptr_field(env, self), 0);
    }
}

/* Opens dir + base_name + ".prc". 0 = success. */
JNIEXPORT jint JNICALL Java_com_evrivo_sound_jni_Native_open(JNIEnv *env, jobject self,
        jstring dir, jstring base_name, jstring dict_name)
{
    char path[4096];
    const char *d, *n;
    jclass cls;
    jobject base;

    Java_com_evrivo_sound_jni_Native_close(env, self);
    if (dir == NULL || base_name == NULL) {
        return 1;
    }
    d = (*env)->GetStringUTFChars(env, dir, NULL);
    n = (*env)->GetStringUTFChars(env, base_name, NULL);
    snprintf(path, sizeof path, "%s%s.prc", d, n);
    (*env)->ReleaseStringUTFChars(env, dir, d);
    (*env)->ReleaseStringUTFChars(env, base_name, n);

    cls = load_class(env, (*env)->GetObjectClass(env, self), "stubs.sound.PrcFile");
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        return 1;
    }
    base = (*env)->CallStaticObjectMethod(env, cls,
            (*env)->GetStaticMethodID(env, cls, "open", "(Ljava/lang/String;)Lstubs/sound/PrcFile;"),
            (*env)->NewStringUTF(env, path));
    if ((*env)->ExceptionCheck(env)) {
        /* A missing or unreadable base is an ordinary failure to open. */
        (*env)->ExceptionClear(env);
        return 1;
    }
    (*env)->SetLongField(env, self, ptr_field(env, self), (jlong) (intptr_t) (*env)->NewGlobalRef(env, base));
    return 0;
}

JNIEXPORT jint JNICALL Java_com_evrivo_sound_jni_Native_findWord(JNIEnv *env, jobject self, jstring word)
{
    jobject base = base_of(env, self);
    if (base == NULL || word == NULL) {
        return -1;
    }
    return (*env)->CallIntMethod(env, base, method(env, base, "find", "(Ljava/lang/String;)I"), word);
}

JNIEXPORT void JNICALL Java_com_evrivo_sound_jni_Native_writeWord(JNIEnv *env, jobject self, jstring text, jstring wav_path)
{
    jobject base = base_of(env, self);
    if (base != NULL) {
        (*env)->CallVoidMethod(env, base, method(env, base, "writeWord", "(Ljava/lang/String;Ljava/lang/String;)V"), text, wav_path);
    }
}

JNIEXPORT jobject JNICALL Java_com_evrivo_sound_jni_Native_getSoundInfo(JNIEnv *env, jobject self, jint language, jint id)
{
    jobject base = base_of(env, self);
    if (base == NULL) {
        return NULL;
    }
    return (*env)->CallObjectMethod(env, base, method(env, base, "info", "(I)Ljava/lang/Object;"), id);
}
