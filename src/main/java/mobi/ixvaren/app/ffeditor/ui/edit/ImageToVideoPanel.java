/*
 * Panel that rebuilds the current video from ASCII-rendered image frames. startConversion holds a
 * wake lock and runs an AsciiFrameTask with ProgressCallback while a non-cancelable progress
 * dialog is shown. convertFrames has FFmpeg encode the PNG sequence in the image_caches directory
 * at frameRate; if the source has audio, a second command copies the source's audio over those
 * frames into outputPath. Bottom popups set the frame rate and size options, and onDestroy empties
 * the frame cache.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.ybq.android.spinkit.Style;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.ffeditor.utils.WakeLockUtils;
import mobi.ixvaren.app.ffeditor.utils.ascii.AsciiFrameTask;
import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.DimensionUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

/**
 * 图片帧转视频界面
 */
public class ImageToVideoPanel extends BaseVideoController {
    private View leftButton;
    private View rightButton;
    private View frameRateButton;
    private View sizeButton;
    /**
     * Host view this panel inflates into. It is emptied on init and hidden on destroy.
     */
    ViewGroup container;
    /**
     * Frames per second, passed both to the ASCII task and to FFmpeg's -r. The popup slider limits
     * it to 0 through 25.
     */
    int frameRate = 10;

    /**
     * Passed to AsciiFrameTask as its custom flag.
     */
    boolean customEnabled;

    /**
     * Final result file, recomputed in setSource from videoPath.
     */
    String outputPath;
    PopupWindow frameRatePopup;
    PopupWindow sizePopup;
    /**
     * A new dialog is created on each startConversion. ConfirmListener2 and ErrorDialogRunnable
     * reach it through this field.
     */
    SweetAlertDialog progressDialog;

    TextView statusText;

    /**
     * The layout is inflated before the video is loaded, and before the popups are built.
     */
    public ImageToVideoPanel(VideoActivity activity, ViewGroup deleteExtreContainer, CustVideoView videoView, String videoPath) {
        super(activity, videoView, videoPath);
        this.container = deleteExtreContainer;
        this.title = activity.getString(R.string.img2video);
        initViews();
        initPlaceholder();
        loadVideo(videoPath);
        initFrameRatePopup();
        initSizePopup();
        applyTitle();
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first. Then the container is hidden and the cached frames are deleted,
        // so a later run does not pick up old images.
        super.onDestroy();
        container.setVisibility(View.GONE);
        AppHelper.clearDirectory("image_caches");
    }

    private void initViews() {
        // Existing children are removed first, so the layout never stacks on a previous inflation
        // in the shared container.
        container.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.img2video_panel, container);
        container.setVisibility(View.VISIBLE);

        // These lookups go through the activity rather than the container, so they return the
        // first view in the activity with each id.
        leftButton = activity.findViewById(R.id.leftButton);
        rightButton = activity.findViewById(R.id.rightButton);
        frameRateButton = activity.findViewById(R.id.frameRateButton);
        sizeButton = activity.findViewById(R.id.videoSizeButton);

        statusText = activity.findViewById(R.id.queueLabel);

