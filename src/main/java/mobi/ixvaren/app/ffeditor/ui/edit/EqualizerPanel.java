/*
 * Builds the equalizer editing panel: it inflates its controls into the shared container, prepares
 * a bottom popup with a gain seek bar, and on request runs an ffmpeg eq filter over the current
 * video. The gain, bass and treble fields hold the values the command reads. outputPath is filled
 * in setSource and must be set before applyEqualizer runs. A finished command goes to
 * EqualizerPreparedCallback, which swaps the preview to the output file. onDestroy hides the
 * container again.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.lib.DimensionUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

import java.util.Locale;

public class EqualizerPanel extends BaseVideoController {
    private View backButton;
    int presetIndex;
    private View confirmButton;
    /**
     * bass, gain and treble start at 0, 1 and 1 and are written straight into the filter string.
     */
    float bass;
    float gain;
    float treble;
    SeekBar gainSeekBar;
    ViewGroup container;
    private View bassButton;
    private View trebleButton;
    PopupWindow equalizerPopup;
    String outputPath;
    TextView bassValue;
    TextView trebleValue;
    private View resetButton;

    public EqualizerPanel(VideoActivity activity, ViewGroup container, CustVideoView videoView, String videoPath) {
        super(activity, videoView, videoPath);
        presetIndex = -1;
        bass = 0.0F;
        gain = 1.0F;
        treble = 1.0F;
        this.container = container;
        // The title is set before applyTitle runs and is later passed to the command output.
        title = activity.getString(R.string.func_equalizer);
        // initViews runs first because it inflates the layout that the button lookups depend on;
        // initPopup and loadVideo follow.
        initViews();
        initUnused();
        initPopup();
        loadVideo(videoPath);
        applyTitle();
    }

    private void initUnused() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        container.setVisibility(View.GONE);
    }

    private void initViews() {
        // The container is cleared so only this panel's layout remains in it.
        container.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.p_audio_equalizer, container);
        container.setVisibility(View.VISIBLE);
        // Lookups go through the activity, so they find these ids only after the inflate above has
        // attached them.
        backButton = activity.findViewById(R.id.toolbarPublish);
        confirmButton = activity.findViewById(R.id.speedConfirm);
        bassButton = activity.findViewById(R.id.buttonBass);
        trebleButton = activity.findViewById(R.id.buttonTreble);
        resetButton = activity.findViewById(R.id.buttonReset);
        backButton.setOnClickListener(new EventPostClickListener(this));
        confirmButton.setOnClickListener(new StartRecordClickListener(this));
        bassButton.setOnClickListener(new SpeedZeroClickListener(this));
        trebleButton.setOnClickListener(new SpeedOneClickListener(this));
        resetButton.setOnClickListener(new SpeedTwoClickListener(this));
    }

    final void applyEqualizer() {
        // Android's metadata retriever reports "yes" for this key when the file has an audio
        // track.
        String hasAudio = AppHelper.getMetadata(videoPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        // Each value is printed with one decimal in Locale.US, so the separator is always a dot.
        // With the defaults the string is "eq=1.0:0.0:1.0:1:1:1:1:1": gain, bass and treble fill
        // the first three positional slots, and the other five are fixed at 1.
        String arg = String.format(Locale.US, "eq=%.1f:%.1f:%.1f:1:1:1:1:1", gain, bass, treble);
        // The duration is divided by 1000, so for example 12500 becomes 12.5.
        FFmpegCommand.Builder builder = new FFmpegCommand.Builder(videoView.getDuration() / 1000.0F);
        builder.input(videoPath);
        builder.option("-filter_complex", arg);
        builder.keyframes(activity.outWidth, activity.outHeight);
        // Audio is stream-copied only when the metadata says a track exists; otherwise no audio
        // codec option is added.
        if ("yes".equalsIgnoreCase(hasAudio)) {
            builder.option("-codec:a", "copy");
        }
        FFmpegCommand cmd = builder.output(outputPath, title);
        CommandRunner runner = new CommandRunner(activity, new EqualizerPreparedCallback(this));
        runner.run(cmd, outputPath, R.string.func_equalizer);
    }

    private void initPopup() {
        View optionsLayout = activity.getLayoutInflater().inflate(R.layout.popup_equalizer, null, false);
        int measuredWidth = DimensionUtils.getScreenWidth(activity);
        int measuredHeight = DimensionUtils.dpToPx(activity.getResources(), 80);
        this.gainSeekBar = (SeekBar) optionsLayout.findViewById(R.id.gainValueSeekBar);
        this.bassValue = (TextView) optionsLayout.findViewById(R.id.bassLabel);
        this.trebleValue = (TextView) optionsLayout.findViewById(R.id.trebleLabel);
        this.gainSeekBar.setOnSeekBarChangeListener(new SpeedSeekBarListener2(this));
        // The popup spans the screen width, is 80dp tall and is not focusable.
        equalizerPopup = new PopupWindow(optionsLayout, measuredWidth, measuredHeight, false);
        equalizerPopup.setOutsideTouchable(true);
        equalizerPopup.setTouchable(true);
        equalizerPopup.setBackgroundDrawable(new ColorDrawable());
        equalizerPopup.setAnimationStyle(R.style.BottomDialogAnimation);
    }

    @Override
    public void setSource(ClipSource source) {
        super.setSource(source);
        // outputPath is derived from the videoPath that super.setSource has just set, so the call
        // order here matters.
        this.outputPath = resolvePath(this.videoPath);
    }
}
