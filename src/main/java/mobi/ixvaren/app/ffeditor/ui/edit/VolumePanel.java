/*
 * Re-encodes the video with a chosen keyframe interval (GoP). The constructor inflates
 * panel_volume into the shared container, wires the back and confirm listeners and sets a seek bar
 * whose max and progress start at quality, 25. When the video is prepared, a VideoSplitter is
 * built over the source and cutVideo is started. Its result reaches GopSeekListener, which fills
 * in the frame statistics and resets quality and the bar's range. export passes outputPath and
 * quality to encodeWithKeyframes.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.views.VideoSplitter;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class VolumePanel extends BaseVideoController {

    private ViewGroup thumbnailContainer;

    private View backButton;
    private View confirmButton;

    private VideoSplitter volumeView;

    SeekBar volumeBar;
    /**
     * Starts at 25 and is also the bar's initial max, so the bar begins at its top end.
     * GopSeekListener replaces it with the reported GoP.
     */
    int quality = 25;
    TextView volumeLabel;
    TextView volumeValue;
    String outputPath;

    private ViewGroup container;

    public VolumePanel(VideoActivity activity, ViewGroup container, CustVideoView videoView, String videoPath) {
        super(activity, videoView, videoPath);
        this.container = container;
        this.title = activity.getString(R.string.str_volume);
        setupViews();
        setupVolumeBar();
        loadVideo(videoPath);
        applyTitle();
    }

    private void setupVolumeBar() {
        volumeBar.setMax(quality);
        volumeBar.setProgress(quality);

        volumeBar.setOnSeekBarChangeListener(new FrameIntervalSeekListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        container.setVisibility(View.GONE);
    }

    private void setupViews() {
        container.removeAllViews();

        activity.getLayoutInflater().inflate(R.layout.panel_volume,container);

        container.setVisibility(View.VISIBLE);

        backButton = activity.findViewById(R.id.back);
        confirmButton = activity.findViewById(R.id.confirm);
        volumeBar = activity.findViewById(R.id.seek_bar);
        volumeLabel = activity.findViewById(R.id.frame_info);
        thumbnailContainer = activity.findViewById(R.id.extra_tools);
        volumeValue = activity.findViewById(R.id.label);

        backButton.setOnClickListener(new EventPostClickListener2(this));

        confirmButton.setOnClickListener(new FrameIntervalClickListener(this));
    }

    /**
     * Call this only after onVideoPrepared, since volumeView is created there. quality is whatever
     * the bar or the splitter set last.
     */
    final void export() {
        volumeView.encodeWithKeyframes(outputPath, quality, new SourceRestoreCallback(this));
    }

    private void startVolumeView() {
        // The duration is given to the splitter in seconds as a float, e.g. 12345 becomes 12.345.
        volumeView = new VideoSplitter(activity, videoPath, (float) videoView.getDuration() / 1000);
        volumeView.setListener(new GopSeekListener(this));
        volumeView.cutVideo();
    }

    @Override
    public void onVideoPrepared(MediaPlayer player) {
        // Each prepared event builds a new VideoSplitter, replacing the previous one.
        startVolumeView();
    }

    @Override
    public void setSource(ClipSource videoPath) {
        super.setSource(videoPath);
        outputPath = resolvePath(this.videoPath);
    }
}
