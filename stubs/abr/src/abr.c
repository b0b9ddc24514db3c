/*
 * Stand-in for the player SDK's native ABR library (libabr), the C side of the SWIG bindings in
 * com.branovex.abr.gen.abrJNI. Written from the Java wrappers and their callers
 * (VideoTrackSelection's C-ABR strategy, AdaptiveBandwidthMeter):
 * - Configuration: string key/value pairs; a key put again takes the new value.
 * - DefaultBandwidthMeter: throughput samples (bytes, ms) give a sliding weighted percentile over
 *   the last percentileWeight ms of samples and an EWMA (alpha); the estimate is the lower of the
 *   two times estimateFraction, or defaultBitrateEstimate until minSampledBytes were sampled.
 * - CommonAbr "NBA": picks the highest rendition the (penalised) estimate can carry, with the
 *   buffer rules of the configuration (min duration for an increase, max duration for a
 *   decrease, the next segment must fit above the safe buffer), a penalty after aborted downloads
 *   and one while the buffer keeps draining; abortDownload drops to a lower rendition when the
 *   rest of the running download would take the buffer below the safe size.
 * State's formats are kept in the order added (index 0 = lowest bitrate, as Java adds them).
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include "com_branovex_abr_gen_abrJNI.h"

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_branovex_abr_gen_abrJNI_##name
#define PTR(p) ((void *) (intptr_t) (p))
#define HANDLE(p) ((jlong) (intptr_t) (p))
#define MAX_SAMPLES 64
#define MAX_HISTORY 64

typedef struct Entry { char *key, *value; struct Entry *next; } Entry;
typedef struct { Entry *head; } Configuration;
typedef struct { double alpha, value; int primed; } Ewma;
typedef struct { double rate, weight; } Sample;
typedef struct {
	Sample samples[MAX_SAMPLES]; /* oldest first */
	int count;
	Ewma ewma;
	double windowMs, percentile, minSampledBytes, fraction, sampledBytes;
	jlong defaultEstimate;
} Meter;
typedef struct { jlong bitrate; jboolean isDefault; } BitrateInfo;
typedef struct { jlong bitrate, width, height; } Format;
typedef struct {
	jlong nowMs, maxBufferSizeMs, seekRangeEndMs, currentBufferSizeMs, lastBufferSizeMs,
		lastSegmentDownloadMs, safeBufferSizeMs, chunkLengthMs, playheadMs, evaluationCounter;
	jboolean isSeeking, isPlaying;
	jdouble playbackSpeed, downloadTimeFactor;
	jint qualitySwitchCount, abortedDownloadCount, currentBitrateIdx, previousBitrateIdx;
	Format *formats;
	int formatCount;
	const char *triggerReason;
} State;
typedef struct {
	int created, multipleAborts, degradationSamples, historyCount;
	jlong minIncreaseMs, maxDecreaseMs, evaluations;
	double abortPenalty, abortRecovery, degradationPenalty, degradationRecovery, degradationSlope,
		fractionBelowMin;
	double penalty, degradation; /* current penalties, 0..1, applied to the estimate */
	jlong historyMs[MAX_HISTORY], historyBufferMs[MAX_HISTORY]; /* buffer levels, oldest first */
} CommonAbr;