        leftButton.setOnClickListener(new PostEventClickListener3(this));
        rightButton.setOnClickListener(new ResetRecordClickListener(this));
        frameRateButton.setOnClickListener(new ShowMenuClickListener2(this));
        sizeButton.setOnClickListener(new ShowBottomPopupClickListener(this));
    }

    final void startConversion() {
        // ProgressCallback releases this wake lock on completion or error.
        WakeLockUtils.acquire(activity);

        AsciiFrameTask task = new AsciiFrameTask(activity, videoPath, frameRate, customEnabled, new ProgressCallback(this));

        // With setCancelable(false), back presses cannot close the dialog. Its cancel button
        // cancels the task through ConfirmListener2.
        progressDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setCancelable(false);
        progressDialog.setCancelText(activity.getString(R.string.loading));
        progressDialog.setTitleText(activity.getString(R.string.img2video) + activity.getString(R.string.encode_dialog));

        progressDialog.setCancelClickListener(new ConfirmListener2(this, task));
        // progressDialog.getProgressHelper() style Style.CUBE_GRID: SweetAlert 1.3 (served) has no SpinKit style; its ProgressWheel spins as is.
        progressDialog.show();
        // 这里开始转换图片
        task.start();
    }

    final void convertFrames() {
        // Only a value of yes, in any case, counts as having audio. Null or any other value is
        // treated as silent.
        String hasAudio = AppHelper.getMetadata(videoPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        String path = AppHelper.buildVideoExportPath(activity, videoPath, "img2v", null);
        // A silent source is encoded straight into outputPath. With audio, the frames go to an
        // intermediate export path that the second command reads.
        if (!"yes".equalsIgnoreCase(hasAudio))
            path = outputPath;
        // The builder receives the duration in seconds; for example, 12500 becomes 12.5.
        FFmpegCommand.Builder builder = new FFmpegCommand.Builder(videoView.getDuration() / 1000f);
        // Given frameRate 10, a sequence of 50 frames spans 5 seconds.
        builder.option("-r", frameRate + "");
        // %05d matches zero-padded five-digit numbers, for example ascii00001.png.
        builder.input(AppUtils.getFilesDirectoryPath(activity, "image_caches") + "/ascii%05d.png");
        builder.option("-b", "1000k");
        // Forces the widely supported 4:2:0 pixel format instead of the PNG frames' layout.
        builder.option("-pix_fmt", "yuv420p");
        FFmpegCommand command = builder.output(path, title + activity.getString(R.string.encode_done_title));
        command.setStyle(Style.WAVE);
        // This step maps video from input 0 (the frame video) and audio from input 1 (the source)
        // into outputPath, and is appended so it runs after the frame encode.
        if ("yes".equalsIgnoreCase(hasAudio)) {
            builder = new FFmpegCommand.Builder(videoView.getDuration() / 1000f);
            builder.input(path);
            builder.input(videoPath);
            builder.option("-map", "0:v");
            builder.option("-map", "1:a");
            FFmpegCommand audioCommand = builder.output(outputPath, title + activity.getString(R.string.cancel_done_title));
            audioCommand.setStyle(Style.WAVE);
            command.append(audioCommand);
        }
        // ReplaceDoneCallback receives the runner's completion.
        CommandRunner runner = new CommandRunner(activity, new ReplaceDoneCallback(this));
        runner.run(command, outputPath, R.string.img2video);
    }

    private void initFrameRatePopup() {
        LayoutInflater inflater = activity.getLayoutInflater();

        View layout = inflater.inflate(R.layout.video_volume_popup, null, false);
        int width = DimensionUtils.getScreenWidth(activity);
        int height = DimensionUtils.dpToPx(activity.getResources(), 80);
        SeekBar bar = layout.findViewById(R.id.volume_seekbar);

        TextView label = layout.findViewById(R.id.volume_label);
        label.setText("帧率");
        TextView value = layout.findViewById(R.id.volume_value);
        value.setText(frameRate + "");
        TextView suffix = layout.findViewById(R.id.label_percent);
        suffix.setText("帧/秒");
        // The slider range is 0 to 25. The value label is handed to SizeSeekBarListener so it can
        // show changes.
        bar.setMax(25);
        bar.setProgress(frameRate);
        bar.setOnSeekBarChangeListener(new SizeSeekBarListener(this, value));

        // The popup is full width and not focusable. The empty ColorDrawable background lets
        // outside touches reach the popup, which setOutsideTouchable relies on.
        frameRatePopup = new PopupWindow(layout, width, height, false);
        frameRatePopup.setOutsideTouchable(true);
        frameRatePopup.setTouchable(true);
        frameRatePopup.setBackgroundDrawable(new ColorDrawable());
        frameRatePopup.setAnimationStyle(R.style.popup_bottom);
    }

    private void initSizePopup() {
        LayoutInflater inflater = activity.getLayoutInflater();

        View layout = inflater.inflate(R.layout.img2vidoe_size_popup, null, false);
        int width = DimensionUtils.getScreenWidth(activity);
        // A bar 60 dp tall spanning the screen width.
        int height = DimensionUtils.dpToPx(activity.getResources(), 60);

        layout.findViewById(R.id.hideOptionsButton).setOnClickListener(new HideOptionsClickListener(this));
        layout.findViewById(R.id.showOptionsButton).setOnClickListener(new ShowOptionsClickListener(this));

        sizePopup = new PopupWindow(layout, width, height, false);
        sizePopup.setOutsideTouchable(true);
        sizePopup.setTouchable(true);
        sizePopup.setBackgroundDrawable(new ColorDrawable());
        sizePopup.setAnimationStyle(R.style.popup_bottom);
    }

    @Override
    public void setSource(ClipSource source) {
        super.setSource(source);
        // outputPath is recomputed from videoPath after the base call, on every source change.
        outputPath = resolvePath(videoPath);
    }


    private void initPlaceholder() {

    }

}
