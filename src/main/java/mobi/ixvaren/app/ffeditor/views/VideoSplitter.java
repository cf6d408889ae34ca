/*
 * Runs FFmpeg jobs on a video. cutVideo builds two stream copies of the first video track, one
 * keeping every frame and one keeping only key frames, and runs them through CommandRunner with
 * StreamInfoParser and RatioCalcCallback, each given this splitter. encodeWithKeyframes re-encodes
 * the video with a fixed key frame spacing and hands the result to IndexedCallback with the gop
 * and the caller's listener. The count fields and listener are package-visible state that this
 * class never writes beyond their zero defaults and setListener.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.media.MediaMetadataRetriever;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

public class VideoSplitter {
    ResultCallback listener;
    VideoActivity activity;
    int keyFrameCount = 0;
    int frameCount = 0;
    int gop = 0;
    private String path;
    private float duration;
    int frameRate = 0;

    public VideoSplitter(VideoActivity activity, String path, float duration) {
        this.activity = activity;
        this.path = path;
        this.duration = duration;
    }

    public void setListener(ResultCallback callback) {
        this.listener = callback;
    }

    public void cutVideo() {
        // Each pass writes to its own temporary export path (tags tmp1 and tmp2) derived from the
        // source path, so the two outputs do not overwrite each other.
        String totalPath = AppHelper.buildVideoExportPath(activity, this.path, "tmp1", null);
        // first pass copies every video frame, the second pass only the key frames
        FFmpegCommand.Builder builder = new FFmpegCommand.Builder(duration);
        builder.input(this.path);
        builder.option("-map", "0:v:0");
        builder.option("-c", "copy");
        FFmpegCommand cmd = builder.output(totalPath, "total");

        String keyPath = AppHelper.buildVideoExportPath(activity, this.path, "tmp2", null);
        builder = new FFmpegCommand.Builder(duration);
        // "-discard nokey" is set before the input, so non-key frames are dropped as the file is
        // read; "-map 0:v:0" keeps only the first video stream and "-c copy" avoids re-encoding.
        builder.option("-discard", "nokey");
        builder.input(this.path);
        builder.option("-map", "0:v:0");
        builder.option("-c", "copy");
        // The key-frame command is appended to the first one, and the combined command goes to a
        // single runner.
        cmd.append(builder.output(keyPath, "key"));

        new CommandRunner(activity, new StreamInfoParser(this), new RatioCalcCallback(this)).runWith(null, cmd, "", R.string.task_split_video);
    }

    public void encodeWithKeyframes(String outputPath, final int gop, final CommandRunner.DoneListener callback) {
        String audio = AppHelper.getMetadata(this.path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);

        // re-encode with a fixed key frame interval; audio is copied when present
        FFmpegCommand.Builder builder = new FFmpegCommand.Builder(duration);
        builder.input(this.path);
        builder.option("-keyint_min", gop + "");
        builder.option("-g", gop + "");
        // "-keyint_min" and "-g" both equal gop and "-sc_threshold 0" stops scene changes adding
        // key frames, so with gop 30 key frames fall at frames 0, 30, 60.
        builder.option("-sc_threshold", "0");
        // Audio is copied only when the metadata value reads "yes" in any letter case; otherwise
        // no audio option is given.
        if ("yes".equalsIgnoreCase(audio)) {
            builder.option("-acodec", "copy");
        }
        FFmpegCommand cmd = builder.output(outputPath, activity.getString(R.string.task_compress_video2));
        CommandRunner runner = new CommandRunner(activity, new IndexedCallback(this, gop, callback));
        runner.setTitleRes(R.string.video_format_kf);
        runner.run(cmd, outputPath, R.string.task_split_video);
    }

    public interface ResultCallback {
        void onResult(int frameCount, int keyFrameCount, int frameRate, int gop);
    }
}
