/*
 * Completion handler for a resize run started by ResizeDialog: once the command finishes it saves
 * the output file, then reports the saved path either by posting an event on the default EventBus
 * or by showing a toast. It reads the dialog's trim ratio, media info and flags when it fires, not
 * when it is created.
 */
package mobi.ixvaren.app.ffeditor.ui.dialog;

import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.events.PathParam;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class ConvertCallback implements CommandRunner.DoneListener {
    final ResizeDialog dialog;
    final String outputPath;

    ConvertCallback(ResizeDialog resizeDialog, String str) {
        this.dialog = resizeDialog;
        this.outputPath = str;
    }

    public void onDone() {
        // The third argument is the kept length in whole seconds: trimRatio times the source
        // duration in ms, divided by 1000; for example 0.5 × 60000 / 1000 = 30.
        String outpath = AppHelper.saveVideoToCamera(this.dialog.getContext(), this.outputPath, (int) ((this.dialog.trimRatio * ((float) this.dialog.mediaInfo.getDuration())) / 1000.0f));
        // Bus delivery carries gifMode so subscribers can tell GIF output from video output;
        // otherwise only a toast reports the path.
        if (this.dialog.notifyViaBus) {
            EventBus.getDefault().post(new PathParam(outpath, this.dialog.gifMode));
        } else {
            Toast.makeText(this.dialog.getContext(), String.format(this.dialog.getContext().getString(R.string.video_saved), outpath), Toast.LENGTH_LONG).show();
        }
    }
}
