/*
 * Argument-less head of a command chain. Running it passes straight to the first appended command,
 * or reports finish at once when nothing was appended. Options given to runWith reach only that
 * first command.
 */
package mobi.ixvaren.app.ffeditor.ffmpeg;

import nl.bravobit.ffmpeg.FFmpeg;

import java.util.Map;

public class ChainedCommand extends FFmpegCommand {
    @Override
    public void run(FFmpeg executor, ProgressListener listener) {
        FFmpegCommand next = getNext();
        if (next != null) {
            next.run(executor, listener);
        } else {
            listener.onFinish();
        }
    }

    @Override
    public void runWith(Map<String, String> options, FFmpeg executor, ProgressListener listener) {
        FFmpegCommand next = getNext();
        if (next != null) {
            next.runWith(options, executor, listener);
        } else {
            listener.onFinish();
        }
    }

}
