/*
 * Callbacks through which a running command reports its start, progress fraction, log lines,
 * failure and completion.
 */
package mobi.ixvaren.app.ffeditor.ffmpeg;

import com.github.ybq.android.spinkit.Style;

public interface ProgressListener {
    void onStart(String output, Style style);

    void onProgress(String output, float progress);

    void onFailure(String output);

    void onFinish();

    void onLog(String output, String line);
}