/* Native objects reached through a zero handle raise a NullPointerException, as SWIG does. */
static void *deref(JNIEnv *env, jlong p) {
	if (!p) {
		(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/NullPointerException"), "null native object");
	}
	return PTR(p);
}

#define GET(type, var, p, ret) type *var = deref(env, p); if (!var) return ret

/* Decimal number as Java's String.valueOf writes it ("0.4", "2000", "1.0E-4"), independent of the
   C locale; "true" is 1, anything else unparsable 0. */
static double parse_number(const char *s) {
	double v = 0, scale = 1, sign = 1;
	int exp = 0, expSign = 1;
	if (strcmp(s, "true") == 0) return 1;
	if (*s == '-' || *s == '+') sign = *s++ == '-' ? -1 : 1;
	for (; *s >= '0' && *s <= '9'; s++) v = v * 10 + (*s - '0');
	if (*s == '.') for (s++; *s >= '0' && *s <= '9'; s++) v += (*s - '0') * (scale /= 10);
	if (*s == 'e' || *s == 'E') {
		s++;
		if (*s == '-' || *s == '+') expSign = *s++ == '-' ? -1 : 1;
		for (; *s >= '0' && *s <= '9'; s++) exp = exp * 10 + (*s - '0');
		for (; exp > 0; exp--) v = expSign > 0 ? v * 10 : v / 10;
	}
	return sign * v;
}

static double config_number(const Configuration *c, const char *key, double fallback) {
	const Entry *e;
	for (e = c ? c->head : NULL; e; e = e->next) {
		if (strcmp(e->key, key) == 0) return parse_number(e->value);
	}
	return fallback;
}

static char *copy_string(JNIEnv *env, jstring s) {
	const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
	char *copy = chars ? malloc(strlen(chars) + 1) : NULL;
	if (copy) strcpy(copy, chars);
	if (chars) (*env)->ReleaseStringUTFChars(env, s, chars);
	return copy;
}

static void ewma_add(Ewma *e, double x, double weight) {
	double a = e->alpha * weight;
	e->value = e->primed ? a * x + (1 - a) * e->value : x;
	e->primed = 1;
}

static void meter_push(Meter *m, jlong bytes, jlong durationMs) {
	double excess, weight;
	int i;
	if (bytes <= 0 || durationMs <= 0) return;
	if (m->count == MAX_SAMPLES) {
		memmove(m->samples, m->samples + 1, (MAX_SAMPLES - 1) * sizeof(Sample));
		m->count--;
	}
	m->samples[m->count].rate = bytes * 8000.0 / durationMs;
	m->samples[m->count].weight = (double) durationMs;
	m->count++;
	/* keep only the latest windowMs of samples: the oldest are dropped or shortened */
	for (excess = -m->windowMs, i = 0; i < m->count; i++) excess += m->samples[i].weight;
	while (excess > 0 && m->count > 1) {
		if (m->samples[0].weight <= excess) {
			excess -= m->samples[0].weight;
			memmove(m->samples, m->samples + 1, (m->count - 1) * sizeof(Sample));
			m->count--;
		} else {
			m->samples[0].weight -= excess;
			excess = 0;
		}
	}
	/* short transfers are dominated by latency: they move the average less */
	weight = m->minSampledBytes > 0 && bytes < m->minSampledBytes ? bytes / m->minSampledBytes : 1;
	ewma_add(&m->ewma, m->samples[m->count - 1].rate, weight);
	m->sampledBytes += bytes;
}

static BitrateInfo meter_estimate(const Meter *m) {
	BitrateInfo info;
	Sample sorted[MAX_SAMPLES], t;
	double total = 0, seen = 0, estimate;
	int i, j;
	if (m->count == 0 || m->sampledBytes < m->minSampledBytes) {
		info.bitrate = m->defaultEstimate;
		info.isDefault = JNI_TRUE;
		return info;
	}
	memcpy(sorted, m->samples, m->count * sizeof(Sample));
	for (i = 1; i < m->count; i++) {
		for (t = sorted[i], j = i; j > 0 && sorted[j - 1].rate > t.rate; j--) sorted[j] = sorted[j - 1];
		sorted[j] = t;
	}
	for (i = 0; i < m->count; i++) total += sorted[i].weight;
	for (i = 0; i < m->count - 1; i++) {
		seen += sorted[i].weight;
		if (seen >= m->percentile * total) break;
	}
	estimate = sorted[i].rate < m->ewma.value ? sorted[i].rate : m->ewma.value;
	info.bitrate = (jlong) (estimate * m->fraction);
	info.isDefault = JNI_FALSE;
	return info;
}

/* The highest-bitrate format within maxBitrate, or the lowest-bitrate one when none fits. */
static int pick_format(const State *s, double maxBitrate) {
	int i, best = -1, lowest = 0;
	for (i = 0; i < s->formatCount; i++) {
		if (s->formats[i].bitrate < s->formats[lowest].bitrate) lowest = i;
		if (s->formats[i].bitrate <= maxBitrate && (best < 0 || s->formats[i].bitrate > s->formats[best].bitrate)) best = i;
	}
	return best < 0 ? lowest : best;
}

static int current_index(const State *s) {
	return s->currentBitrateIdx < 0 ? 0 : s->currentBitrateIdx >= s->formatCount ? s->formatCount - 1 : s->currentBitrateIdx;
}

/* Buffer level per ms of wall time over the kept history (least squares). */
static double buffer_slope(const CommonAbr *a) {
	double mt = 0, mb = 0, num = 0, den = 0;
	int i, n = a->historyCount;
	for (i = 0; i < n; i++) {
		mt += (double) (a->historyMs[i] - a->historyMs[0]) / n;
		mb += (double) a->historyBufferMs[i] / n;
	}
	for (i = 0; i < n; i++) {
		double dt = (double) (a->historyMs[i] - a->historyMs[0]) - mt;
		num += dt * (a->historyBufferMs[i] - mb);
		den += dt * dt;
	}
	return den > 0 ? num / den : 0;
}

/* Adds the buffer level of a playing evaluation; once degradationSamples levels are kept, a
   buffer falling faster than degradationSlope raises the degradation penalty, else it recovers. */
static void track_buffer(CommonAbr *a, const State *s) {
	int n = a->historyCount;
	if (s->isSeeking) {
		a->historyCount = 0;
		return;
	}
	if (!s->isPlaying || s->nowMs < 0 || (n > 0 && s->nowMs <= a->historyMs[n - 1])) return;
	if (n == a->degradationSamples) {
		memmove(a->historyMs, a->historyMs + 1, (n - 1) * sizeof(jlong));
		memmove(a->historyBufferMs, a->historyBufferMs + 1, (n - 1) * sizeof(jlong));
		n--;
	}
	a->historyMs[n] = s->nowMs;
	a->historyBufferMs[n] = s->currentBufferSizeMs;
	a->historyCount = ++n;
	if (n < a->degradationSamples) return;
	if (buffer_slope(a) < a->degradationSlope) {
		a->degradation = a->degradation + a->degradationPenalty > 1 ? 1 : a->degradation + a->degradationPenalty;
	} else {
		a->degradation = a->degradation - a->degradationRecovery < 0 ? 0 : a->degradation - a->degradationRecovery;
	}
}

static jlong evaluate(CommonAbr *a, State *s, const Meter *m) {
	double speed = s->playbackSpeed > 0 ? s->playbackSpeed : 1, usable, predictedMs;
	jlong buffer = s->currentBufferSizeMs, minIncreaseMs = a->minIncreaseMs, room = s->seekRangeEndMs - s->playheadMs;
	int cur, next;
	const Format *f = s->formats;
	s->evaluationCounter++;
	if (s->formatCount == 0) {
		s->triggerReason = "No formats";
		return 0;
	}
	track_buffer(a, s);
	a->penalty = a->penalty - a->abortRecovery < 0 ? 0 : a->penalty - a->abortRecovery;
	usable = meter_estimate(m).bitrate * (1 - a->penalty) * (1 - a->degradation);
	/* near the end of the seek range the buffer cannot grow to the full min duration */
	if (s->seekRangeEndMs > 0 && room >= 0 && room < minIncreaseMs) minIncreaseMs = room;
	if (buffer < minIncreaseMs) usable *= a->fractionBelowMin;
	next = pick_format(s, usable / speed);
	cur = current_index(s);
	if (a->evaluations++ == 0 || s->isSeeking) {
		s->triggerReason = s->isSeeking ? "Seeking: bandwidth based" : "Initial: bandwidth based";
		return next;
	}
	if (f[next].bitrate > f[cur].bitrate) {
		/* time to fetch the next segment at the new rendition, from the estimate and from the last
		   segment's download time */
		predictedMs = usable > 0 ? s->chunkLengthMs * f[next].bitrate * speed / usable : 0;
		if (s->lastSegmentDownloadMs > 0 && f[cur].bitrate > 0
				&& (double) s->lastSegmentDownloadMs * f[next].bitrate / f[cur].bitrate > predictedMs) {
			predictedMs = (double) s->lastSegmentDownloadMs * f[next].bitrate / f[cur].bitrate;
		}
		if (buffer < minIncreaseMs) {
			s->triggerReason = "Unchanged: buffer below min duration for quality increase";
		} else if (s->chunkLengthMs > 0 && predictedMs * s->downloadTimeFactor > buffer - s->safeBufferSizeMs) {
			s->triggerReason = "Unchanged: next segment would not fit above the safe buffer";
		} else {
			s->triggerReason = "Quality increase: bandwidth";
			return next;
		}
		return cur;
	}
	if (f[next].bitrate < f[cur].bitrate) {
		if (buffer >= a->maxDecreaseMs) {
			s->triggerReason = "Unchanged: buffer above max duration for quality decrease";
			return cur;
		}
		s->triggerReason = a->degradation > 0 ? "Quality decrease: draining buffer" : "Quality decrease: bandwidth";
		return next;
	}
	s->triggerReason = "Unchanged: bandwidth";
	return cur;
}

static jlong abort_download(CommonAbr *a, State *s, jlong progressBytes, jlong totalBytes, jlong progressMs) {
	double speed = s->playbackSpeed > 0 ? s->playbackSpeed : 1, rate, remainingMs;
	int cur, next;
	if (s->formatCount == 0) return s->currentBitrateIdx;
	cur = current_index(s);
	if (!a->created || (s->abortedDownloadCount > 0 && !a->multipleAborts) || !s->isPlaying || s->isSeeking
			|| progressBytes <= 0 || progressMs <= 0 || totalBytes <= progressBytes) {
		return cur;
	}
	rate = progressBytes * 8000.0 / progressMs;
	remainingMs = (totalBytes - progressBytes) * 8000.0 / rate;
	/* the buffer plays out at the playback speed while the rest of the segment downloads */
	if (s->currentBufferSizeMs - remainingMs * s->downloadTimeFactor * speed >= s->safeBufferSizeMs) return cur;
	next = pick_format(s, rate / speed);
	if (s->formats[next].bitrate >= s->formats[cur].bitrate) return cur;
	s->abortedDownloadCount++;
	a->penalty = a->penalty + a->abortPenalty > 1 ? 1 : a->penalty + a->abortPenalty;
	s->triggerReason = "Aborted download: the rest would drain the buffer below the safe size";
	return next;
}

/* ---- JNI entry points, in the order of abrJNI.java ---- */

FN(void, BandwidthMeter_1push)(JNIEnv *env, jclass c, jlong p, jobject o, jlong bytes, jlong ms, jboolean last) {
	GET(Meter, m, p, );
	meter_push(m, bytes, ms); /* the flag is not used: the SDK always passes false */
}

FN(jlong, BandwidthMeter_1getEstimateBps)(JNIEnv *env, jclass c, jlong p, jobject o) {
	GET(Meter, m, p, 0);
	return meter_estimate(m).bitrate;
}

FN(jlong, BandwidthMeter_1getEstimateBitrateInfo)(JNIEnv *env, jclass c, jlong p, jobject o) {
	BitrateInfo *info;
	GET(Meter, m, p, 0);
	info = malloc(sizeof(BitrateInfo));
	if (info) *info = meter_estimate(m);
	return HANDLE(info);
}

FN(void, delete_1BandwidthMeter)(JNIEnv *env, jclass c, jlong p) { free(PTR(p)); }

FN(jlong, BitrateInfo_1bitrate_1get)(JNIEnv *env, jclass c, jlong p, jobject o) {
	GET(BitrateInfo, info, p, 0);
	return info->bitrate;
}

FN(jboolean, BitrateInfo_1isDefault_1get)(JNIEnv *env, jclass c, jlong p, jobject o) {
	GET(BitrateInfo, info, p, JNI_FALSE);
	return info->isDefault;
}

FN(void, delete_1BitrateInfo)(JNIEnv *env, jclass c, jlong p) { free(PTR(p)); }

FN(jlong, CommonAbr_1abortDownload)(JNIEnv *env, jclass c, jlong p, jobject o, jlong sp, jobject so, jlong mp,
		jobject mo, jlong progressBytes, jlong totalBytes, jlong progressMs) {
	GET(CommonAbr, a, p, 0);
	GET(State, s, sp, 0);
	return abort_download(a, s, progressBytes, totalBytes, progressMs);
}

FN(jlong, CommonAbr_1evaluate)(JNIEnv *env, jclass c, jlong p, jobject o, jlong sp, jobject so, jlong mp, jobject mo) {
	GET(CommonAbr, a, p, 0);
	GET(State, s, sp, 0);
	GET(Meter, m, mp, 0);
	if (!a->created) {
		s->triggerReason = "No algorithm created";
		return s->currentBitrateIdx;
	}
	return evaluate(a, s, m);
}

FN(jboolean, CommonAbr_1create)(JNIEnv *env, jclass c, jlong p, jobject o, jstring type, jlong cp, jobject co) {
	const Configuration *cfg = PTR(cp);
	char *name;
	int known;
	GET(CommonAbr, a, p, JNI_FALSE);
	if (!type || !(name = copy_string(env, type))) return JNI_FALSE;
	known = strcmp(name, "NBA") == 0;
	free(name);
	if (!known) return JNI_FALSE;
	a->minIncreaseMs = (jlong) config_number(cfg, "minDurationQualityIncreaseMs", 10000);
	a->maxDecreaseMs = (jlong) config_number(cfg, "maxDurationQualityDecreaseMs", 25000);
	a->abortPenalty = config_number(cfg, "abortedDownloadPenalty", 0.2);
	a->abortRecovery = config_number(cfg, "abortedDownloadRecovery", 0.05);
	a->degradationPenalty = config_number(cfg, "bufferDegradationPenalty", 0.2);
	a->degradationRecovery = config_number(cfg, "bufferDegradationRecovery", 0.025);
	a->degradationSamples = (int) config_number(cfg, "bufferDegradationSampleSize", 8);
	a->degradationSlope = config_number(cfg, "bufferDegregationSlope", -0.05);
	a->fractionBelowMin = config_number(cfg, "bandwidthFractionWhenBelowMinDuration", 1.0);
	a->multipleAborts = config_number(cfg, "permitMultipleAborts", 0) != 0;
	if (a->degradationSamples < 2) a->degradationSamples = 2;
	if (a->degradationSamples > MAX_HISTORY) a->degradationSamples = MAX_HISTORY;
	a->created = 1;
	return JNI_TRUE;
}

FN(jlong, new_1CommonAbr)(JNIEnv *env, jclass c) { return HANDLE(calloc(1, sizeof(CommonAbr))); }

FN(void, delete_1CommonAbr)(JNIEnv *env, jclass c, jlong p) { free(PTR(p)); }

FN(void, Configuration_1put)(JNIEnv *env, jclass c, jlong p, jobject o, jstring key, jstring value) {
	Entry *e;
	char *k, *v;
	GET(Configuration, cfg, p, );
	if (!key || !value || !(k = copy_string(env, key))) return;
	if (!(v = copy_string(env, value))) {
		free(k);
		return;
	}
	for (e = cfg->head; e && strcmp(e->key, k) != 0; e = e->next) {
	}
	if (e) {
		free(e->value);
		free(k);
	} else if ((e = malloc(sizeof(Entry)))) {
		e->key = k;
		e->next = cfg->head;
		cfg->head = e;
	} else {
		free(k);
		free(v);
		return;
	}
	e->value = v;
}

FN(jlong, new_1Configuration)(JNIEnv *env, jclass c) { return HANDLE(calloc(1, sizeof(Configuration))); }

FN(void, delete_1Configuration)(JNIEnv *env, jclass c, jlong p) {
	Configuration *cfg = PTR(p);
	Entry *e, *next;
	for (e = cfg ? cfg->head : NULL; e; e = next) {
		next = e->next;
		free(e->key);
		free(e->value);
		free(e);
	}
	free(cfg);
}

/* A DefaultBandwidthMeter is its own base: the same address serves both handles. */
FN(jlong, DefaultBandwidthMeter_1SWIGUpcast)(JNIEnv *env, jclass c, jlong p) { return p; }

FN(void, DefaultBandwidthMeter_1push)(JNIEnv *env, jclass c, jlong p, jobject o, jlong bytes, jlong ms, jboolean last) {
	Java_com_branovex_abr_gen_abrJNI_BandwidthMeter_1push(env, c, p, o, bytes, ms, last);
}

FN(jlong, DefaultBandwidthMeter_1getEstimateBps)(JNIEnv *env, jclass c, jlong p, jobject o) {
	return Java_com_branovex_abr_gen_abrJNI_BandwidthMeter_1getEstimateBps(env, c, p, o);
}

FN(jlong, DefaultBandwidthMeter_1getEstimateBitrateInfo)(JNIEnv *env, jclass c, jlong p, jobject o) {
	return Java_com_branovex_abr_gen_abrJNI_BandwidthMeter_1getEstimateBitrateInfo(env, c, p, o);
}

FN(jlong, new_1DefaultBandwidthMeter)(JNIEnv *env, jclass c, jlong cp, jobject co) {
	const Configuration *cfg = PTR(cp);
	Meter *m = calloc(1, sizeof(Meter));
	if (!m) return 0;
	m->windowMs = config_number(cfg, "percentileWeight", 2000);
	m->percentile = config_number(cfg, "percentile", 0.5);
	m->ewma.alpha = config_number(cfg, "alpha", 0.4);
	m->minSampledBytes = config_number(cfg, "minSampledBytes", 262144);
	m->defaultEstimate = (jlong) config_number(cfg, "defaultBitrateEstimate", 500000);
	m->fraction = config_number(cfg, "estimateFraction", 1);
	return HANDLE(m);
}

FN(void, delete_1DefaultBandwidthMeter)(JNIEnv *env, jclass c, jlong p) { free(PTR(p)); }

/* EwmaBandwidthMeter has no native constructor; its calls act as the base meter's. */
FN(void, EwmaBandwidthMeter_1push)(JNIEnv *env, jclass c, jlong p, jobject o, jlong bytes, jlong ms, jboolean last) {
	Java_com_branovex_abr_gen_abrJNI_BandwidthMeter_1push(env, c, p, o, bytes, ms, last);
}

FN(jlong, EwmaBandwidthMeter_1getEstimateBps)(JNIEnv *env, jclass c, jlong p, jobject o) {
	return Java_com_branovex_abr_gen_abrJNI_BandwidthMeter_1getEstimateBps(env, c, p, o);
}

FN(jlong, EwmaBandwidthMeter_1getEstimateBitrateInfo)(JNIEnv *env, jclass c, jlong p, jobject o) {
	return Java_com_branovex_abr_gen_abrJNI_BandwidthMeter_1getEstimateBitrateInfo(env, c, p, o);
}

FN(void, delete_1EwmaBandwidthMeter)(JNIEnv *env, jclass c, jlong p) { free(PTR(p)); }

FN(jlong, new_1Ewma_1_1SWIG_11)(JNIEnv *env, jclass c) {
	Ewma *e = calloc(1, sizeof(Ewma));
	if (e) e->alpha = 0.4;
	return HANDLE(e);
}

FN(void, delete_1Ewma)(JNIEnv *env, jclass c, jlong p) { free(PTR(p)); }

#define SETTER(type, field, jtype) \
	FN(void, type##_1##field##_1set)(JNIEnv *env, jclass c, jlong p, jobject o, jtype v) { \
		GET(type, x, p, ); \
		x->field = v; \
	}
#define GETTER(type, field, jtype) \
	FN(jtype, type##_1##field##_1get)(JNIEnv *env, jclass c, jlong p, jobject o) { \
		GET(type, x, p, 0); \
		return x->field; \
	}

SETTER(Format, bitrate, jlong)
SETTER(Format, height, jlong)
SETTER(Format, width, jlong)

FN(jlong, new_1Format)(JNIEnv *env, jclass c) { return HANDLE(calloc(1, sizeof(Format))); }

FN(void, delete_1Format)(JNIEnv *env, jclass c, jlong p) { free(PTR(p)); }

SETTER(State, nowMs, jlong)
SETTER(State, isSeeking, jboolean)
SETTER(State, isPlaying, jboolean)
SETTER(State, playbackSpeed, jdouble)
SETTER(State, maxBufferSizeMs, jlong)
SETTER(State, seekRangeEndMs, jlong)
SETTER(State, qualitySwitchCount, jint)
GETTER(State, qualitySwitchCount, jint)
SETTER(State, abortedDownloadCount, jint)
SETTER(State, currentBufferSizeMs, jlong)
GETTER(State, currentBufferSizeMs, jlong)
SETTER(State, lastBufferSizeMs, jlong)
SETTER(State, lastSegmentDownloadMs, jlong)
SETTER(State, safeBufferSizeMs, jlong)
SETTER(State, currentBitrateIdx, jint)
GETTER(State, currentBitrateIdx, jint)
SETTER(State, previousBitrateIdx, jint)

FN(jstring, State_1triggerReason_1get)(JNIEnv *env, jclass c, jlong p, jobject o) {
	GET(State, s, p, NULL);
	return (*env)->NewStringUTF(env, s->triggerReason);
}

SETTER(State, chunkLengthMs, jlong)
SETTER(State, playheadMs, jlong)
SETTER(State, downloadTimeFactor, jdouble)
SETTER(State, evaluationCounter, jlong)

/* The format's values are copied: the Java Format may be freed afterwards. */
FN(void, State_1addFormat)(JNIEnv *env, jclass c, jlong p, jobject o, jlong fp, jobject fo) {
	Format *grown;
	GET(State, s, p, );
	GET(Format, f, fp, );
	grown = realloc(s->formats, (s->formatCount + 1) * sizeof(Format));
	if (!grown) return;
	s->formats = grown;
	s->formats[s->formatCount++] = *f;
}

FN(jlong, new_1State)(JNIEnv *env, jclass c) {
	State *s = calloc(1, sizeof(State));
	if (!s) return 0;
	s->playbackSpeed = 1;
	s->downloadTimeFactor = 1;
	s->triggerReason = "";
	return HANDLE(s);
}

FN(void, delete_1State)(JNIEnv *env, jclass c, jlong p) {
	State *s = PTR(p);
	if (s) free(s->formats);
	free(s);
}
