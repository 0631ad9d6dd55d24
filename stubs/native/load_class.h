/*
 * Shared by the native stand-ins, whose natives forward to Java classes in stubs/app/java.
 */
#ifndef LOAD_CLASS_H
#define LOAD_CLASS_H

#include <jni.h>

/* Loads a class through the class loader of the class of_class, so that it is found on any
 * thread: there FindClass doesn't see the app's classes. Null, with the exception pending, when
 * it can't be found. */
static jclass load_class(JNIEnv *env, jclass of_class, const char *name)
{
    jmethodID get_loader = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/Class"),
            "getClassLoader", "()Ljava/lang/ClassLoader;");
    jobject loader = (*env)->CallObjectMethod(env, of_class, get_loader);
    jmethodID load = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/ClassLoader"),
            "loadClass", "(Ljava/lang/String;)Ljava/lang/Class;");
    return (jclass) (*env)->CallObjectMethod(env, loader, load, (*env)->NewStringUTF(env, name));
}

#endif
