/*
 * When the command runner reports completion, builds the result Intent with the output path and,
 * if a subtitle path exists, the subtitle extras. It then finishes the activity with RESULT_OK.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;

class ConvertFinishListener implements CommandRunner.DoneListener {
    final ConvertActivity activity;

    ConvertFinishListener(ConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        Intent intent = new Intent();
        intent.putExtra("path", activity.outputPath);
        // A null or empty subtitlePath leaves out both "ass" and "assauto". "assauto" carries the
        // editing flag set by the save (true) or discard (false) dialog handler.
        if (!TextUtils.isEmpty(activity.subtitlePath)) {
            intent.putExtra("ass", activity.subtitlePath);
            intent.putExtra("assauto", activity.editing);
        }
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
