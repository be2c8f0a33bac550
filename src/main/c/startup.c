/*
 * libstartup: the request encryption of BaseActivity.encryptMessage / encryptMessage2.
 *
 * The body is framed as the upload body is: a version digit, the length of the hex-encoded token as two
 * digits, the hex token, then the payload enciphered with RC4 keyed by the token. Before login the app
 * passes no token and the pre-login token "000000000" is the key (and travels as an empty token).
 * Storage version 0 (encryptMessage) writes the cipher text as hex, version 1 (encryptMessage2) as base64.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <stdio.h>

static const char *PRE_LOGIN_KEY = "000000000";

static void rc4(const unsigned char *key, size_t keylen, unsigned char *data, size_t len) {
	unsigned char s[256];
	int i, j = 0;
	for (i = 0; i < 256; i++) s[i] = (unsigned char) i;
	for (i = 0; i < 256; i++) {
		unsigned char t;
		j = (j + s[i] + key[i % keylen]) & 0xff;
		t = s[i]; s[i] = s[j]; s[j] = t;
	}
	i = j = 0;
	for (size_t n = 0; n < len; n++) {
		unsigned char t;
		i = (i + 1) & 0xff;
		j = (j + s[i]) & 0xff;
		t = s[i]; s[i] = s[j]; s[j] = t;
		data[n] ^= s[(s[i] + s[j]) & 0xff];
	}
}

static char *hex(const unsigned char *in, size_t len, char *out) {
	static const char digits[] = "0123456789abcdef";
	for (size_t n = 0; n < len; n++) {
		*out++ = digits[in[n] >> 4];
		*out++ = digits[in[n] & 0x0f];
	}
	*out = 0;
	return out;
}

static char *base64(const unsigned char *in, size_t len, char *out) {
	static const char table[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	size_t n = 0;
	for (; n + 2 < len; n += 3) {
		*out++ = table[in[n] >> 2];
		*out++ = table[((in[n] & 3) << 4) | (in[n + 1] >> 4)];
		*out++ = table[((in[n + 1] & 0x0f) << 2) | (in[n + 2] >> 6)];
		*out++ = table[in[n + 2] & 0x3f];
	}
	if (n < len) {
		*out++ = table[in[n] >> 2];
		if (n + 1 < len) {
			*out++ = table[((in[n] & 3) << 4) | (in[n + 1] >> 4)];
			*out++ = table[(in[n + 1] & 0x0f) << 2];
		} else {
			*out++ = table[(in[n] & 3) << 4];
			*out++ = '=';
		}
		*out++ = '=';
	}
	*out = 0;
	return out;
}

static jstring encrypt(JNIEnv *env, jstring token, jstring content, int version) {
	if (content == NULL) return NULL;
	const char *tok = token == NULL ? NULL : (*env)->GetStringUTFChars(env, token, NULL);
	const char *text = (*env)->GetStringUTFChars(env, content, NULL);
	size_t toklen = tok == NULL ? 0 : strlen(tok);
	size_t len = strlen(text);
	const char *key = toklen == 0 ? PRE_LOGIN_KEY : tok;
	unsigned char *data = malloc(len + 1);
	char *out = malloc(3 + toklen * 2 + len * 2 + 8);
	memcpy(data, text, len);
	rc4((const unsigned char *) key, strlen(key), data, len);
	sprintf(out, "%d%02d", version, (int) (toklen * 2));
	char *p = hex((const unsigned char *) (tok == NULL ? "" : tok), toklen, out + 3);
	if (version == 1) hex(data, len, p); else base64(data, len, p);
	jstring result = (*env)->NewStringUTF(env, out);
	free(data);
	free(out);
	(*env)->ReleaseStringUTFChars(env, content, text);
	if (tok != NULL) (*env)->ReleaseStringUTFChars(env, token, tok);
	return result;
}

/* Called as encryptMessage(accessToken, json) although declared (content, key). */
JNIEXPORT jstring JNICALL
Java_com_ixdera_share_activity_base_BaseActivity_encryptMessage(JNIEnv *env, jobject self, jstring token, jstring content) {
	return encrypt(env, token, content, 1);
}

JNIEXPORT jstring JNICALL
Java_com_ixdera_share_activity_base_BaseActivity_encryptMessage2(JNIEnv *env, jobject self, jstring token, jstring content) {
	return encrypt(env, token, content, 2);
}
