/*
 * Countdown before recording: each tick shows index and then lowers it, so with three ticks the
 * text reads 3, 2, 1. On finish it restarts the video from 0, hides the countdown container, shows
 * the confirm button, starts audio capture to audioPath and starts the recording timers.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.os.CountDownTimer;
import android.view.View;

import mobi.ixvaren.app.ffeditor.utils.AudioRecorder;

class ProgressCountdownTimer extends CountDownTimer {
    final RecordingPanel owner;
    private int index = 3;

    ProgressCountdownTimer(RecordingPanel owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        owner.videoView.seekTo(0);
        owner.videoView.start();
        owner.container.setVisibility(View.GONE);
        owner.confirmButton.setVisibility(View.VISIBLE);
        // Audio capture starts right after playback from position 0, so the two begin together.
        AudioRecorder.start(owner.audioPath);
        owner.startTimers();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        owner.timeText.setText(index + "");
        index--;
    }
}
