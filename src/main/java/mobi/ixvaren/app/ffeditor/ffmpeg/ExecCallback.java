/*
 * Turns progress events from one run into dialog updates and listener calls for a CommandRunner.
 * It holds the wake lock while commands run and shows the percentage done and an estimate of the
 * time left. On failure it either hands the message to the runner's error listener or turns the
 * dialog into a warning with a share button.
 */
package mobi.ixvaren.app.ffeditor.ffmpeg;

import android.util.Log;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.ybq.android.spinkit.Style;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.ffeditor.utils.WakeLockUtils;

class ExecCallback implements ProgressListener {
    ExecCallback(CommandRunner runner, FFmpegCommand command) {
        this.runner = runner;
        this.command = command;
    }

    final CommandRunner runner;
    final FFmpegCommand command;
    private long startTime;
    private float progress;

    @Override
    public void onStart(String output, Style style) {
        startTime = System.currentTimeMillis();
        // Reset for each command, since ExecHandler calls onStart again for every command of a
        // chain.
        progress = 0;
        runner.dialog.setTitleText(output);
        // runner.dialog.getProgressHelper() style: SweetAlert 1.3 (served) has no SpinKit style; its ProgressWheel spins as is.
        WakeLockUtils.acquire(runner.context);
    }

    @Override
    public void onProgress(String output, float progress) {
        // Only forward movement updates the dialog; the raw fraction is compared with the stored
        // one, which is already scaled.
        if (progress > this.progress) {
            progress *= runner.timeScale;
            if (progress > 1) {
                progress = 1f;
            }
            this.progress = progress;
            long escape = System.currentTimeMillis() - startTime;
            // Seconds left come from the rate so far: 30000 ms elapsed at 0.25 gives 30000 / 0.25
            // * 0.75 / 1000 = 90, shown beside 25.0 percent.
            int etl = (int) (escape / progress * (1f - progress) / 1000f);
            runner.dialog.setContentText(String.format(runner.context.getString(R.string.info_etl),
                    String.format("%.1f", progress * 100f), etl));
        }
    }

    @Override
    public void onFailure(String output) {
        Log.w("err", output);
        WakeLockUtils.release();
        if (runner.errorListener == null) {
            // Without an error listener, the dialog stays open and becomes a warning, and its
            // cancel button is relabelled to share the failed command.
            runner.dialog.setTitleText(AppHelper.getAppLabel(output))
                    .setContentText(runner.context.getString(R.string.title_command_failed))
                    .setConfirmText(runner.context.getString(R.string.title_cancel)).setCancelText(runner.context.getString(R.string.action_share)).setCancelClickListener(new ShareClickListener(this, output)).changeAlertType(SweetAlertDialog.WARNING_TYPE);
        } else {
            runner.errorListener.onError(output);
            runner.dialog.dismissWithAnimation();
        }
    }

    @Override
    public void onFinish() {
        WakeLockUtils.release();
        runner.dialog.dismissWithAnimation();
        if (runner.doneListener != null) {
            runner.doneListener.onDone();
        }
    }

    @Override
    public void onLog(String output, String line) {
        Log.w("xxx", line);
        if (runner.logListener != null) {
            runner.logListener.onLog(output, line);
        }
    }
}
