/*
 * Recording timer: on each tick it shows the player's position in formatted whole seconds. When
 * time runs out, it shows the final position and stops the recording.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.os.CountDownTimer;

import mobi.ixvaren.app.lib.AppUtils;

class PositionCountdownTimer extends CountDownTimer {
    final RecordingPanel owner;

    PositionCountdownTimer(RecordingPanel owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        // The position is in milliseconds and integer division drops the remainder: 65,400 ms is
        // formatted as 65 s.
        owner.timeText.setText(AppUtils.formatTime(owner.videoView.getCurrentPosition() / 1000));
        owner.stopRecording();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        owner.timeText.setText(AppUtils.formatTime(owner.videoView.getCurrentPosition() / 1000));
    }
}
