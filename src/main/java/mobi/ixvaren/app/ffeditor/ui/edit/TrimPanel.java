/*
 * Drives the trim screen. It inflates the panel, reads the source duration, extracts thumbnails on
 * a ThumbnailTask whose results come back through a Handler, and offers a RangeSeekBar whose
 * selection lives in selectedStartMs and selectedEndMs. During playback a playhead is animated
 * across the selected span and the player is sent back to the start on reaching the end.
 * exportClip cuts that span with FFmpeg. The constructor's call order matters: initViews finds the
 * views, prepareThumbnails sets sourceDurationMs and rangeWidthPx, and the two setup methods need
 * both. onDestroy undoes all of this.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.animation.ValueAnimator;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.ffeditor.utils.ascii.VideoFrameDecoder;
import mobi.ixvaren.app.ffeditor.video.RangeSeekBar;
import mobi.ixvaren.app.ffeditor.video.ThumbnailAdapter;
import mobi.ixvaren.app.ffeditor.video.ThumbnailData;
import mobi.ixvaren.app.ffeditor.video.ThumbnailDecoration;
import mobi.ixvaren.app.ffeditor.video.ThumbnailTask;
import mobi.ixvaren.app.ffeditor.views.VideoSplitter;
import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.BitmapSaver;
import mobi.ixvaren.app.lib.DimensionUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class TrimPanel extends BaseVideoController {
    static final String TAG = "Qa";

    /**
     * Receives thumbnail results on the main thread. It holds the panel only weakly, so queued
     * messages do not keep a destroyed panel reachable.
     */
    private static class ThumbnailHandler extends Handler {
        private final WeakReference<TrimPanel> panelRef;

        ThumbnailHandler(TrimPanel panel) {
            this.panelRef = new WeakReference<>(panel);
        }

        @Override
        public void handleMessage(Message message) {
            TrimPanel panel = this.panelRef.get();
            // Ignores messages once the panel is gone and any message whose what is not 0.
            if (panel == null || message.what != 0) {
                return;
            }
            // The adapter exists only after setupThumbnailList has run; until then results are
            // dropped.
            if (panel.thumbnailAdapter != null) {
                ThumbnailData item = (ThumbnailData) message.obj;
                panel.thumbnailAdapter.setData(item);
            }
        }
    }

    private LinearLayout rangeContainer;
    private RecyclerView thumbnailList;
    ImageView playhead;
    TextView startLabel;
    TextView endLabel;
    TextView durationLabel;
    private TextView totalLabel;
    private View cancelButton;
    private View confirmButton;
    private ViewGroup container;
    RangeSeekBar rangeSeekBar;
    private ThumbnailTask thumbnailTask;
    private VideoFrameDecoder frameExtractor;
    private ThumbnailDecoration thumbnailDecoration;

    private int rangeWidthPx;
    private ThumbnailAdapter thumbnailAdapter;
    private long sourceDurationMs;

    /**
     * Current selection in milliseconds, read by the labels, the playhead animation, the loop
     * check and exportClip.
     */
    long selectedStartMs;
    long selectedEndMs;
    /**
     * Subtracted from both ends of the selection when placing the playhead.
     */
    long startOffsetMs;

    int keyframeInterval = 25;
    /**
     * Source milliseconds per pixel of the thumbnail strip, as set in setupRangeAndThumbnails.
     */
    float msPerPixel;
    String outputPath;
    int touchSlop;
    boolean playing;
    int dragStartX;
    /**
     * Pixels of rangeWidthPx per millisecond of the initial selection; used to place the playhead.
     */
    private float pixelsPerMs;

    ViewGroup thumbnailContainer;
    VideoSplitter processDialog;
    boolean dirty;

    /**
     * Work directory holding extracted thumbnails; deleted in onDestroy when set.
     */
    private String thumbsDir;
    private ValueAnimator indicatorAnimator;

    @Override
    public void onDestroy() {
        // After activity and container are nulled here, methods that use them must not run again.
        // The handlers are cleared so no pending tick or thumbnail message reaches views being
        // torn down.
        container.setVisibility(View.GONE);
        activity = null;
        container = null;
        playhead.clearAnimation();
        if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
            indicatorAnimator.cancel();
        }
        if (videoView != null) {
            videoView.stop();
        }
        if (frameExtractor != null) {
            frameExtractor.release();
        }
        thumbnailList.removeOnScrollListener(scrollListener);
        if (thumbnailTask != null) {
            thumbnailTask.cancel();
        }
        uiHandler.removeCallbacksAndMessages(null);
        playbackHandler.removeCallbacksAndMessages(null);
        if (!TextUtils.isEmpty(thumbsDir)) {
            BitmapSaver.deleteDirectory(new File(thumbsDir));
        }
    }

    @Override
    public void onPause() {
        // Pauses only when the player is actually playing, so an idle panel keeps its state.
        if (videoView != null && videoView.isPlaying()) {
            pausePlayback();
        }
    }

    /**
     * startPlayback posts progressTicker here and pausePlayback removes it, so at most one tick is
     * pending at a time.
     */
    Handler playbackHandler = new Handler();
    Runnable progressTicker = new PlaybackTickRunnable(this);

    private final RecyclerView.OnScrollListener scrollListener = new ScrollSyncListener(this);

    /**
     * Moves the playhead linearly across the selection in real time. It starts at the 35 dp left
     * margin plus pixelsPerMs × (start − offset) and ends at the margin plus pixelsPerMs × (end −
     * offset). The duration reduces to end − start. For example, rangeWidthPx 870 and a 0–10000 ms
     * selection give 0.087 px/ms, so the playhead crosses 870 px in 10 s. Each value goes to
     * MarginAnimatorListener together with the playhead's layout params.
     */
    private void startIndicatorAnimation() {
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playhead.getLayoutParams();
        Log.d(TAG, "--anim--onProgressUpdate---->>>>>>>" + videoView.getCurrentPosition());
        if (playhead.getVisibility() == View.GONE) {
            playhead.setVisibility(View.VISIBLE);
        }
        indicatorAnimator = ValueAnimator.ofInt(
                (int) (DimensionUtils.dpToPx(activity.getResources(), 35) + pixelsPerMs * (selectedStartMs - startOffsetMs)),
                (int) (DimensionUtils.dpToPx(activity.getResources(), 35) + pixelsPerMs * (selectedEndMs - startOffsetMs))
        ).setDuration(selectedEndMs - startOffsetMs - (selectedStartMs - startOffsetMs));
        indicatorAnimator.setInterpolator(new LinearInterpolator());
        indicatorAnimator.addUpdateListener(new MarginAnimatorListener(this, layoutParams));
        indicatorAnimator.start();
    }

    private final RangeSeekBar.OnRangeSeekListener rangeSeekListener = new RangeChangeListener(this);

    private final ThumbnailHandler uiHandler = new ThumbnailHandler(this);
    private long maxDurationMs = 300000;

    // 计算滚动距离
    final int getThumbnailScrollX() {
        // Gives the strip's horizontal scroll offset. It assumes every item has the first visible
        // item's width and that at least one item is laid out. For example, first visible item 3
        // of width 87 with left −40 gives 261 + 40 = 301.
        LinearLayoutManager lm = (LinearLayoutManager) thumbnailList.getLayoutManager();
        int pos = lm.findFirstVisibleItemPosition();
        View firstView = lm.findViewByPosition(pos);
        return pos * firstView.getWidth() - firstView.getLeft();
    }

    private void prepareThumbnails() {
        // If the file is missing, a toast is shown and the method returns. frameExtractor stays
        // null, and sourceDurationMs and rangeWidthPx keep their defaults for the setup that
        // follows.
        File videoFile = new File(this.videoPath);
        if (!videoFile.exists()) {
            Toast.makeText(activity, "视频文件不存在", Toast.LENGTH_LONG).show();
            return;
        }
        // Deletes the plain files already in work_thumbs and keeps any subdirectories.
        File thumbsFolder = new File(AppUtils.getFilesDirectoryPath(activity, "work_thumbs"));
        File[] files = thumbsFolder.listFiles();
        for (File file : files) {
            if (!file.isDirectory()) {
                file.delete();
            }
        }
        this.frameExtractor = new VideoFrameDecoder(this.videoPath);
        this.sourceDurationMs = Long.valueOf(this.frameExtractor.getDuration());
        // The range is the screen width minus the 35 dp margins on each side. For example, a 1080
        // px screen at density 3 gives 1080 − 210 = 870 px.
        this.rangeWidthPx = DimensionUtils.getScreenWidth(activity) - DimensionUtils.dpToPx(activity.getResources(), 2 * (35)); // left 35 & right 35;
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    private void showProcessDialog() {
        // Runs from onVideoPrepared, passing the player's duration in whole seconds.
        processDialog = new VideoSplitter(activity, videoPath, videoView.getDuration() / 1000);
        processDialog.setListener(new ClipSizeWarning(this));
        processDialog.cutVideo();
    }

    /**
     * Builds the range bar and starts thumbnail extraction. When the source is longer than
     * maxDurationMs, the strip grows in proportion. For example, 450000 ms against a 300000 ms
     * limit gives rate 1.5, 15 thumbnails and seekWidth 870 / 10 × 15 = 1305 px.
     */
    private void setupRangeAndThumbnails() {
        // 超过最长时长时按比例增加缩略图数量
        long duration = sourceDurationMs;
        int rangeCount = 10;
        int seekWidth = rangeWidthPx;
        if (sourceDurationMs > maxDurationMs) {
            float rate = (sourceDurationMs * 1.0f);
            rate = rate / (maxDurationMs * 1.0f);
            rangeCount = (int) (rate * 10);
            // The division by 10 happens first, so the strip width is a whole multiple of one
            // thumbnail width.
            seekWidth = rangeWidthPx / 10 * rangeCount;
        }
        // 缩略图装饰
        this.thumbnailDecoration = new ThumbnailDecoration(
                DimensionUtils.dpToPx(activity.getResources(), 35),
                rangeCount);
        thumbnailList.addItemDecoration(this.thumbnailDecoration);

        // The bar never spans more than maxDurationMs; longer sources start with the first
        // maxDurationMs selected.
        if (sourceDurationMs > maxDurationMs) {
            this.rangeSeekBar = new RangeSeekBar(activity, 0L, maxDurationMs);
            this.rangeSeekBar.setSelectedMinValue(0L);
            this.rangeSeekBar.setSelectedMaxValue(maxDurationMs);
        } else {
            rangeSeekBar = new RangeSeekBar(activity, 0L, duration);
            rangeSeekBar.setSelectedMinValue(0L);
            rangeSeekBar.setSelectedMaxValue(duration);
        }
        // Handles cannot be set closer than 500 ms apart.
        rangeSeekBar.setMin_cut_time(500);// 0.5秒
        rangeSeekBar.setNotifyWhileDragging(true);
        rangeSeekBar.setOnRangeSeekBarChangeListener(this.rangeSeekListener);
        this.rangeContainer.addView(rangeSeekBar);

        Log.d(TAG, "-------thumbnailsCount--->>>>" + rangeCount);
        // 画面初始化时x坐标和时间的换算
        this.msPerPixel = (sourceDurationMs * 1.0f / seekWidth * 1.0f);
        Log.d(TAG, "-------rangeWidth--->>>>" + seekWidth);
        Log.d(TAG, "-------localMedia.getDuration()--->>>>" + sourceDurationMs);
        Log.d(TAG, "-------averageMsPx--->>>>" + this.msPerPixel);
        // 按照缩略图数量进行提取
        this.thumbsDir = BitmapSaver.createWorkDirectory(activity, "work_thumbs");
        // One tenth of the visible range, so ten thumbnails fill it; this matches the adapter item
        // width set in setupThumbnailList.
        int thumbWidth = (DimensionUtils.getScreenWidth(activity) - DimensionUtils.dpToPx(activity.getResources(), 2 * 35)) / 10;
        int thumbHeight = DimensionUtils.dpToPx(activity.getResources(), 55);
        // Extracts rangeCount frames spread over 0 to sourceDurationMs and reports them through
        // uiHandler, which accepts only what 0 with ThumbnailData.
        this.thumbnailTask = new ThumbnailTask(
                thumbWidth,
                thumbHeight,
                this.uiHandler,
                this.videoPath,
                this.thumbsDir,
                0,
                sourceDurationMs,
                rangeCount);
        this.thumbnailTask.start();
        // The initial selection matches the bar: from 0 up to the cap or the full source.
        this.selectedStartMs = 0;
        if (sourceDurationMs > maxDurationMs) {
            this.selectedEndMs = maxDurationMs;
        } else {
            this.selectedEndMs = sourceDurationMs;
        }
        // Computed against the visible range, not seekWidth. For example, 870 px over a 300000 ms
        // selection gives 0.0029 px/ms.
        this.pixelsPerMs = (rangeWidthPx * 1.0f) / (selectedEndMs - selectedStartMs);
        Log.d(TAG, "------averagePxMs----:>>>>>" + this.pixelsPerMs);
        // Shows whole seconds through formatTime, then the millisecond remainder in three digits. For example,
        // 61500 ms gives formatTime(61) + ".500".
        this.startLabel.setText(activity.getString(R.string.rt_start) + AppUtils.formatTime((int) selectedStartMs / 1000) + "." + String.format(Locale.US, "%03d", selectedStartMs % 1000));
        this.endLabel.setText(activity.getString(R.string.rt_end) + AppUtils.formatTime((int) selectedEndMs / 1000) + "." + String.format(Locale.US, "%03d", selectedEndMs % 1000));
        this.durationLabel.setText(activity.getString(R.string.rt_duration) + AppUtils.formatTime((int) (selectedEndMs - selectedStartMs) / 1000) + "." + String.format(Locale.US, "%03d", (selectedEndMs - selectedStartMs) % 1000));
        // The total label shows the whole source duration, even when the bar is capped.
        this.totalLabel.setText(activity.getString(R.string.rt_total) + AppUtils.formatTime((int) sourceDurationMs / 1000) + "." + String.format(Locale.US, "%03d", sourceDurationMs % 1000));
    }

    /**
     * Sets up the horizontal strip with fixed-width items; getThumbnailScrollX relies on that
     * fixed width.
     */
    private void setupThumbnailList() {
        // RecyclerView 与 Adapter
        this.thumbnailList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // 适配器的 item 宽度为缩略图实际宽度
        this.thumbnailAdapter = new ThumbnailAdapter(
                activity,
                (DimensionUtils.getScreenWidth(activity) - DimensionUtils.dpToPx(activity.getResources(), 2 * 35)) / 10
        );
        this.thumbnailList.setAdapter(this.thumbnailAdapter);
        // 监听列表滚动
        this.thumbnailList.addOnScrollListener(this.scrollListener);
    }

    /**
     * Replaces the 300000 ms default with the player's duration, so that becomes the cap
     * setupRangeAndThumbnails compares against. The setup calls follow the order described at the
     * top of the file.
     */
    public TrimPanel(VideoActivity activity, ViewGroup panelContainer, CustVideoView mediaPlayer, String videoUri) {
        super(activity, mediaPlayer, videoUri);
        maxDurationMs = mediaPlayer.getDuration();
        this.container = panelContainer;
        this.title = activity.getString(R.string.rt_edit);
        this.initViews();
        this.prepareThumbnails();
        this.setupThumbnailList();
        this.setupRangeAndThumbnails();
        this.loadVideo(videoUri);
        applyTitle();
    }

    /**
     * Clears playing and stops the tick only if the player was running; the playhead is hidden and
     * its animation cancelled either way.
     */
    final void pausePlayback() {
        playing = false;
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
                playbackHandler.removeCallbacks(progressTicker);

            }
        }
        Log.d(TAG, "----videoPause----->>>>>>>");
        if (playhead.getVisibility() == View.VISIBLE) {
            playhead.setVisibility(View.GONE);
        }
        playhead.clearAnimation();
        if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
            indicatorAnimator.cancel();
        }
    }

    /**
     * Loops playback inside the selection. For example, with a 2000–5000 ms selection, a position
     * of 5010 seeks back to 2000 and restarts the playhead from the left end.
     */
    final void checkPlaybackEnd() {
        long currentPos = videoView.getCurrentPosition();
        Log.d(TAG, "----onProgressUpdate-cp---->>>>>>>" + currentPos);
        if (currentPos >= selectedEndMs) {
            videoView.seekTo((int) selectedStartMs);
            // The old animator is cancelled before a new one starts, so only one animator drives
            // the playhead.
            playhead.clearAnimation();
            if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
                indicatorAnimator.cancel();
            }
            startIndicatorAnimation();
        }
    }

    /**
     * Starts the player and a fresh playhead animation. The ticker is removed before it is posted,
     * so repeated calls never queue two ticks.
     */
    public void startPlayback() {
        Log.d(TAG, "----videoStart----->>>>>>>");
        videoView.start();
        playhead.clearAnimation();
        if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
            indicatorAnimator.cancel();
        }
        startIndicatorAnimation();
        playbackHandler.removeCallbacks(progressTicker);
        playbackHandler.post(progressTicker);
    }

    private void initViews() {
        // Clears the container before inflating panel_rt. Views are then looked up through the
        // activity, so their ids must be unique in its layout.
        container.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.panel_rt, container);
        container.setVisibility(View.VISIBLE);
        this.rangeContainer = (LinearLayout) activity.findViewById(R.id.trim_container);
        this.thumbnailList = (RecyclerView) activity.findViewById(R.id.thumbnails_list);
        this.playhead = (ImageView) activity.findViewById(R.id.playhead);
        this.startLabel = (TextView) activity.findViewById(R.id.trim_start_label);
        this.endLabel = (TextView) activity.findViewById(R.id.trim_end_label);
        this.durationLabel = (TextView) activity.findViewById(R.id.trim_duration_label);
        this.totalLabel = (TextView) activity.findViewById(R.id.trim_total_label);
        this.confirmButton = activity.findViewById(R.id.trim_confirm);
        this.cancelButton = activity.findViewById(R.id.trim_cancel);
        this.thumbnailContainer = (ViewGroup) activity.findViewById(R.id.thumbnails_panel);

        this.confirmButton.setOnClickListener(new EventClickListener(this));
        this.cancelButton.setOnClickListener(new ResetClickListener(this));
    }

    /**
     * Cuts the selection with FFmpeg. It seeks to the start and sets the duration, both in
     * seconds, and sizes the output with the activity's outWidth and outHeight. For example,
     * 2500–7500 ms gives a seek of 2.5 and a duration of 5.0.
     */
    public void exportClip() {
        String hasAudio = AppHelper.getMetadata(videoPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        float count = (selectedEndMs - selectedStartMs) / 1000f;
        FFmpegCommand.Builder builder = new FFmpegCommand.Builder();
        builder.input(videoPath);
        builder.seekSeconds(selectedStartMs / 1000f);
        builder.keyframes(activity.outWidth, activity.outHeight);
        builder.duration(count);
        // The audio stream is copied only when the metadata reports audio; otherwise no audio
        // codec option is added.
        if ("yes".equalsIgnoreCase(hasAudio)) {
            builder.option("-acodec", "copy");
        }
        FFmpegCommand command = builder.output(outputPath, title);
        // SavedVideoCallback receives completion; R.string.rt_edit labels the run.
        new CommandRunner(activity, new SavedVideoCallback(this)).run(command, outputPath, R.string.rt_edit);
    }

    @Override
    public void onStop() {
        // Seeks to the selection start and resumes playback from there, provided the video view is
        // present.
        if (videoView != null) {
            videoView.seekTo((int) selectedStartMs);
            startPlayback();
        }
    }

    @Override
    public void onVideoPrepared(MediaPlayer mp) {
        // Opens the VideoSplitter dialog each time the player reports it is prepared.
        showProcessDialog();
    }

    @Override
    public void setSource(ClipSource localMedia) {
        super.setSource(localMedia);
        // Runs after super.setSource, so the output path is derived from the videoPath in place
        // after that call.
        outputPath = resolvePath(videoPath);
    }
}
