/*
 * Writes each picked image as a numbered JPEG in the "video_works" files directory, sized by the
 * chosen screen mode. It shows progress in the activity's dialog, then passes a numbered file
 * pattern to generateVideo.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.os.AsyncTask;

import java.io.File;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ui.model.MediaInfo;
import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.BitmapSaver;

class ImageExportTask extends AsyncTask {
    final ConvertActivity activity;
    String workDir;

    ImageExportTask(ConvertActivity activity) {
        this.activity = activity;
        workDir = AppUtils.getFilesDirectoryPath(activity, "video_works") + File.separator;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // mode 1 renders landscape frames, otherwise portrait
        int w = activity.currentIndex == 1 ? 1280 : 720;
        int h = activity.currentIndex == 1 ? 720 : 1280;
        int i = 0;
        for (MediaInfo media : activity.images) {
            File file = BitmapSaver.saveJpeg(BitmapSaver.loadFitted(media.getSource(), w, h), workDir, "img2video_" + i + ".jpg");
            // A zero-length file does not advance i, so the next image reuses that name and the
            // numbering has no gaps.
            if (file.length() > 0) i++;
            // Example: with 3 images all saved, the last update is 3 / 4 * 100 = 75.0%, because
            // the divisor is the list size plus one.
            publishProgress(i * 1.0f / (activity.images.size() + 1) * 100);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        activity.progressDialog.dismiss();
        // The "%d" in the pattern matches the 0, 1, 2 indices of the saved file names.
        activity.generateVideo(workDir + "img2video_%d.jpg");
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog.setTitleText(activity.getString(R.string.convert_progress));
        activity.progressDialog.show();
        activity.progressDialog.setCancelable(false);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        activity.progressDialog.setContentText(String.format("%.1f", (float) values[0]) + "%");
    }
}
