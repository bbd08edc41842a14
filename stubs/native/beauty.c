/*
 * Stand-in for the face-beauty renderer behind com.braviro.Beauty (System.loadLibrary("Beauty")), whose native
 * library is not to be had. It renders nothing: faceBeauty copies the picture it gets into the output bitmap
 * (through the Bitmap's own Java methods) and reports success.
 * Built by the Maven build (exec-maven-plugin, gcc) into <build dir>/native/libBeauty.so.
 */
#include <jni.h>

/* The version of this renderer; the app asks the server to beautify when the server's version is newer. */
#define BEAUTY_VERSION 1

JNIEXPORT jint JNICALL
Java_com_braviro_Beauty_faceBeauty(JNIEnv *env, jclass cls, jobjectArray levels, jbyteArray model, jobject src, jobject out)
{
    jclass bitmap = (*env)->GetObjectClass(env, src);
    jmethodID getWidth = (*env)->GetMethodID(env, bitmap, "getWidth", "()I");
    jmethodID getHeight = (*env)->GetMethodID(env, bitmap, "getHeight", "()I");
    jmethodID getPixels = (*env)->GetMethodID(env, bitmap, "getPixels", "([IIIIIII)V");
    jmethodID setPixels = (*env)->GetMethodID(env, bitmap, "setPixels", "([IIIIIII)V");
    if (getWidth == NULL || getHeight == NULL || getPixels == NULL || setPixels == NULL) return -1;

    jint w = (*env)->CallIntMethod(env, src, getWidth);
    jint h = (*env)->CallIntMethod(env, src, getHeight);
    if (w != (*env)->CallIntMethod(env, out, getWidth) || h != (*env)->CallIntMethod(env, out, getHeight)) return -2;

    jintArray pixels = (*env)->NewIntArray(env, w * h);
    if (pixels == NULL) return -3;
    (*env)->CallVoidMethod(env, src, getPixels, pixels, 0, w, 0, 0, w, h);
    if ((*env)->ExceptionCheck(env)) return -4;
    (*env)->CallVoidMethod(env, out, setPixels, pixels, 0, w, 0, 0, w, h);
    if ((*env)->ExceptionCheck(env)) return -4;
    (*env)->DeleteLocalRef(env, pixels);
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_braviro_Beauty_BeautyVersion(JNIEnv *env, jclass cls)
{
    return BEAUTY_VERSION;
}
