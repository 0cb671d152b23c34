/*
 * Stand-in for the app's native library "native-lib", which the first commit loads in
 * WelcomeActivity but does not hold. It hands over this setup's own cipher settings, which
 * CredentialEncoder uses and the backend stand-in shares: AES in CBC mode with PKCS#5 padding,
 * a 16-byte key, the IV in hex and the key of the user-id salt. It decodes nothing and holds no
 * expected signature: isAllowedToProceed and isAllowedToProceedSHA answer empty, so the checks
 * that they feed fail here. Built with gcc into target/native during the build.
 */
#include <jni.h>

#define ALGORITHM_METHOD "AES"
#define ENCRYPTION_DESCRIPTION "AES/CBC/PKCS5Padding"
#define KEY "zn-standin-key16"
#define HEX_KEY "fdebf938e2e2b4e76433ec53e2ca7a8a"
#define DECODE_KEY "zn-standin-salt-key"
#define DATABASE_NAME "empowered.db"
#define TABLE_NAME "employee_login"

static jstring text(JNIEnv *env, const char *value) {
    return (*env)->NewStringUTF(env, value);
}

JNIEXPORT jstring JNICALL Java_com_zennenor_empoweredtls_view_WelcomeActivity_isAllowedToProceed(JNIEnv *env, jclass cls) {
    return text(env, "");
}

JNIEXPORT jstring JNICALL Java_com_zennenor_empoweredtls_view_WelcomeActivity_isAllowedToProceedSHA(JNIEnv *env, jclass cls) {
    return text(env, "");
}

JNIEXPORT jstring JNICALL Java_com_zennenor_empoweredtls_view_WelcomeActivity_getAlgorithmMethod(JNIEnv *env, jclass cls) {
    return text(env, ALGORITHM_METHOD);
}

JNIEXPORT jstring JNICALL Java_com_zennenor_empoweredtls_view_WelcomeActivity_getEncryptionDescritionMethod(JNIEnv *env, jclass cls) {
    return text(env, ENCRYPTION_DESCRIPTION);
}

JNIEXPORT jstring JNICALL Java_com_zennenor_empoweredtls_view_WelcomeActivity_getKEY(JNIEnv *env, jclass cls) {
    return text(env, KEY);
}

JNIEXPORT jstring JNICALL Java_com_zennenor_empoweredtls_view_WelcomeActivity_hexKey(JNIEnv *env, jclass cls) {
    return text(env, HEX_KEY);
}

JNIEXPORT jstring JNICALL Java_com_zennenor_empoweredtls_view_WelcomeActivity_decodeKey(JNIEnv *env, jclass cls) {
    return text(env, DECODE_KEY);
}

JNIEXPORT jstring JNICALL Java_com_zennenor_empoweredtls_view_WelcomeActivity_dataBaseName(JNIEnv *env, jclass cls) {
    return text(env, DATABASE_NAME);
}

JNIEXPORT jstring JNICALL Java_com_zennenor_empoweredtls_view_WelcomeActivity_tableName(JNIEnv *env, jclass cls) {
    return text(env, TABLE_NAME);
}
