/* The app's own JNI library "keys". The real values are hidden strings of the app; they are not
 * decoded or replaced here, so each function returns an empty string. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_fmo_TcmAcupunctureCh_MyApplication_getAppLicenceKey(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_fmo_TcmAcupunctureCh_DBHelper_getDatabasePass(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_fmo_TcmAcupunctureCh_ViewPointActivity_getImagePass(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "");
}
