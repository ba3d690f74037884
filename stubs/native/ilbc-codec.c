/*
 * Stand-in for the app's native iLBC library (libilbc-codec), which is not in the project and which no package
 * that these machines install provides. It is a plain codec, not iLBC: it takes and gives frames of the sizes the
 * callers use (8 kHz 16-bit mono PCM; 20 ms = 320 PCM bytes <-> 38 bytes, 30 ms = 480 <-> 50), and carries the
 * sound in them: each frame keeps its peak level (2 bytes) and every second sample's average of the pair,
 * quantised to 3 bits of that peak; decoding rebuilds the samples and fills in those between.
 * The callers pass encode(pcm, offset, length, out, outOffset) and decode(frames, offset, length, pcm, outOffset);
 * each answers the bytes it wrote. The build compiles it with gcc into target/native (pom.xml).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static int samples = 160; /* PCM samples a frame */
static int frameBytes = 38; /* coded bytes a frame */

JNIEXPORT jint JNICALL Java_com_huawei_dsm_messenger_ui_attachment_AudioAttachmentPlay_Codec_init(JNIEnv *env,
        jobject self, jint mode) {
    samples = mode == 30 ? 240 : 160;
    frameBytes = mode == 30 ? 50 : 38;
    return 0;
}

static void encodeFrame(const jbyte *pcm, unsigned char *out) {
    int half = samples / 2, peak = 1, bit = 0, i;
    int avg[120];
    for (i = 0; i < half; i++) {
        int a = (short) ((pcm[4 * i] & 0xff) | (pcm[4 * i + 1] << 8));
        int b = (short) ((pcm[4 * i + 2] & 0xff) | (pcm[4 * i + 3] << 8));
        avg[i] = (a + b) / 2;
        if (abs(avg[i]) > peak) {
            peak = abs(avg[i]);
        }
    }
    memset(out, 0, frameBytes);
    out[0] = (unsigned char) (peak >> 8);
    out[1] = (unsigned char) peak;
    for (i = 0; i < half; i++, bit += 3) {
        int q = (avg[i] + peak) * 4 / peak; /* 0..8 over -peak..peak */
        q = q > 7 ? 7 : q;
        out[2 + bit / 8] |= (unsigned char) ((q << 5) >> (bit % 8));
        if (bit % 8 > 5) {
            out[2 + bit / 8 + 1] |= (unsigned char) (q << (13 - bit % 8));
        }
    }
}

static void decodeFrame(const jbyte *in, jbyte *pcm) {
    const unsigned char *u = (const unsigned char *) in;
    int half = samples / 2, peak = (u[0] << 8) | u[1], bit = 0, i;
    int y[121];
    for (i = 0; i < half; i++, bit += 3) {
        int word = (u[2 + bit / 8] << 8) | (2 + bit / 8 + 1 < frameBytes ? u[2 + bit / 8 + 1] : 0);
        int q = (word >> (13 - bit % 8)) & 7;
        y[i] = (2 * q + 1 - 8) * peak / 8; /* the middle of the step */
    }
    y[half] = y[half - 1];
    for (i = 0; i < samples; i++) {
        int s = i % 2 == 0 ? y[i / 2] : (y[i / 2] + y[i / 2 + 1]) / 2;
        pcm[2 * i] = (jbyte) s;
        pcm[2 * i + 1] = (jbyte) (s >> 8);
    }
}

JNIEXPORT jint JNICALL Java_com_huawei_dsm_messenger_ui_attachment_AudioAttachmentPlay_Codec_encode(JNIEnv *env,
        jobject self, jbyteArray in, jint offset, jint length, jbyteArray out, jint outOffset) {
    jint room = (*env)->GetArrayLength(env, out) - outOffset, written = 0, i;
    jbyte *pcm, *coded, frame[480];
    if (length <= 0) {
        return 0;
    }
    pcm = (*env)->GetByteArrayElements(env, in, NULL);
    coded = (*env)->GetByteArrayElements(env, out, NULL);
    for (i = 0; i < length && written + frameBytes <= room; i += 2 * samples) {
        /* a last, short frame is filled up with silence */
        int n = length - i < 2 * samples ? length - i : 2 * samples;
        memset(frame, 0, sizeof frame);
        memcpy(frame, pcm + offset + i, n);
        encodeFrame(frame, (unsigned char *) coded + outOffset + written);
        written += frameBytes;
    }
    (*env)->ReleaseByteArrayElements(env, in, pcm, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, coded, 0);
    return written;
}

JNIEXPORT jint JNICALL Java_com_huawei_dsm_messenger_ui_attachment_AudioAttachmentPlay_Codec_decode(JNIEnv *env,
        jobject self, jbyteArray in, jint offset, jint length, jbyteArray out, jint outOffset) {
    jint room = (*env)->GetArrayLength(env, out) - outOffset, written = 0, i;
    jbyte *coded, *pcm;
    if (length <= 0) {
        return 0;
    }
    coded = (*env)->GetByteArrayElements(env, in, NULL);
    pcm = (*env)->GetByteArrayElements(env, out, NULL);
    for (i = 0; i + frameBytes <= length && written + 2 * samples <= room; i += frameBytes) {
        decodeFrame(coded + offset + i, pcm + outOffset + written);
        written += 2 * samples;
    }
    (*env)->ReleaseByteArrayElements(env, in, coded, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, pcm, 0);
    return written;
}
