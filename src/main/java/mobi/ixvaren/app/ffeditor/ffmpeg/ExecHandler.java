package mobi.ixvaren.app.ffeditor.ffmpeg;

import android.util.Log;

import f.a.a.j;

/**
 * Routes executor events for one command to a listener; after c is called, log lines are no longer
 * passed on.
 */
class ExecHandler extends f.a.a.d_2 {
    final FFmpegCommand command;
    final ProgressListener listener;
    final j executor;
    private boolean succeeded;

    ExecHandler(FFmpegCommand command, ProgressListener listener, j executor) {
        this.command = command;
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public void a(String message) {
        Log.w("xxx", message);
        listener.onFailure(message);
    }

    @Override
    public void b(String message) {
        if (succeeded) {
            return;
        }
        listener.onLog(command.output, message);
        // Progress is elapsed seconds divided by duration. With a duration of 0 the float division
        // gives Infinity, which is capped to 1, or NaN for 0/0, which is ignored.
        int seconds = command.parseTime(message);
        listener.onProgress(command.output, seconds * 1.0f / command.duration);
    }

    @Override
    public void c(String message) {
        succeeded = true;
    }

    @Override
    public void a() {
        // Removing the task lets isRunning return false once no other task is listed.
        FFmpegCommand.running.remove(command.task);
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
    public void b() {
        listener.onStart(command.output, command.style);
    }
}
