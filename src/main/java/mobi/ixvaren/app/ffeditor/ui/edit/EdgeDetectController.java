/*
 * Builds the edge-detect panel. The constructor inflates panel_edge into parent, wires the do and
 * reload buttons, sets up the seek bar, loads the video and applies the title. export builds an
 * FFmpeg command with an edgedetect filter that uses alpha as both thresholds, copies the audio
 * stream when the source has one and runs the command. ExportCompleteCallback then plays the
 * result and records it in the clip source. outputPath is assigned only in setSource.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import com.github.ybq.android.spinkit.Style;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.lib.view.CustVideoView;

/**
 * Panel for the edge-detect filter. The seek bar sets the threshold, and export writes the
 * filtered video to outputPath.
 */
public class EdgeDetectController extends BaseVideoController {
    private ViewGroup parent;
    private View postEventButton;
    private View reloadButton;
    TextView valueText;
    SeekBar seekBar;
    /**
     * The default matches the initial seek position: with progress 90, OpacitySeekListener2 would
     * give (100 - 90) / 100 = 0.1.
     */
    float alpha = 0.1f;
    ViewGroup container;
    String outputPath;

    public EdgeDetectController(VideoActivity activity, ViewGroup parent, CustVideoView videoView, String videoPath) {
        super(activity, videoView, videoPath);
        this.parent = parent;
        title = activity.getString(R.string.menu_edge);
        initViews();
        setupSeekBar();
        loadVideo(videoPath);
        applyTitle();
    }

    private void setupSeekBar() {
        seekBar.setMax(100);
        // The listener is attached after this call, so alpha keeps its field default rather than
        // being recomputed here.
        seekBar.setProgress(90);
        seekBar.setOnSeekBarChangeListener(new OpacitySeekListener2(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        parent.setVisibility(View.GONE);
    }

    private void initViews() {
        parent.removeAllViews();
        // Old panel views are removed first, so the inflated layout does not stack on a previous
        // panel's content.
        activity.getLayoutInflater().inflate(R.layout.panel_edge, parent);
        parent.setVisibility(View.VISIBLE);
        postEventButton = activity.findViewById(R.id.btn_do);
        reloadButton = activity.findViewById(R.id.btn_reload);
        seekBar = (SeekBar) activity.findViewById(R.id.seek_value);
        valueText = (TextView) activity.findViewById(R.id.txt_value);
        container = (ViewGroup) activity.findViewById(R.id.layout_container);
        postEventButton.setOnClickListener(new PostEventClick(this));
        reloadButton.setOnClickListener(new ReloadClick(this));
    }

    final void export() {
        FFmpegCommand.Builder builder =
                new FFmpegCommand.Builder(videoView.getDuration() / 1000f);

        builder.input(videoPath);
        // Locale.US keeps a dot as the decimal mark; alpha 0.1 gives
        // "edgedetect=low=0.10:high=0.10".
        builder.option("-vf", String.format(Locale.US, "edgedetect=low=%.2f:high=%.2f", alpha, alpha));
        builder.option("-pix_fmt", "yuv420p");
        // The activity's chosen output width and height are passed to the builder here.
        builder.keyframes(activity.outWidth, activity.outHeight);
        String audio = AppHelper.getMetadata(videoPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        // Audio is copied without re-encoding only when the metadata value is "yes" in any case;
        // otherwise no audio option is added.
        if ("yes".equalsIgnoreCase(audio)) {
            builder.option("-codec:a", "copy");
        }
        CommandRunner runner = new CommandRunner(activity, new ExportCompleteCallback(this));
        FFmpegCommand cmd = builder.output(outputPath,
                activity.getResources().getString(R.string.menu_edge));
        // Selects the spinner style used for this command's progress display.
        cmd.setStyle(Style.WANDERING_CUBES);
        runner.run(cmd, outputPath, R.string.menu_edge);
    }

    @Override
    public void setSource(ClipSource clipSource) {
        super.setSource(clipSource);
        // outputPath depends on the toolbar index, so it is resolved only after super has stored
        // the source.
        outputPath = resolvePath(videoPath);
    }
}
