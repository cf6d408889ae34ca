// Stand-in for the unserved bravobit android-ffmpeg library (nl.bravobit.ffmpeg.FFmpeg). It runs the
// host's `ffmpeg` program (Debian's /usr/bin/ffmpeg, or the first on PATH) with ProcessBuilder on a
// background thread and reports to the handler on the main thread.
package nl.bravobit.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FFmpeg {
    private static FFmpeg instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private FFmpeg() {
    }

    /** The executor (one per process). */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    static String program() {
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(File.pathSeparator)) {
                File f = new File(dir, "ffmpeg");
                if (f.isFile() && f.canExecute()) {
                    return f.getAbsolutePath();
                }
            }
        }
        File f = new File("/usr/bin/ffmpeg");
        return f.isFile() && f.canExecute() ? f.getAbsolutePath() : null;
    }

    /** Whether ffmpeg can run here. */
    public boolean isSupported() {
        return program() != null;
    }

    /** Starts ffmpeg with the arguments (and extra environment, may be null) in the background. */
    public FFtask execute(Map<String, String> env, String[] args, ExecuteBinaryResponseHandler responseHandler) {
        Task task = new Task(env, args, responseHandler);
        task.thread.start();
        return task;
    }

    /** Kills the task's process; true if it was still running and is now stopped. */
    public boolean killRunningProcesses(FFtask task) {
        if (!(task instanceof Task)) {
            return false;
        }
        return ((Task) task).kill();
    }

    private final class Task implements FFtask {
        final Map<String, String> env;
        final String[] args;
        final ExecuteBinaryResponseHandler responseHandler;
        final Thread thread;
        private Process process;
        private boolean killed;
        private boolean done;

        Task(Map<String, String> env, String[] args, ExecuteBinaryResponseHandler responseHandler) {
            this.env = env;
            this.args = args == null ? new String[0] : args;
            this.responseHandler = responseHandler;
            this.thread = new Thread(this::run, "ffmpeg");
            this.thread.setDaemon(true);
        }

        synchronized boolean kill() {
            if (done || killed) {
                return false;
            }
            killed = true;
            if (process != null) {
                process.destroyForcibly();
            }
            thread.interrupt();
            return true;
        }

        private synchronized boolean isKilled() {
            return killed;
        }

        /** Posts to the main thread unless the task was killed. */
        private void post(Runnable r) {
            handler.post(() -> {
                if (!isKilled()) {
                    r.run();
                }
            });
        }

        private void run() {
            post(responseHandler::onStart);
            StringBuilder output = new StringBuilder();
            int exit = -1;
            try {
                String program = program();
                if (program == null) {
                    throw new java.io.IOException("ffmpeg not found");
                }
                List<String> command = new ArrayList<>();
                command.add(program);
                for (String arg : args) {
                    command.add(arg);
                }
                ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
                if (env != null) {
                    builder.environment().putAll(env);
                }
                synchronized (this) {
                    if (killed) {
                        return;
                    }
                    process = builder.start();
                }
                process.getOutputStream().close();
                // ffmpeg ends its progress lines with '\r'; readLine splits on it too.
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                    final String l = line;
                    post(() -> responseHandler.onProgress(l));
                }
                exit = process.waitFor();
            } catch (Exception e) {
                output.append(e.toString()).append('\n');
            } finally {
                synchronized (this) {
                    done = true;
                }
            }
            final String out = output.toString();
            if (exit == 0) {
                post(() -> responseHandler.onSuccess(out));
            } else {
                post(() -> responseHandler.onFailure(out));
            }
            post(responseHandler::onFinish);
        }
    }
}
