/*
 * vmos_pair: the JNI library behind com.galtator.cast.mobile.nativecast.NativeSpake (its own code
 * was missing; this is a small replacement). SPAKE2 (RFC 9382 shape) on P-256 through OpenSSL:
 * w = SHA-256(password) mod n; the client sends T = x*G + w*M, the server S = y*G + w*N;
 * each side takes K = x*(S - w*N) or y*(T - w*M) and the secret is SHA-256 of the transcript
 * (identities, T, S, K, w), each part prefixed by its 8-byte little-endian length.
 * create(client) -> handle; message(handle, password) -> own message (65 bytes);
 * secret(handle, peerMessage) -> 32 bytes, or null when the peer message is no valid point;
 * destroy(handle).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <stdint.h>
#include <openssl/ec.h>
#include <openssl/bn.h>
#include <openssl/obj_mac.h>
#include <openssl/sha.h>

static const char *M_HEX = "02886e2f97ace46e55ba9dd7242579f2993b64e16ef3dcab95afd497333d8fa12f";
static const char *N_HEX = "03d8bbd6c639c62937b04d997f38c3770719c629d7014d49a24b4f98baa1292b49";

typedef struct {
    int client;
    EC_GROUP *group;
    BN_CTX *ctx;
    BIGNUM *scalar;
    BIGNUM *w;
    unsigned char mine[65];
    int have_message;
} spake;

static EC_POINT *point_from_hex(spake *s, const char *hex) {
    EC_POINT *p = EC_POINT_new(s->group);
    if (p && EC_POINT_hex2point(s->group, hex, p, s->ctx) == NULL) {
        EC_POINT_free(p);
        return NULL;
    }
    return p;
}

static void hash_part(SHA256_CTX *h, const unsigned char *data, size_t len) {
    unsigned char prefix[8];
    uint64_t n = len;
    for (int i = 0; i < 8; i++) prefix[i] = (unsigned char) (n >> (8 * i));
    SHA256_Update(h, prefix, 8);
    SHA256_Update(h, data, len);
}

JNIEXPORT jlong JNICALL Java_com_galtator_cast_mobile_nativecast_NativeSpake_create(JNIEnv *env, jobject self, jboolean client) {
    spake *s = calloc(1, sizeof(spake));
    if (!s) return 0;
    s->client = client ? 1 : 0;
    s->group = EC_GROUP_new_by_curve_name(NID_X9_62_prime256v1);
    s->ctx = BN_CTX_new();
    s->scalar = BN_new();
    s->w = BN_new();
    return (jlong) (intptr_t) s;
}

JNIEXPORT jbyteArray JNICALL Java_com_galtator_cast_mobile_nativecast_NativeSpake_message(JNIEnv *env, jobject self, jlong handle, jbyteArray password) {
    spake *s = (spake *) (intptr_t) handle;
    jbyteArray out = NULL;
    unsigned char digest[32];
    jsize len = (*env)->GetArrayLength(env, password);
    jbyte *pw = (*env)->GetByteArrayElements(env, password, NULL);
    SHA256((unsigned char *) pw, (size_t) len, digest);
    (*env)->ReleaseByteArrayElements(env, password, pw, JNI_ABORT);
    const BIGNUM *order = EC_GROUP_get0_order(s->group);
    EC_POINT *blind = point_from_hex(s, s->client ? M_HEX : N_HEX);
    EC_POINT *msg = EC_POINT_new(s->group);
    if (blind && msg && BN_bin2bn(digest, 32, s->w) && BN_nnmod(s->w, s->w, order, s->ctx)
            && BN_priv_rand_range(s->scalar, order)
            && EC_POINT_mul(s->group, msg, s->scalar, blind, s->w, s->ctx)
            && EC_POINT_point2oct(s->group, msg, POINT_CONVERSION_UNCOMPRESSED, s->mine, 65, s->ctx) == 65) {
        s->have_message = 1;
        out = (*env)->NewByteArray(env, 65);
        (*env)->SetByteArrayRegion(env, out, 0, 65, (jbyte *) s->mine);
    }
    EC_POINT_free(blind);
    EC_POINT_free(msg);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_galtator_cast_mobile_nativecast_NativeSpake_secret(JNIEnv *env, jobject self, jlong handle, jbyteArray peerMessage) {
    spake *s = (spake *) (intptr_t) handle;
    jbyteArray out = NULL;
    unsigned char peer[65], k[65], wbytes[32], secret[32];
    if (!s->have_message || (*env)->GetArrayLength(env, peerMessage) != 65) return NULL;
    (*env)->GetByteArrayRegion(env, peerMessage, 0, 65, (jbyte *) peer);
    EC_POINT *p = EC_POINT_new(s->group);
    EC_POINT *blind = point_from_hex(s, s->client ? N_HEX : M_HEX);
    EC_POINT *key = EC_POINT_new(s->group);
    if (p && blind && key && EC_POINT_oct2point(s->group, p, peer, 65, s->ctx)
            && EC_POINT_mul(s->group, blind, NULL, blind, s->w, s->ctx)
            && EC_POINT_invert(s->group, blind, s->ctx)
            && EC_POINT_add(s->group, p, p, blind, s->ctx)
            && EC_POINT_mul(s->group, key, NULL, p, s->scalar, s->ctx)
            && !EC_POINT_is_at_infinity(s->group, key)
            && EC_POINT_point2oct(s->group, key, POINT_CONVERSION_UNCOMPRESSED, k, 65, s->ctx) == 65
            && BN_bn2binpad(s->w, wbytes, 32) == 32) {
        static const char client_id[] = "adb pair client", server_id[] = "adb pair server";
        SHA256_CTX h;
        SHA256_Init(&h);
        hash_part(&h, (const unsigned char *) client_id, sizeof client_id - 1);
        hash_part(&h, (const unsigned char *) server_id, sizeof server_id - 1);
        hash_part(&h, s->client ? s->mine : peer, 65);
        hash_part(&h, s->client ? peer : s->mine, 65);
        hash_part(&h, k, 65);
        hash_part(&h, wbytes, 32);
        SHA256_Final(secret, &h);
        out = (*env)->NewByteArray(env, 32);
        (*env)->SetByteArrayRegion(env, out, 0, 32, (jbyte *) secret);
    }
    EC_POINT_free(p);
    EC_POINT_free(blind);
    EC_POINT_free(key);
    return out;
}

JNIEXPORT void JNICALL Java_com_galtator_cast_mobile_nativecast_NativeSpake_destroy(JNIEnv *env, jobject self, jlong handle) {
    spake *s = (spake *) (intptr_t) handle;
    if (!s) return;
    BN_clear_free(s->scalar);
    BN_clear_free(s->w);
    BN_CTX_free(s->ctx);
    EC_GROUP_free(s->group);
    free(s);
}
