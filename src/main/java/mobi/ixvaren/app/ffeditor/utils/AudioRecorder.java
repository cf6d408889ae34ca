/*
 * Static microphone recorder that writes AAC to a file and reports a 0 to 100 loudness level for
 * meters. All methods share one static MediaRecorder, so start, getVolume and stop act on the same
 * recording.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.media.MediaRecorder;
import android.util.Log;

public class AudioRecorder {
    /**
     * Non-null only while a recording is active; set to null on stop and on a failed start.
     */
    public static MediaRecorder recorder;

    public static void start(String fileName) {
        try {
            // Any earlier recorder is released first, so only one recording is held at a time.
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, output format, encoder, file, then prepare
            // and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(fileName);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.e("AudioRecorder", "start failed", e);
            // After a failed start the recorder is null, so getVolume returns 0 and stop does
            // nothing.
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        }
    }

    public static void stop() {
        if (recorder != null) {
            try {
                // stop can throw when little or no audio was captured; finally still releases the
                // recorder, and the exception reaches the caller.
                recorder.stop();
            } finally {
                recorder.release();
                recorder = null;
            }
        }
    }

    /**
     * getMaxAmplitude reports the peak since its previous call, so each call measures the interval
     * since the last one.
     */
    public static int getVolume() {
        if (recorder != null) {
            int maxAmplitude = recorder.getMaxAmplitude();
            if (maxAmplitude > 1) {
                // The level is log10 of amplitude × 100 / 6; 1000 gives 50 and 32767 gives about
                // 75.
                int value = (int) ((Math.log10((double) maxAmplitude) * 100.0d) / 6.0d);
                Log.w("xxx", value + "volume");
                return value >= 100 ? 100 : value;
            }
        }
        return 0;
    }
}
