/* Stand-in for the native libraries CynefenOnair loads (not in the tree): DecodeJWTToken returns
 * the JSON payload of a JWT, i.e. the base64url-decoded second dot-separated part. Built by the
 * build for the machine it runs on (scripts/build-native.py). */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static int b64url_value(char c) {
    if (c >= 'A' && c <= 'Z') return c - 'A';
    if (c >= 'a' && c <= 'z') return c - 'a' + 26;
    if (c >= '0' && c <= '9') return c - '0' + 52;
    if (c == '-' || c == '+') return 62;
    if (c == '_' || c == '/') return 63;
    return -1;
}

/* Decodes len characters of base64url (padding optional) into a new NUL-terminated buffer, or
 * returns NULL on a character outside the alphabet. */
static char *b64url_decode(const char *in, size_t len) {
    char *out = malloc(len * 3 / 4 + 4);
    size_t n = 0;
    unsigned int acc = 0;
    int bits = 0;
    if (out == NULL) return NULL;
    for (size_t i = 0; i < len; i++) {
        int v;
        if (in[i] == '=') break;
        v = b64url_value(in[i]);
        if (v < 0) { free(out); return NULL; }
        acc = (acc << 6) | (unsigned int) v;
        bits += 6;
        if (bits >= 8) {
            bits -= 8;
            out[n++] = (char) ((acc >> bits) & 0xFF);
        }
    }
    out[n] = '\0';
    return out;
}

JNIEXPORT jstring JNICALL
Java_com_cynefen_sdk_onair_CynefenOnair_DecodeJWTToken(JNIEnv *env, jclass cls, jstring token) {
    const char *jwt;
    const char *first, *second;
    char *payload;
    jstring result;
    (void) cls;
    if (token == NULL) return NULL;
    jwt = (*env)->GetStringUTFChars(env, token, NULL);
    if (jwt == NULL) return NULL;
    first = strchr(jwt, '.');
    second = first ? strchr(first + 1, '.') : NULL;
    if (second == NULL) {
        (*env)->ReleaseStringUTFChars(env, token, jwt);
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"), "not a JWT");
        return NULL;
    }
    payload = b64url_decode(first + 1, (size_t) (second - first - 1));
    (*env)->ReleaseStringUTFChars(env, token, jwt);
    if (payload == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"), "JWT payload is not base64url");
        return NULL;
    }
    result = (*env)->NewStringUTF(env, payload);
    free(payload);
    return result;
}
