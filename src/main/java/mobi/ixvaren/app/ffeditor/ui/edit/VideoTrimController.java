/*
 * Drives the trim-and-speed mode: it inflates the trim bar, builds a speed popup and a trim popup
 * holding fifteen thumbnails, and keeps a selection from startTime to endTime in milliseconds,
 * taken from the thumbnail borders. progressTicker is posted to uiHandler while the mode is shown,
 * and loopPlayback sends playback back to startTime once it reaches endTime. Export builds one
 * FFmpeg command list that cuts an optional head, re-times the selection by speed, cuts an
 * optional tail and concatenates them into outputPath. Both handlers are cleared on destroy so
 * queued work does not outlive the views.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.FileWriter;
import java.util.Locale;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.ffeditor.views.ThumbnailView;
import mobi.ixvaren.app.ffeditor.views.VideoSplitter;
import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.DimensionUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class VideoTrimController extends BaseVideoController {
    /**
     * End of the selection in ms; it starts as the full duration and is recomputed from the right
     * border.
     */
    private int endTime;
    private View closeButton;
    private View confirmButton;
    private View trimButton;
    private View speedButton;
    PopupWindow speedPopup;
    PopupWindow trimPopup;
    /**
     * Speed factor; export scales video timestamps by 1 / speed, and audio tempo takes speed
     * clamped to 0.5 to 2.
     */
    float speed = 1f;
    /**
     * Start of the selection in ms; it stays 0 until the left border moves.
     */
    int startTime;
    ViewGroup container;
    /**
     * Sent to FFmpeg as -g for the re-timed segment.
     */
    int keyframeInterval = 25;
    /**
     * Export target, set from the video path in setSource.
     */
    String outputPath;
    VideoSplitter rangeDialog;
    /**
     * Receives the thumbnail messages posted by ClipThumbnailTask.
     */
    Handler frameHandler = new ThumbnailHandler(this);
    Handler uiHandler = new Handler();
    Runnable progressTicker;

    public VideoTrimController(VideoActivity videoActivity, ViewGroup viewGroup, CustVideoView videoView, String str) {
        super(videoActivity, videoView, str);
        // The ticker is created first but posted only at the end, once the layout and both popups
        // exist.
        this.progressTicker = new PeriodicUpdateTask(this);
        this.container = viewGroup;
        title = activity.getString(R.string.title_trim);
        // The duration is stored before initTrimPopup, which uses endTime for its end label, so an
        // untouched selection covers the whole video.
        endTime = videoView.getDuration();
        loadVideo(str);
        initLayout();
        initSpeedPopup();
        initTrimPopup();
        applyTitle();
        uiHandler.post(progressTicker);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        speedPopup.dismiss();
        trimPopup.dismiss();
        container.setVisibility(View.GONE);
        // Both handlers are cleared so queued thumbnails and ticker runs do not reach views after
        // the container is hidden.
        frameHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only uiHandler is cleared here, so thumbnails still arriving keep filling their slots
        // while paused.
        uiHandler.removeCallbacksAndMessages(null);
    }

    private void initLayout() {
        // Removing old children first keeps views from an earlier mode from stacking with the trim
        // layout.
        container.removeAllViews();

        activity.getLayoutInflater().inflate(R.layout.view_trim, container);
        container.setVisibility(View.VISIBLE);

        // These lookups go through the activity, so they find the views just inflated into the
        // container.
        closeButton = activity.findViewById(R.id.close);
        confirmButton = activity.findViewById(R.id.ok);
        speedButton = activity.findViewById(R.id.speed);
        trimButton = activity.findViewById(R.id.quick_trim);

        closeButton.setOnClickListener(new NotifyClickListener(this));
        confirmButton.setOnClickListener(new ScaleToggleClickListener(this));
        trimButton.setOnClickListener(new ShowMenuClickListener(this));
        speedButton.setOnClickListener(new ShowPanelClickListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));
    }

    final void updateTimeLabels() {
        View contentView = trimPopup.getContentView();
        ThumbnailView thumbnailView = contentView.findViewById(R.id.timelineSeekBar);
        LinearLayout layout = contentView.findViewById(R.id.frames);
        TextView textStart = contentView.findViewById(R.id.textStart);
        TextView textEnd = contentView.findViewById(R.id.textEnd);

        // Each border's share of the frame strip's width scales the duration; a share of 0.25 of a
        // 60000 ms video gives startTime 15000 and a label of formatTime(15).
        float ls = thumbnailView.getLeftInterval() / layout.getWidth();
        startTime = (int) (videoView.getDuration() * ls);
        textStart.setText("开始：" + AppUtils.formatTime(startTime / 1000));

        float rs = thumbnailView.getRightInterval() / layout.getWidth();
        endTime = (int) (videoView.getDuration() * rs);
        textEnd.setText("结束：" + AppUtils.formatTime(endTime / 1000));

        Log.w("changeTime", startTime + ":" + endTime);

    }

    final void exportVideo() {
        StringBuilder listBuilder = new StringBuilder();
        FFmpegCommand command = FFmpegCommand.Builder.create();

        // A head is cut only when at least 1000 ms precede the selection; it covers 0 to
        // startTime, e.g. 5.0 s for a startTime of 5000.
        if (startTime >= 1000) {
            String previewPath = AppHelper.buildVideoExportPath(activity, videoPath, "head", null);
            listBuilder.append("file '" + previewPath + "'\n");

            FFmpegCommand.Builder builder = new FFmpegCommand.Builder(startTime / 1000f);
            builder.seek(0);
            builder.duration(startTime / 1000f);
            builder.input(videoPath);

            command.append(builder.output(previewPath, activity.getString(R.string.process_tips)));
        }

        // The platform's has-audio key reads yes when an audio track is present, which decides the
        // filter and mapping below.
        String hasAudio = AppHelper.getMetadata(videoPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        String slowPath = AppHelper.buildVideoExportPath(activity, videoPath, "slow", null);

        // With no head and under a second left after endTime, the re-timed part is the whole
        // result, so it goes straight to outputPath and no concat step follows.
        if (startTime < 1000 && videoView.getDuration() - endTime < 1000) {
            slowPath = outputPath;
        }

        listBuilder.append("file '" + slowPath + "'\n");

        // Audio tempo is clamped to the range 0.5 to 2
        float quality = (speed > 2) ? 2f : ((speed < 0.5) ? 0.5f : speed);
        // Speed 2 gives setpts 0.5 and atempo 2, while speed 4 gives setpts 0.25 but atempo only
        // 2.
        float speedRatio = 1 / speed;
        String filter = String.format(Locale.US, "[0:v]setpts=%f*PTS[v];[0:a]atempo=%f[a]", speedRatio, quality);
        // Without an audio stream the graph drops its [0:a] part and only [v] is mapped, as the
        // graph cannot refer to a stream that does not exist.
        if (!"yes".equalsIgnoreCase(hasAudio)) {
            filter = String.format(Locale.US, "[0:v]setpts=%f*PTS[v]", 1 / speed);
        }

        // The selection is cut from startTime for endTime - startTime; 5000 to 12000 ms gives a
        // seek of 5.0 s and a duration of 7.0 s.
        FFmpegCommand.Builder builder = new FFmpegCommand.Builder((endTime - startTime) / 1000f);
        builder.seekSeconds(startTime / 1000f);
        builder.duration((endTime - startTime) / 1000f);
        builder.input(videoPath);
        builder.option("-filter_complex", filter);
        builder.option("-map", "[v]");
        if ("yes".equalsIgnoreCase(hasAudio)) {
            builder.option("-map", "[a]");
        }
        builder.option("-g", "" + keyframeInterval);

        command.append(builder.output(slowPath, title));

        // A tail is cut only when at least 1000 ms follow endTime; a 20000 ms video with endTime
        // 12000 gives an 8.0 s tail starting at 12.0 s.
        if (videoView.getDuration() - endTime >= 1000) {

            String endPath = AppHelper.buildVideoExportPath(activity, videoPath, "tail", null);
            listBuilder.append("file '" + endPath + "'\n");

            FFmpegCommand.Builder tailBuilder = new FFmpegCommand.Builder((videoView.getDuration() - endTime) / 1000f);
            tailBuilder.seekSeconds(endTime / 1000f);
            tailBuilder.duration((videoView.getDuration() - endTime) / 1000f);
            tailBuilder.input(videoPath);

            command.append(tailBuilder.output(endPath, activity.getString(R.string.save_stopped_tip)));
        }

        // Join head, changed part and tail when the selection does not cover the whole video
        if (startTime >= 1000 || videoView.getDuration() - endTime >= 1000) {

            // The list holds one file line per segment in head, middle, tail order, which is the
            // order concat joins them in; -safe 0 allows absolute paths and -c copy joins without
            // re-encoding.
            String listPath = writeConcatList(listBuilder.toString());
            FFmpegCommand.Builder concatBuilder = new FFmpegCommand.Builder(videoView.getDuration() / 1000f);
            concatBuilder.option("-f", "concat");
            concatBuilder.option("-safe", "0");
            concatBuilder.option("-i", listPath);
            concatBuilder.option("-c", "copy");
            concatBuilder.keyframes(activity.outWidth, activity.outHeight);

            command.append(concatBuilder.output(outputPath, activity.getString(R.string.confirm)));
        }

        // All steps run as one command list, and VideoSelectedCallback receives the result along
        // with the chosen speed.
        new CommandRunner(activity, new VideoSelectedCallback(this), speed).run(command, outputPath, R.string.title_trim);
    }

    private void showRangeDialog() {
        // The splitter is given the duration in seconds.
        rangeDialog = new VideoSplitter(activity, videoPath, videoView.getDuration() / 1000f);
        rangeDialog.setListener(new CropChangeListener(this));
        rangeDialog.cutVideo();
    }

    private void initSpeedPopup() {
        View popupView = activity.getLayoutInflater().inflate(R.layout.view_speed2, null, false);

        int popupWidth = DimensionUtils.getScreenWidth(activity);
        int popupHeight = DimensionUtils.dpToPx(activity.getResources(), 80);

        SeekBar seekBar = popupView.findViewById(R.id.seekBar);
        TextView tabLabel = popupView.findViewById(R.id.textSpeed);
        tabLabel.setText(R.string.video_speed);
        TextView amountLabel = popupView.findViewById(R.id.speedRate);
        TextView resetLabel = popupView.findViewById(R.id.reset);
        resetLabel.setText(R.string.reset);

        // The bar runs 0 to 200 and starts in the middle at 100; OpacitySeekListener gets each
        // progress change and the amount label to update.
        seekBar.setMax(200);
        seekBar.setProgress(100);
        seekBar.setOnSeekBarChangeListener(new OpacitySeekListener(this, amountLabel));

        speedPopup = new PopupWindow(popupView, popupWidth, popupHeight, false);
        speedPopup.setOutsideTouchable(true);
        speedPopup.setTouchable(true);
        speedPopup.setBackgroundDrawable(new ColorDrawable());
        speedPopup.setAnimationStyle(R.style.popup_anim_style);
    }

    private void initThumbnails() {
        // Frame interval in microseconds
        int interval = (videoView.getDuration() / 15) * 1000;
        // A 30000 ms video gives 2000 ms between frames, or 2000000 microseconds; the division
        // truncates first, so 30010 ms gives the same.
        LinearLayout framesLayout = trimPopup.getContentView().findViewById(R.id.frames);
        // Each slot is a fifteenth of the screen width minus 44 px and 10 dp, e.g. (1080 - 44 -
        // 30) / 15 = 67 px on a 1080 px screen at 3x density.
        int width = (DimensionUtils.getScreenWidth(activity) - 44 - DimensionUtils.dpToPx(activity.getResources(), 10)) / 15;

        // Placeholders are added before the task starts so each arriving frame has a child at its
        // index.
        for (int i = 0; i < 15; i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setBackgroundColor(Color.parseColor("#666666"));
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            framesLayout.addView(imageView);
        }

        new ClipThumbnailTask(this, interval).execute();
    }

    private void initTrimPopup() {
        View popupView = activity.getLayoutInflater().inflate(R.layout.view_trim_panel, null, false);

        ThumbnailView thumbnailView = popupView.findViewById(R.id.timelineSeekBar);
        TextView textEnd = popupView.findViewById(R.id.textEnd);
        // The end label starts at the full duration in whole seconds, matching endTime before any
        // border moves.
        textEnd.setText("结束：" + AppUtils.formatTime(endTime / 1000));
        TextView textStart = popupView.findViewById(R.id.textStart);
        textStart.setText("开始：00:00");

        thumbnailView.setOnScrollBorderListener(new PrimaryBorderListener(this));

        int popupWidth = DimensionUtils.getScreenWidth(activity);
        int popupHeight = DimensionUtils.dpToPx(activity.getResources(), 85);

        trimPopup = new PopupWindow(popupView, popupWidth, popupHeight, false);
        trimPopup.setOutsideTouchable(true);
        trimPopup.setTouchable(true);
        trimPopup.setBackgroundDrawable(new ColorDrawable());
        trimPopup.setAnimationStyle(R.style.popup_anim_style);

        // initThumbnails reads trimPopup's content view, so it has to run after trimPopup is
        // assigned.
        initThumbnails();
    }

    final void loopPlayback() {
        // Reaching or passing endTime jumps back to startTime, which keeps playback inside the
        // selection.
        if (videoView.getCurrentPosition() >= endTime) {
            videoView.seekTo(startTime);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The ticker is posted again on stop, so it keeps running until a handler clear removes
        // it.
        uiHandler.post(progressTicker);
    }

    @Override
    public void onResume() {
        // Removing before posting leaves a single ticker chain even if one was still queued.
        uiHandler.removeCallbacks(progressTicker);
        uiHandler.post(progressTicker);
    }

    private String writeConcatList(String str) {
        String listPath = AppHelper.buildVideoExportPath(activity, videoPath, "list", "txt");
        try {
            // The list is written in one append, then flushed and closed before its path is used
            // by the concat step.
            FileWriter writer = new FileWriter(listPath);
            writer.append(str);
            writer.flush();
            writer.close();
        } catch (Exception ignored) {

        }
        return listPath;
    }

    @Override
    public void onVideoPrepared(MediaPlayer mp) {
        // Once the player is ready the video goes to VideoSplitter for analysis, and
        // CropChangeListener receives its result.
        showRangeDialog();
    }

    @Override
    public void setSource(ClipSource source) {
        super.setSource(source);
        // Computed after the base class sets videoPath, so outputPath follows the new source.
        outputPath = resolvePath(videoPath);
    }
}
