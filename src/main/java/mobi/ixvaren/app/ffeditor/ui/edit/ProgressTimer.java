/*
 * Countdown that reads AudioRecorder's current volume on every tick and sets it as the
 * RecordingPanel progress bar's value; onFinish does nothing, so the bar keeps its last reading.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.os.CountDownTimer;

import mobi.ixvaren.app.ffeditor.utils.AudioRecorder;

class ProgressTimer extends CountDownTimer
{
    final RecordingPanel owner;

    ProgressTimer(RecordingPanel recordingPanel, long totalMillis, long intervalMillis)
    {
        super(totalMillis, intervalMillis);
        this.owner = recordingPanel;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        int volume = AudioRecorder.getVolume();
        owner.progressBar.setProgress(volume);
    }

    @Override
    public void onFinish()
    {}
}
