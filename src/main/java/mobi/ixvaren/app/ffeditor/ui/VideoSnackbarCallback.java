/*
 * When an audio command finishes, copies its output with AppHelper.copyAudioToCamera and shows a
 * long snackbar. The snackbar's open action passes this callback to CopyClickListener, which opens
 * path.
 */
package mobi.ixvaren.app.ffeditor.ui;

import com.google.android.material.snackbar.Snackbar;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class VideoSnackbarCallback implements CommandRunner.DoneListener {
    final VideoActivity activity;

    final String path;

    VideoSnackbarCallback(VideoActivity activity, String path) {
        this.activity = activity;

        this.path = path;
    }

    @Override
    public void onDone() {
        AppHelper.copyAudioToCamera(activity, path);

        // The snackbar is anchored on the container view, so that id must exist in VideoActivity's
        // layout.
        Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.container), R.string.saved_path,
                Snackbar.LENGTH_LONG);
        snackbar.setAction(activity.getString(R.string.open_path),
                new CopyClickListener(this));
        snackbar.show();
    }
}
