/*
 * Stand-in for the native library libsytool.so behind com.taldalia.tool.util.NativeApi, which can't
 * be had. Built for this machine by the build (pom.xml) so that the Java side runs on the JVM.
 * weee gets the device score data that DeviceScoreUtils looked up and hands it back when it has the
 * form the Java side parses, "total#cpu#gpu#tier0#tier4#tier5"; anything else gives "" (no score).
 */
#include <jni.h>
#include <string.h>

JNIEXPORT jstring JNICALL
Java_com_taldalia_tool_util_NativeApi_weee(JNIEnv *env, jclass cls, jobject context, jstring data) {
    if (data == NULL) {
        return (*env)->NewStringUTF(env, "");
    }
    const char *s = (*env)->GetStringUTFChars(env, data, NULL);
    int fields = 1, empty = s[0] == '\0' || s[0] == '#';
    for (const char *p = s; *p; p++) {
        if (*p == '#') {
            fields++;
            if (p[1] == '\0' || p[1] == '#') empty = 1;
        }
    }
    jstring result = (fields == 6 && !empty) ? data : (*env)->NewStringUTF(env, "");
    (*env)->ReleaseStringUTFChars(env, data, s);
    return result;
}
