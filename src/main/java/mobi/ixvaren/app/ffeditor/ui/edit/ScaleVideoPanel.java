/*
 * Resizes the current video by a factor and re-encodes it with FFmpeg. The constructor inflates
 * panel_scale_video into the shared container, shows the source size as WxH and hooks up the back
 * and confirm buttons. It also sets up a 0–200 seek bar starting at 100, whose changes go to
 * ScaleSeekListener. export reads the scale field, which starts at 1, and writes to outputPath,
 * which setSource recomputes for each new source.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class ScaleVideoPanel extends BaseVideoController {

    private View backButton;
    private View confirmButton;

    SeekBar scaleBar;
    TextView scaleLabel;
    ViewGroup extraContainer;
    TextView sizeLabel;

    String outputPath;

    /**
     * Factor applied to both dimensions in export; 1 keeps the source size.
     */
    float scale = 1f;

    private ViewGroup container;

    public ScaleVideoPanel(VideoActivity activity, ViewGroup container, CustVideoView videoView, String videoPath) {
        super(activity, videoView, videoPath);
        this.container = container;
        this.title = activity.getString(R.string.str_scale_video);
        setupViews();
        setupScaleBar();
        loadVideo(videoPath);
        applyTitle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        container.setVisibility(View.GONE);
    }

    private void setupViews() {
        container.removeAllViews();

        activity.getLayoutInflater().inflate(R.layout.panel_scale_video,container);

        container.setVisibility(View.VISIBLE);

        backButton = activity.findViewById(R.id.back);
        confirmButton = activity.findViewById(R.id.confirm);
        scaleBar = activity.findViewById(R.id.seek_bar);
        scaleLabel = activity.findViewById(R.id.scale_label);
        extraContainer = activity.findViewById(R.id.extra_tools);
        sizeLabel = activity.findViewById(R.id.size_info);

        int width = videoView.getVideoWidth();
        int height = videoView.getVideoHeight();

        sizeLabel.setText(width + "x" + height);

        backButton.setOnClickListener(new EventPostClickListener22(this));

        confirmButton.setOnClickListener(new ScaleClickListener(this));
    }

    final void export() {
        int width = videoView.getVideoWidth();
        int height = videoView.getVideoHeight();

        // The product is truncated by the cast, then odd values are raised by one. A width of 853
        // at scale 1 becomes 854, and 1280x720 at 0.75 gives 960x540.
        width = (int) (width * scale);

        // the encoder needs even dimensions
        int widthCalc = width % 2 == 1 ? width + 1 : width;

        height = (int) (height * scale);

        int heightCalc = height % 2 == 1 ? height + 1 : height;

        // Locale.US keeps the digits ASCII; the size goes to -s in W*H form, e.g. "960*540".
        String sizeStr = String.format(Locale.US, "%d*%d", widthCalc, heightCalc);

        FFmpegCommand.Builder builder = new FFmpegCommand.Builder(videoView.getDuration() / 1000f);
        builder.input(videoPath);
        builder.option("-s", sizeStr);
        // The keyframe settings take the activity's outWidth and outHeight, not the scaled size.
        builder.keyframes(activity.outWidth, activity.outHeight);

        FFmpegCommand command = builder.output(outputPath, title);

        CommandRunner runner = new CommandRunner(activity,
                new ConvertHideCallback(this));

        runner.run(command, outputPath, R.string.str_scale_video);
    }

    private void setupScaleBar() {
        // Progress starts at the bar's midpoint, 100 of 200.
        scaleBar.setMax(200);
        scaleBar.setProgress(100);

        scaleBar.setOnSeekBarChangeListener(new ScaleSeekListener(this));
    }

    @Override
    public void setSource(ClipSource videoPath) {
        super.setSource(videoPath);
        // Derives outputPath after super has updated videoPath.
        outputPath = resolvePath(this.videoPath);
    }
}
