/*
 * Stand-in for the player SDK's native OMA DRM library (libomadrm), the C side of the native
 * methods of com.branovex.sdk.oma (OmaDrmSessionManager, OmaMediaTrackRenderer and
 * OmaMediaAudioTrackRenderer). Written from those callers:
 * - loadLicense posts the licence request (portal, merchant, user, session, asset, variant, offline
 *   flag and the extra tokens as a form body, the token as x-dt-auth-token) to the licence server
 *   through HttpClientImpl.executePost; a refusal comes back as a DrmException with the server's
 *   status. This library reads no OMA licence, so an accepted answer is refused as well: no
 *   licence ever opens here.
 * - the codec facade is a decoder that decodes nothing: it never has an input or output buffer
 *   free (MediaCodec.INFO_TRY_AGAIN_LATER), has no output format, and takes the other calls.
 * Instances need no state, so createInstance and disposeInstance keep none.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define SESSION(ret, name) JNIEXPORT ret JNICALL Java_com_branovex_sdk_oma_OmaDrmSessionManager_##name
#define RENDERER(ret, name) JNIEXPORT ret JNICALL Java_com_branovex_sdk_oma_OmaMediaTrackRenderer_##name
#define TRY_AGAIN_LATER -1

static void throwDrm(JNIEnv *env, const char *message, int code) {
	jclass cls = (*env)->FindClass(env, "com/branovex/android/drm/DrmException");
	if (cls == NULL) return;
	jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;I)V");
	jobject ex = (*env)->NewObject(env, cls, init, (*env)->NewStringUTF(env, message), code);
	(*env)->Throw(env, (jthrowable) ex);
}

/* Appends "&key=value" (value as given; the stand-in sends plain text) to the builder. */
static void append(JNIEnv *env, jobject sb, jmethodID add, const char *key, jstring value) {
	char prefix[64];
	snprintf(prefix, sizeof prefix, "&%s=", key);
	(*env)->DeleteLocalRef(env, (*env)->CallObjectMethod(env, sb, add, (*env)->NewStringUTF(env, prefix)));
	if (value != NULL) {
		(*env)->DeleteLocalRef(env, (*env)->CallObjectMethod(env, sb, add, value));
	}
}

SESSION(void, createInstance)(JNIEnv *env, jobject self) {}
SESSION(void, disposeInstance)(JNIEnv *env, jobject self) {}
SESSION(void, clearCache)(JNIEnv *env, jobject self) {}

