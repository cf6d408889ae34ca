/*
 * Panel that turns the current video a quarter turn. Two option buttons in a bottom popup are
 * wired to listeners, and rotateVideo reads rotation. It builds an FFmpeg rotate filter,
 * re-encodes using the activity's output size, copies any audio unchanged, and writes to
 * outputPath, which setSource derives.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.lib.DimensionUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

/**
 * 画面回転パネル
 */
public class RotatePanel extends BaseVideoController {
    private View leftButton;
    private View rightButton;
    private View confirmButton;
    ImageView previewImage;
    ViewGroup container;
    /**
     * -1 means no direction has been chosen. 0 selects -PI/2, and any other non-negative value
     * selects PI/2.
     */
    int rotation = -1;
    /**
     * Result file, recomputed from videoPath on each setSource.
     */
    String outputPath;
    PopupWindow optionsPopup;

    /**
     * Views are inflated before the video is loaded, and before the options popup is built.
     */
    public RotatePanel(VideoActivity activity, ViewGroup extraContainer, CustVideoView videoView, String videoPath) {
        super(activity, videoView, videoPath);
        this.container = extraContainer;
        this.title = activity.getString(R.string.rotate_video);
        initViews();
        initPlaceholder();
        loadVideo(videoPath);
        initPopup();
        applyTitle();
    }

    private void initPopup() {
        LayoutInflater inflater = activity.getLayoutInflater();

        View layout = inflater.inflate(R.layout.video_rotate_popup, null, false);
        int width = DimensionUtils.getScreenWidth(activity);
        int height = DimensionUtils.dpToPx(activity.getResources(), 80);

        layout.findViewById(R.id.defaultOptionButton).setOnClickListener(new SetDefaultOptionClickListener(this));
        layout.findViewById(R.id.altOptionButton).setOnClickListener(new SetAltOptionClickListener(this));

        // Full width and not focusable. The empty ColorDrawable background lets outside touches
        // reach the popup.
        optionsPopup = new PopupWindow(layout, width, height, false);
        optionsPopup.setOutsideTouchable(true);
        optionsPopup.setTouchable(true);
        optionsPopup.setBackgroundDrawable(new ColorDrawable());
        optionsPopup.setAnimationStyle(R.style.popup_bottom);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        container.setVisibility(View.GONE);
    }

    private void initViews() {
        // Clears the shared container first, so the layout never stacks on a previous inflation.
        container.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.video_rotate_panel, container);
        container.setVisibility(View.VISIBLE);

        // Looked up through the activity, so each call returns the first view there with that id.
        leftButton = activity.findViewById(R.id.leftButton);
        rightButton = activity.findViewById(R.id.rightButton);
        confirmButton = activity.findViewById(R.id.confirmButton);
        previewImage = activity.findViewById(R.id.preview);

        leftButton.setOnClickListener(new PostEventClickListener4(this));
        rightButton.setOnClickListener(new ResetPlayerClickListener(this));
        confirmButton.setOnClickListener(new ShowSubtitlePopupClickListener(this));
    }

    final void rotateVideo() {
        // Without a choice, a tip is shown and the confirm button is clicked in code, which runs
        // its listener as a tap would. No command is built.
        if (rotation < 0) {
            Toast.makeText(activity, activity.getString(R.string.command_tip), Toast.LENGTH_LONG).show();
            confirmButton.performClick();
            return;
        }
        FFmpegCommand.Builder builder = new FFmpegCommand.Builder(videoView.getDuration() / 1000f);
        builder.input(videoPath);
        // ow=ih:oh=iw swaps the output dimensions so the quarter-turned frame is not cropped; for
        // example, 1920x1080 becomes 1080x1920. A negative angle turns counter-clockwise.
        if (rotation == 0)
            builder.option("-vf", "rotate=-PI/2:ow=ih:oh=iw");
        else builder.option("-vf", "rotate=PI/2:ow=ih:oh=iw");
        builder.keyframes(activity.outWidth, activity.outHeight);

        String hasAudio = AppHelper.getMetadata(videoPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        // Audio is copied unchanged because only the video is rotated. A silent source gets no
        // audio option.
        if ("yes".equalsIgnoreCase(hasAudio)) {
            builder.option("-codec:a", "copy");
        }
        FFmpegCommand command = builder.output(outputPath, title);
        // EncodeDoneCallback receives the runner's completion.
        CommandRunner runner = new CommandRunner(activity, new EncodeDoneCallback(this));
        runner.run(command, outputPath, R.string.rotate_video);
    }

    @Override
    public void setSource(ClipSource source) {
        super.setSource(source);
        // outputPath is recomputed from videoPath after the base call.
        outputPath = resolvePath(videoPath);
    }


    private void initPlaceholder() {

    }

}
