/*
 * Panel that rebuilds a video from an image sequence at a chosen frame rate. startExport runs a
 * PolyFrameTask with the shared fps and flagEnabled values, under a progress dialog whose cancel
 * button stops the task. exportVideo encodes the poly%05d.png frames from image_caches at the same
 * fps and, when the source has audio, adds a second step that puts the original audio back. The
 * fps popup and the more popup edit the state both methods read, and onDestroy empties
 * image_caches.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.ffeditor.utils.WakeLockUtils;
import mobi.ixvaren.app.ffeditor.utils.poly.PolyFrameTask;
import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.DimensionUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class FpsVideoPanel extends BaseVideoController {

    /**
     * Seek-bar popup for the frame rate, ranging 0 to 25.
     */
    PopupWindow fpsPopup;
    TextView durationText;
    ViewGroup container;
    private View backButton, forwardButton, cancelButton, saveButton;
    /**
     * Used both by the frame task and as the encode input rate; starts at 5, which is also the
     * seek bar's initial position.
     */
    int fps = 5;
    /**
     * Final export target, recomputed in setSource.
     */
    String outputFile;
    PopupWindow morePopup;
    /**
     * Option handed to PolyFrameTask together with fps.
     */
    boolean flagEnabled;
    /**
     * Progress dialog of the running frame task; ConfirmSweetClickListener dismisses it on cancel.
     */
    SweetAlertDialog confirmDialog;

    public FpsVideoPanel(VideoActivity activity, ViewGroup container, CustVideoView videoView, String videoPath) {
        super(activity, videoView, videoPath);
        this.container = container;
        this.title = activity.getString(R.string.tool_img2v);
        bindViews();
        initOptions();
        loadVideo(videoPath);
        initFpsPopup();
        initMorePopup();
        applyTitle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        container.setVisibility(View.GONE);
        // Deletes the frame images this panel's tasks wrote, so they aren't left on disk.
        AppHelper.clearDirectory("image_caches");
    }

    private void bindViews() {
        container.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.player_panel_fps, container);
        container.setVisibility(View.VISIBLE);
        backButton = activity.findViewById(R.id.back_btn);
        forwardButton = activity.findViewById(R.id.forward);
        saveButton = activity.findViewById(R.id.action1);
        cancelButton = activity.findViewById(R.id.action2);
        durationText = (TextView) activity.findViewById(R.id.duration);
        backButton.setOnClickListener(new RefreshEventClickListener(this));
        forwardButton.setOnClickListener(new ExportClickListener(this));
        saveButton.setOnClickListener(new FilterPopupClickListener(this));
        cancelButton.setOnClickListener(new DelogoPopupClick(this));
    }

    final void startExport() {
        // Holds a wake lock while the frame work runs.
        WakeLockUtils.acquire(activity);
        PolyFrameTask task = new PolyFrameTask(activity, videoPath, fps, flagEnabled, new ExportProgressListener(this));
        confirmDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        // Back presses can't close the progress dialog; its cancel button, which also stops the
        // task, closes it.
        confirmDialog.setCancelable(false);
        confirmDialog.setCancelText(activity.getString(R.string.tool_working));
        confirmDialog.setTitleText(activity.getString(R.string.tool_img2v) + activity.getString(R.string.cancel_desc));
        confirmDialog.setCancelClickListener(new ConfirmSweetClickListener(this, task));
        confirmDialog.show();
        // The task starts last, after the cancel path is wired and the dialog is showing.
        task.start();
    }

    /**
     * With audio, the frames go to an intermediate img2v file and a second step combines its video
     * with the source audio into outputFile. Without audio, the frames go straight to outputFile.
     */
    final void exportVideo() {
        String audio = AppHelper.getMetadata(videoPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        String tempFile = AppHelper.buildVideoExportPath(activity, videoPath, "img2v", null);
        // Anything other than "yes", including a null metadata result, skips the audio step,
        // because equalsIgnoreCase(null) is false.
        if (!"yes".equalsIgnoreCase(audio)) {
            tempFile = outputFile;
        }
        // The player duration is in milliseconds and is passed in seconds.
        FFmpegCommand.Builder builder = new FFmpegCommand.Builder(videoView.getDuration() / 1000f);
        // Given before the input, -r sets the image sequence's rate, so each picture lasts 1/fps
        // second: at fps 5, a frame shows for 0.2 s.
        builder.option("-r", String.valueOf(fps));
        // Numbered pattern read in order: poly00000.png, poly00001.png, and so on.
        builder.input(AppUtils.getFilesDirectoryPath(activity, "image_caches") + "/poly%05d.png");
        builder.option("-b", "1000k");
        // yuv420p is the pixel format most players and hardware decoders accept.
        builder.option("-pix_fmt", "yuv420p");
        FFmpegCommand command = builder.output(tempFile, title + activity.getString(R.string.output_suffix_video));
        //混音
        if ("yes".equalsIgnoreCase(audio)) {
            FFmpegCommand.Builder vBuilder = new FFmpegCommand.Builder(videoView.getDuration() / 1000f);
            vBuilder.input(tempFile);
            vBuilder.input(videoPath);
            // -map 0:v takes the video from the first input, the rendered frames; -map 1:a takes
            // the audio from the second input, the source.
            vBuilder.option("-map", "0:v");
            vBuilder.option("-map", "1:a");
            builder.keyframes(activity.outWidth, activity.outHeight);
            // The audio step is appended to the same command, so both steps run as one job.
            command.append(vBuilder.output(outputFile, title + activity.getString(R.string.out_suffix_audio_append)));
        }
        // The runner reports success to OutputReadyListener; the result is outputFile in both
        // branches.
        CommandRunner runner = new CommandRunner(activity, new OutputReadyListener(this));
        runner.run(command, outputFile, R.string.tool_img2v);
    }

    private void initFpsPopup() {
        // Reuses the generic value-slider layout, relabeled for FPS.
        View contentView = activity.getLayoutInflater().inflate(R.layout.popup_panel_height, null, false);
        int width = DimensionUtils.getScreenWidth(activity);
        int height = DimensionUtils.dpToPx(activity.getResources(), 80);
        SeekBar sb = (SeekBar) contentView.findViewById(R.id.sb);
        TextView titleText = (TextView) contentView.findViewById(R.id.title);
        titleText.setText("FPS");
        TextView valueText = (TextView) contentView.findViewById(R.id.value);
        valueText.setText(fps + "");
        TextView unitText = (TextView) contentView.findViewById(R.id.unit);
        unitText.setText("Frame/s");
        sb.setMax(25);
        sb.setProgress(fps);
        sb.setOnSeekBarChangeListener(new ValueSeekListener(this, valueText));
        fpsPopup = new PopupWindow(contentView, width, height, false);
        fpsPopup.setOutsideTouchable(true);
        fpsPopup.setTouchable(true);
        fpsPopup.setBackgroundDrawable(new ColorDrawable());
        fpsPopup.setAnimationStyle(R.style.AnimationPreview);
    }

    private void initMorePopup() {
        // Generic two-action layout, relabeled here as reset and the flag option.
        View view = activity.getLayoutInflater().inflate(R.layout.popup_clear_output, null, false);
        TextView resetLabel = (TextView) view.findViewById(R.id.label1);
        resetLabel.setText(activity.getString(R.string.str_reset));
        TextView transparentLabel = (TextView) view.findViewById(R.id.label2);
        transparentLabel.setText(activity.getString(R.string.str_transparent));
        ImageView icon = (ImageView) view.findViewById(R.id.iv1);
        icon.setImageResource(R.mipmap.ic_reset);
        icon = (ImageView) view.findViewById(R.id.iv2);
        icon.setImageResource(R.mipmap.ic_flag);
        int width = DimensionUtils.getScreenWidth(activity);
        int height = DimensionUtils.dpToPx(activity.getResources(), 60);
        view.findViewById(R.id.reset_btn).setOnClickListener(new ResetDismissClick(this));
        view.findViewById(R.id.alpha_btn).setOnClickListener(new SetFlagDismissClick(this));
        // Like the other popups: full width, not focusable, and dismissed by an outside touch.
        morePopup = new PopupWindow(view, width, height, false);
        morePopup.setOutsideTouchable(true);
        morePopup.setTouchable(true);
        morePopup.setBackgroundDrawable(new ColorDrawable());
        morePopup.setAnimationStyle(R.style.AnimationPreview);
    }

    private void initOptions() {
    }

    @Override
    public void setSource(ClipSource src) {
        super.setSource(src);
        // outputFile follows the new source path.
        outputFile = resolvePath(videoPath);
    }
}
