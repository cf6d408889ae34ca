/*
 * Drives the audio recording controls shown over a video. showRecording reveals the recording UI,
 * chooses a timestamped .aac path in the video_works files directory, and starts a 3-second
 * ProgressCountdownTimer. startTimers runs two countdowns over the recording duration: one ticks
 * each second, and one ticks every 100 ms to feed the volume bar. stopRecording cancels both
 * timers, stops AudioRecorder, pauses the video and swaps the stop button for the reset button.
 * Callers attach their own confirm and cancel handlers and read the chosen file through
 * getAudioPath.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.utils.AudioRecorder;
import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class RecordingPanel
{
    private View rootView;
    CustVideoView videoView;
    View container;
    View startButton;
    TextView startLabel;
    private ImageView stopButton;
    private View resetButton;
    View confirmButton;
    private View cancelButton;
    String audioPath;
    TextView timeText;
    ProgressBar progressBar;

    private CountDownTimer positionTimer;
    private CountDownTimer progressTimer;
    /**
     * Length of both countdowns started by startTimers, taken from the constructor.
     */
    private int durationMillis;

    public RecordingPanel(View rootView, CustVideoView videoView, int duration)
    {
        this.rootView = rootView;
        this.videoView = videoView;
        this.durationMillis = duration;
        bindViews();
    }

    private void bindViews()
    {
        container = rootView.findViewById(R.id.container);
        timeText = (TextView) rootView.findViewById(R.id.audio_time);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        startButton = rootView.findViewById(R.id.btn_start);
        startLabel = (TextView) rootView.findViewById(R.id.tip_start);
        stopButton = (ImageView) rootView.findViewById(R.id.play);
        resetButton = rootView.findViewById(R.id.reset);
        confirmButton = rootView.findViewById(R.id.confirm);
        cancelButton = rootView.findViewById(R.id.cancel);

        stopButton.setOnClickListener(new PlayClickListener2(this));
    }

    final void stopRecording()
    {
        // startTimers must run before this method, because both timer fields are null until it
        // does and cancel would throw.
        positionTimer.cancel();
        progressTimer.cancel();
        try
        {
            // A failure to stop the recorder is only printed; the video is still paused and the
            // buttons still switch.
            AudioRecorder.stop();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        videoView.pause();

        stopButton.setVisibility(View.GONE);
        resetButton.setVisibility(View.VISIBLE);
    }

    final void startTimers()
    {
        // The position countdown ticks once a second over the whole duration.
        positionTimer = new PositionCountdownTimer(this, durationMillis, 1000).start();
        // The volume countdown ticks every 100 ms, so the progress bar refreshes ten times a
        // second.
        progressTimer = new ProgressTimer(this, durationMillis, 100).start();
    }

    public String getAudioPath()
    {
        return audioPath;
    }

    public void setCancelListener(View.OnClickListener l)
    {
        cancelButton.setOnClickListener(l);
    }

    public void setConfirmListener(View.OnClickListener l)
    {
        confirmButton.setOnClickListener(l);
    }

    public void showRecording()
    {
        stopButton.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.GONE);
        resetButton.setVisibility(View.GONE);
        // Each call produces a new file path: the files directory, then video_works, then the
        // timestamp with an .aac extension.
        this.audioPath = AppUtils.getFilesDirectoryPath(rootView.getContext(), "video_works") + File.separator + AppUtils.getTimestamp() + ".aac";
        new ProgressCountdownTimer(this, 3000L, 1000).start();
    }
}
