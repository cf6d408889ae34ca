/*
 * Builds the reverse panel. Its layout goes into the shared container, and the confirm button's
 * listener opens a bottom popup of four options that lead to startReverse. startReverse checks the
 * clip, builds an ffmpeg command whose reverse filters depend on the mode, and runs it with
 * ExportDoneCallbackC as the completion callback. outputPath comes from setSource and must be set
 * before a command is built. onDestroy hides the container.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.utils.MediaInfo;
import mobi.ixvaren.app.lib.DimensionUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class ReversePanel extends BaseVideoController {
    ViewGroup container;
    String outputPath;
    private View backButton;
    private View confirmButton;
    PopupWindow optionsPopup;

    public ReversePanel(VideoActivity activity, ViewGroup container, CustVideoView videoView, String videoPath) {
        super(activity, videoView, videoPath);
        this.container = container;
        // applyTitle reads this title, and the command output receives it too.
        title = activity.getString(R.string.func_reverse);
        initViews();
        initPopup();
        loadVideo(videoPath);
        applyTitle();
    }

    private void initViews() {
        container.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.p_reverse, container);
        container.setVisibility(View.VISIBLE);
        // These views are looked up through the activity, so the inflate above must come first.
        backButton = activity.findViewById(R.id.toolbarPublish);
        confirmButton = activity.findViewById(R.id.speedConfirm);
        backButton.setOnClickListener(new ShowEventClickListener(this));
        confirmButton.setOnClickListener(new PopupOpenListener(this));
    }

    private void initPopup() {
        View optionsLayout = activity.getLayoutInflater().inflate(R.layout.popup_reverse, null, false);
        int measuredWidth = DimensionUtils.getScreenWidth(activity);
        // The popup spans the screen width, is 150dp tall and is not focusable.
        int measuredHeight = DimensionUtils.dpToPx(activity.getResources(), 150);
        optionsLayout.findViewById(R.id.onlyVideo).setOnClickListener(new SetModeZeroClickListener(this));
        optionsLayout.findViewById(R.id.videoAndAudio).setOnClickListener(new SetModeOneClickListener(this));
        optionsLayout.findViewById(R.id.onlyAudio).setOnClickListener(new SetModeTwoClickListener(this));
        optionsLayout.findViewById(R.id.showAllRows).setOnClickListener(new SetModeThreeClickListener(this));
        optionsPopup = new PopupWindow(optionsLayout, measuredWidth, measuredHeight, false);
        optionsPopup.setOutsideTouchable(true);
        optionsPopup.setTouchable(true);
        optionsPopup.setBackgroundDrawable(new ColorDrawable());
        optionsPopup.setAnimationStyle(R.style.BottomDialogAnimation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        container.setVisibility(View.GONE);
    }

    final void startReverse(int mode) {
        // Playback is paused and the popup closed before the checks, so both happen even when a
        // check rejects the clip.
        videoView.pause();
        optionsPopup.dismiss();
        MediaInfo info = new MediaInfo(videoPath);
        // A clip whose duration divided by 1000 exceeds 60 is refused with a toast, and no command
        // is built.
        if (info.getDuration() / 1000 > 60) {
            Toast.makeText(activity, activity.getString(R.string.msg_limit_video), Toast.LENGTH_LONG).show();
            return;
        }
        // Mode 2 changes only audio, so a file without an audio track is refused.
        if (mode == 2 && !info.hasAudio()) {
            Toast.makeText(activity, activity.getString(R.string.msg_no_audio), Toast.LENGTH_LONG).show();
            return;
        }
        FFmpegCommand.Builder builder = new FFmpegCommand.Builder(videoView.getDuration() / 1000.0F);
        builder.input(videoPath);
        // The mode options are added after the input and before keyframes and output. hasAudio
        // matters only in mode 3.
        addReverseArgs(builder, mode, info.hasAudio());
        builder.keyframes(activity.outWidth, activity.outHeight);
        FFmpegCommand cmd = builder.output(outputPath, title);
        CommandRunner runner = new CommandRunner(activity, new ExportDoneCallbackC(this));
        runner.run(cmd, outputPath, R.string.func_reverse);
    }

    private void addReverseArgs(FFmpegCommand.Builder builder, int mode, boolean hasAudio) {
        // A mode outside 0 to 3 adds no options, which leaves the command without a reverse
        // filter.
        switch (mode) {
            case 0:
                // The explicit -map keeps only the filtered video stream, so mode 0 output carries
                // no audio.
                builder.option("-filter_complex", "[0:v]reverse[v]");
                builder.option("-map", "[v]");
                builder.option("-preset", "superfast");
                break;
            case 1:
                // Mode 1 uses a simple video filter; any audio streams are left to ffmpeg's
                // default selection without reversal.
                builder.option("-vf", "reverse");
                builder.option("-preset", "superfast");
                break;
            case 2:
                // Mode 2 maps every input stream, copies the video untouched and reverses only the
                // audio, so no video preset is added.
                builder.option("-map", "0");
                builder.option("-c:v", "copy");
                builder.option("-af", "areverse");
                break;
            case 3:
                // Mode 3 reverses the video always and adds areverse only when the file has an
                // audio track.
                builder.option("-vf", "reverse");
                if (hasAudio) {
                    builder.option("-af", "areverse");
                }
                builder.option("-preset", "superfast");
                break;
        }
    }

    @Override
    public void setSource(ClipSource source) {
        super.setSource(source);
        // outputPath is derived from the videoPath that super.setSource has just set.
        outputPath = resolvePath(this.videoPath);
    }
}
