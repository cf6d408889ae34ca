/*
 * Entry point for running a built FFmpegCommand behind a progress dialog. A runner holds the
 * context, the optional listeners and the dialog, and ExecCallback and CancelClickListener read
 * these package-private fields while the command runs. Only one run may happen at a time across
 * the app, because the check reads the static task list that all commands share.
 */
package mobi.ixvaren.app.ffeditor.ffmpeg;

import android.content.Context;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import nl.bravobit.ffmpeg.FFmpeg;

import java.util.Map;

import mobi.ixvaren.app.ffeditor.R;

public class CommandRunner {
    Context context;
    DoneListener doneListener;
    ErrorListener errorListener;
    CancelListener cancelListener;
    LogListener logListener;
    SweetAlertDialog dialog;
    /**
     * ExecCallback multiplies each progress fraction by this and caps the result at 1, so 0.6 with
     * a timeScale of 2 shows as 1.0.
     */
    float timeScale = 1f;

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    /**
     * Supplies the label of the dialog's cancel button.
     */
    private int titleRes = R.string.title_processing;

    public CommandRunner(Context context, DoneListener doneListener) {
        this.context = context;
        this.doneListener = doneListener;
    }

    public CommandRunner(Context context, DoneListener doneListener, float timeScale) {
        this.context = context;
        this.doneListener = doneListener;
        this.timeScale = timeScale;
    }

    public CommandRunner(Context context, LogListener logListener, DoneListener doneListener) {
        this.context = context;
        this.doneListener = doneListener;
        this.logListener = logListener;
    }

    public CommandRunner(Context context, DoneListener doneListener, CancelListener cancelListener) {
        this.context = context;
        this.doneListener = doneListener;
        this.cancelListener = cancelListener;
    }

    public CommandRunner(Context context, DoneListener doneListener, CancelListener cancelListener, ErrorListener errorListener) {
        this.context = context;
        this.doneListener = doneListener;
        this.cancelListener = cancelListener;
        this.errorListener = errorListener;
    }

    public void run(FFmpegCommand command, String item, int order) {
        // Null options make each command fall back to the options it was appended with.
        runWith(null, command, item, order);
    }

    public void runWith(Map<String, String> options, FFmpegCommand command, String item, int order) {
        FFmpeg executor = FFmpeg.getInstance(context);
        // Refuses to start while any task is still tracked, showing a toast instead of a second
        // dialog.
        if (FFmpegCommand.isRunning()) {
            Toast.makeText(context, context.getString(R.string.info_running), Toast.LENGTH_LONG).show();
            return;
        }
        // The dialog must exist before the command starts, since ExecCallback.onStart writes its
        // title into it.
        dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        dialog.show();
        // Because it is not cancelable, the back key cannot close it; only the cancel button ends
        // a run early.
        dialog.setCancelable(false);

        dialog.setCancelText(context.getString(titleRes));
        dialog.setCancelClickListener(new CancelClickListener(this));

        ExecCallback execCallback = new ExecCallback(this, command);
        command.runWith(options, executor, execCallback);
    }

    public interface DoneListener {
        void onDone();
    }

    public interface ErrorListener {
        void onError(String line);
    }

    public interface CancelListener {
        void onCancel();
    }

    public interface LogListener {
        void onLog(String output, String line);
    }
}
