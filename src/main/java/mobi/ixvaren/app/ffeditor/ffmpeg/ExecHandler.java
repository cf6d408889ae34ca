/*
 * Adapts the executor's response callbacks for one command to a ProgressListener and advances the
 * chain. Each command gets its own handler. When a command finishes, its task leaves the shared
 * running list and, after success, the next command starts with the same listener.
 */
package mobi.ixvaren.app.ffeditor.ffmpeg;

import android.util.Log;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

/**
 * Routes executor events for one command to a listener; after onSuccess is called, log lines are no
 * longer passed on.
 */
class ExecHandler extends ExecuteBinaryResponseHandler {
    final FFmpegCommand command;
    final ProgressListener listener;
    final FFmpeg executor;
    private boolean succeeded;

    ExecHandler(FFmpegCommand command, ProgressListener listener, FFmpeg executor) {
        this.command = command;
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public void onFailure(String message) {
        Log.w("xxx", message);
        listener.onFailure(message);
    }

    @Override
    public void onProgress(String message) {
        if (succeeded) {
            return;
        }
        listener.onLog(command.output, message);
        int seconds = command.parseTime(message);
        // Progress is elapsed output time over the command's duration: a line at time=00:00:30
        // with a duration of 120 gives 0.25.
        listener.onProgress(command.output, seconds * 1.0f / command.duration);
    }

    @Override
    public void onSuccess(String message) {
        succeeded = true;
    }

    @Override
    public void onFinish() {
        // The task is removed in every case, so isRunning turns false once the last tracked task
        // ends, whether it succeeded or failed.
        FFmpegCommand.running.remove(command.task);
        // After a failure the chain stops here, since onFailure has already reported it.
        if (succeeded) {
            FFmpegCommand next = command.getNext();
            if (next != null) {
                next.run(executor, listener);
            } else {
                listener.onFinish();
                if (command.callback != null) {
                    command.callback.onDone();
                }
            }
        }
    }

    @Override
    public void onStart() {
        listener.onStart(command.output, command.style);
    }
}
