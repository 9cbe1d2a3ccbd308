/*
 * Stand-in for libjcycpplibrary (behind cn.gov.prineza.dnr.jcy.jcycpplibrary.JcyBridge), whose real build is not
 * part of this project. It holds no key: hintCode() and hintPCode() return what the settings JCY_HINT_CODE and
 * JCY_HINT_PCODE (environment variables set by the tests and the run) hold, or "" when unset.
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value ? value : "");
}

JNIEXPORT jstring JNICALL Java_cn_gov_prineza_dnr_jcy_jcycpplibrary_JcyBridge_hintCode(JNIEnv *env, jobject self) {
    return setting(env, "JCY_HINT_CODE");
}

JNIEXPORT jstring JNICALL Java_cn_gov_prineza_dnr_jcy_jcycpplibrary_JcyBridge_hintPCode(JNIEnv *env, jobject self) {
    return setting(env, "JCY_HINT_PCODE");
}
