/*
 * Stand-in for the native SVG renderer (the natives of com.libsvg.SvgRaster), which can't be had:
 * it does not render. It accepts a text that holds an <svg> element, and draws a solid placeholder
 * rectangle in the requested area of the canvas in place of the image.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

/* Placeholder colour: opaque light steel blue. */
#define PLACEHOLDER_COLOR ((jint) 0xFF9EB4CC)

struct svg {
    int parsed;
    int antialias;
};

JNIEXPORT jlong JNICALL Java_com_libsvg_SvgRaster_svgAndroidCreate(JNIEnv *env, jclass cls)
{
    return (jlong) (intptr_t) calloc(1, sizeof(struct svg));
}

/* An SVG document here is a text with an <svg> start tag that is closed, by /> or by </svg>. */
static int is_svg(const char *text)
{
    const char *start = strstr(text, "<svg");
    const char *tag_end;
    if (start == NULL || strchr(" \t\r\n>/", start[4]) == NULL || start[4] == '\0') {
        return 0;
    }
    tag_end = strchr(start, '>');
    return tag_end != NULL && (tag_end[-1] == '/' || strstr(tag_end, "</svg>") != NULL);
}

JNIEXPORT jint JNICALL Java_com_libsvg_SvgRaster_svgAndroidParseBuffer(JNIEnv *env, jclass cls, jlong handle, jstring text)
{
    struct svg *svg = (struct svg *) (intptr_t) handle;
    const char *chars;
    if (svg == NULL || text == NULL) {
        return 1;
    }
    chars = (*env)->GetStringUTFChars(env, text, NULL);
    svg->parsed = is_svg(chars);
    (*env)->ReleaseStringUTFChars(env, text, chars);
    return svg->parsed ? 0 : 1;
}

JNIEXPORT void JNICALL Java_com_libsvg_SvgRaster_svgAndroidSetAntialiasing(JNIEnv *env, jclass cls, jlong handle, jboolean antialias)
{
    struct svg *svg = (struct svg *) (intptr_t) handle;
    if (svg != NULL) {
        svg->antialias = antialias;
    }
}

JNIEXPORT void JNICALL Java_com_libsvg_SvgRaster_svgAndroidRenderToArea(JNIEnv *env, jclass cls, jlong handle,
        jobject canvas, jint x, jint y, jint width, jint height)
{
    struct svg *svg = (struct svg *) (intptr_t) handle;
    jclass paint_class;
    jobject paint;
    if (svg == NULL || !svg->parsed || canvas == NULL) {
        return;
    }
    paint_class = (*env)->FindClass(env, "android/graphics/Paint");
    paint = (*env)->NewObject(env, paint_class, (*env)->GetMethodID(env, paint_class, "<init>", "()V"));
    (*env)->CallVoidMethod(env, paint, (*env)->GetMethodID(env, paint_class, "setColor", "(I)V"), PLACEHOLDER_COLOR);
    (*env)->CallVoidMethod(env, paint, (*env)->GetMethodID(env, paint_class, "setAntiAlias", "(Z)V"), (jboolean) svg->antialias);
    (*env)->CallVoidMethod(env, canvas,
            (*env)->GetMethodID(env, (*env)->GetObjectClass(env, canvas), "drawRect", "(FFFFLandroid/graphics/Paint;)V"),
            (jfloat) x, (jfloat) y, (jfloat) (x + width), (jfloat) (y + height), paint);
}