SESSION(void, loadLicense)(JNIEnv *env, jobject self, jstring portalId, jstring merchant, jstring userId,
		jstring sessionId, jstring assetId, jstring variant, jstring licenseServerUrl, jstring token,
		jboolean useOffline, jobjectArray keyValues) {
	if (licenseServerUrl == NULL) {
		throwDrm(env, "No licence server", 0);
		return;
	}
	jclass sbClass = (*env)->FindClass(env, "java/lang/StringBuilder");
	jobject sb = (*env)->NewObject(env, sbClass, (*env)->GetMethodID(env, sbClass, "<init>", "()V"));
	jmethodID add = (*env)->GetMethodID(env, sbClass, "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
	append(env, sb, add, "portalId", portalId);
	append(env, sb, add, "merchant", merchant);
	append(env, sb, add, "userId", userId);
	append(env, sb, add, "sessionId", sessionId);
	append(env, sb, add, "assetId", assetId);
	append(env, sb, add, "variantId", variant);
	append(env, sb, add, "offline", (*env)->NewStringUTF(env, useOffline ? "true" : "false"));
	jsize count = keyValues != NULL ? (*env)->GetArrayLength(env, keyValues) : 0;
	for (jsize i = 0; i < count; i++) {
		append(env, sb, add, "token", (jstring) (*env)->GetObjectArrayElement(env, keyValues, i));
	}
	jstring body = (jstring) (*env)->CallObjectMethod(env, sb,
			(*env)->GetMethodID(env, sbClass, "toString", "()Ljava/lang/String;"));
	jbyteArray bytes = (jbyteArray) (*env)->CallObjectMethod(env, body,
			(*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/String"), "getBytes", "()[B"));

	jclass mapClass = (*env)->FindClass(env, "java/util/HashMap");
	jobject headers = (*env)->NewObject(env, mapClass, (*env)->GetMethodID(env, mapClass, "<init>", "()V"));
	jmethodID put = (*env)->GetMethodID(env, mapClass, "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
	(*env)->CallObjectMethod(env, headers, put, (*env)->NewStringUTF(env, "Content-Type"),
			(*env)->NewStringUTF(env, "application/x-www-form-urlencoded"));
	if (token != NULL) {
		(*env)->CallObjectMethod(env, headers, put, (*env)->NewStringUTF(env, "x-dt-auth-token"), token);
	}

	jclass client = (*env)->FindClass(env, "com/branovex/sdk/oma/HttpClientImpl");
	jmethodID post = (*env)->GetStaticMethodID(env, client, "executePost",
			"(Ljava/lang/String;[BLjava/util/Map;)Lcom/branovex/sdk/oma/HttpClientImpl$Response;");
	jobject response = (*env)->CallStaticObjectMethod(env, client, post, licenseServerUrl, bytes, headers);
	if ((*env)->ExceptionCheck(env)) {
		return; /* the IOException of the request goes to the caller */
	}
	jint status = (*env)->GetIntField(env, response,
			(*env)->GetFieldID(env, (*env)->GetObjectClass(env, response), "responseCode", "I"));
	char message[96];
	if (status != 200) {
		snprintf(message, sizeof message, "The licence server refused the licence (HTTP %d)", (int) status);
		throwDrm(env, message, 2);
	} else {
		throwDrm(env, "The licence could not be read", 0);
	}
}

RENDERER(void, nativeInit)(JNIEnv *env, jclass cls) {}
RENDERER(void, createInstance)(JNIEnv *env, jobject self) {}
RENDERER(void, disposeInstance)(JNIEnv *env, jobject self) {}
RENDERER(void, createCodec)(JNIEnv *env, jobject self, jstring name) {}
RENDERER(void, codec_1start)(JNIEnv *env, jobject self) {}
RENDERER(void, codec_1stop)(JNIEnv *env, jobject self) {}
RENDERER(void, codec_1flush)(JNIEnv *env, jobject self) {}
RENDERER(void, codec_1updateOutputBuffers)(JNIEnv *env, jobject self) {}
RENDERER(void, codec_1updateInputBuffers)(JNIEnv *env, jobject self) {}
RENDERER(void, codec_1release)(JNIEnv *env, jobject self) {}
RENDERER(void, codec_1configure)(JNIEnv *env, jobject self, jobject format, jobject surface, jobject crypto, jint flags) {}
RENDERER(void, codec_1setVideoScalingMode)(JNIEnv *env, jobject self, jint mode) {}
RENDERER(jint, codec_1dequeueInputBuffer)(JNIEnv *env, jobject self, jlong timeout) { return TRY_AGAIN_LATER; }
RENDERER(jint, codec_1dequeueOutputBuffer)(JNIEnv *env, jobject self, jobject info, jlong timeout) { return TRY_AGAIN_LATER; }
RENDERER(void, codec_1releaseOutputBuffer)(JNIEnv *env, jobject self, jint index, jboolean render) {}
RENDERER(void, codec_1releaseOutputBufferTime)(JNIEnv *env, jobject self, jint index, jlong timeNs) {}
RENDERER(jobject, codec_1getOutputFormat)(JNIEnv *env, jobject self) { return NULL; }
RENDERER(jint, codec_1getInputBufferSize)(JNIEnv *env, jobject self, jint index) { return 0; }
RENDERER(void, codec_1queueInputBuffer)(JNIEnv *env, jobject self, jint index, jint offset, jint size, jlong timeUs, jint flags) {}
RENDERER(void, codec_1setSampleHolderData)(JNIEnv *env, jobject self, jint index) {}
RENDERER(void, codec_1clearSampleHolderData)(JNIEnv *env, jobject self) {}
RENDERER(void, codec_1queueSecureInputBuffer)(JNIEnv *env, jobject self, jint index, jint offset, jobject info, jlong timeUs, jint flags) {}
RENDERER(void, codec_1setOmaDrmSessionManager)(JNIEnv *env, jobject self, jobject manager) {}
RENDERER(void, core_1copySampleHolderData)(JNIEnv *env, jobject self, jobject buffer) {}

JNIEXPORT jobject JNICALL Java_com_branovex_sdk_oma_OmaMediaAudioTrackRenderer_codec_1getOutputBuffer(JNIEnv *env, jobject self, jint index) {
	return NULL;
}
