/*
 * Builds ffmpeg argument lists, links them into a singly linked chain and starts them on the
 * executor. Builder collects arguments and a duration that serves as the progress denominator, and
 * append and appendWithOptions attach commands at the tail. runWith starts one command and records
 * its task in a static list that every command shares. ExecHandler starts each following command
 * after the previous one succeeds and removes finished tasks from that list.
 */
package mobi.ixvaren.app.ffeditor.ffmpeg;

import android.content.Context;
import android.util.Log;

import com.github.ybq.android.spinkit.Style;

import nl.bravobit.ffmpeg.FFmpeg;
import nl.bravobit.ffmpeg.FFtask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegCommand {
    protected FFmpegCommand next;
    protected String[] args;
    protected float duration;
    protected String output;
    protected FFtask task;
    Style style = Style.WAVE;
    /**
     * Options set when this command was appended, used when run gets no explicit options.
     */
    Map<String, String> options = null;

    public void setStyle(Style style) {
        this.style = style;
    }

    /**
     * Walks to the tail and appends there, so a.append(b) followed by a.append(c) yields a, b, c.
     */
    public void append(FFmpegCommand command) {
        if (next == null) {
            next = command;
        } else {
            FFmpegCommand cmd = this;
            while (cmd.getNext() != null) {
                cmd = cmd.getNext();
            }
            cmd.append(command);
        }
    }

    public void appendWithOptions(Map<String, String> options, FFmpegCommand cmd) {
        if (next == null) {
            next = cmd;
            // Stores the options on the appended command, where run later picks them up.
            next.options = options;
        } else {
            FFmpegCommand command = this;
            while (command.getNext() != null) {
                command = command.getNext();
            }
            command.appendWithOptions(options, cmd);
        }
    }

    public static class Builder {
        private List<String> args = new ArrayList<>();
        private float duration;

        public Builder arg(String arg) {
            args.add(arg);
            return this;
        }

        public Builder(float duration) {
            this.duration = duration;
        }

        public Builder seek(int sec) {
            args.add("-ss");
            args.add("" + sec);
            return this;
        }

        public Builder seekSeconds(float sec) {
            args.add("-ss");
            args.add("" + sec);
            return this;
        }

        public Builder() {
        }

        /**
         * Also fixes the progress denominator, so the fraction reaches 1 when ffmpeg has written
         * this many seconds.
         */
        public Builder duration(float seconds) {
            duration = seconds;
            args.add("-t");
            args.add("" + seconds);
            return this;
        }

        /**
         * The same gap sets both the minimum and the maximum keyframe interval, and a scene-change
         * threshold of 0 adds no keyframes between them.
         */
        public Builder keyframes(int gap, int r) {
            option("-keyint_min", "" + gap);
            option("-g", "" + gap);
            option("-sc_threshold", "0");
            option("-r", String.valueOf(r));
            return this;
        }

        public Builder input(String path) {
            args.add("-i");
            args.add(path);
            return this;
        }

        public Builder option(String key, String value) {
            args.add(key);
            args.add(value);
            return this;
        }

        /**
         * Appends key and then -y. value is not placed in args but becomes the command's output
         * text, which listeners receive as the dialog title and failure label.
         */
        public FFmpegCommand output(String key, String value) {
            args.add(key);
            args.add("-y");
            return new FFmpegCommand(args.toArray(new String[0]), value, duration);
        }

        public static ChainedCommand create() {
            return new ChainedCommand();
        }
    }

    public FFmpegCommand getNext() {
        return next;
    }

    private FFmpegCommand(String[] args, String output, float duration) {
        this.args = args;
        this.output = output;
        this.duration = duration;
    }

    protected FFmpegCommand() {
        this.args = new String[0];
    }

    @Override
    public String toString() {
        // Joins args after "ffmpeg " with a leading space on each, so {-i, a.mp4} gives "ffmpeg
        // -i a.mp4"; used for logging and for the shared failure log.
        StringBuilder builder = new StringBuilder("ffmpeg ");
        for (String arg : args) {
            builder.append(" ");
            builder.append(arg);
        }
        return builder.toString();
    }

    /**
     * Reads the first time=HH:MM:SS.cc field of a log line as whole seconds, dropping the
     * hundredths, so time=00:01:05.40 gives 65; lines without it give 0.
     */
    int parseTime(String message) {
        Pattern pattern = Pattern.compile("time=(\\d{2}):(\\d{2}):(\\d{2})\\.(\\d{2})");
        Matcher matcher = pattern.matcher(message);
        boolean r = matcher.find();
        int seconds = 0;
        if (r) {
            seconds = 0 + Integer.parseInt(matcher.group(1)) * 3600
                    + Integer.parseInt(matcher.group(2)) * 60
                    + Integer.parseInt(matcher.group(3));
        }
        return seconds;
    }

    public void run(FFmpeg executor, ProgressListener listener) {
        runWith(options, executor, listener);
    }

    public void runWith(Map<String, String> options, FFmpeg executor, ProgressListener listener) {
        Log.w("xxx_cmd", toString());
        // Explicit options win over the stored ones; the handler gets this command so it can
        // continue the chain when done.
        FFtask t = executor.execute(options == null ? this.options : options, args, new ExecHandler(this, listener, executor));
        this.task = t;
        running.add(task);
    }

    /**
     * Entries are added by runWith and removed by ExecHandler.onFinish or by removeFinished.
     */
    protected static List<FFtask> running = new ArrayList<>();

    public static boolean isRunning() {
        return running.size() > 0;
    }

    /**
     * Tries to kill each tracked task and drops those killed; returns true only if every kill
     * succeeded, and true for an empty list.
     */
    public static boolean removeFinished(Context context) {
        boolean all = true;
        Iterator<FFtask> iterator = running.iterator();
        while (iterator.hasNext()) {
            FFtask otherTask = iterator.next();
            boolean canceled = FFmpeg.getInstance(context).killRunningProcesses(otherTask);
            if (canceled) {
                iterator.remove();
            }
            all = all && canceled;
        }
        return all;
    }

    public static interface DoneCallback {
        void onDone();
    }

    /**
     * ExecHandler calls it only on the last command of a chain, after that command succeeds.
     */
    protected DoneCallback callback;
}
