package mobi.ixvaren.app.ffeditor.ui.edit;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.Toast;

import java.io.File;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.lib.media.MediaInfo;

class SubtitleMenuListener implements androidx.appcompat.widget.O.b_2 {
    final SubtitleEditor owner;

    SubtitleMenuListener(SubtitleEditor subtitleEditor) {
        this.owner = subtitleEditor;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_open_subtitle: {
                AppHelper.startSubtitlePicker(owner.activity, 9);
                break;
            }
            case R.id.action_export_subtitle: {
                MediaInfo extractor = new MediaInfo(owner.videoPath);
                // The export takes the video height from MediaInfo plus the current colours, style
                // flags and alignment id. alignmentIndex must be a valid index into
                // alignmentOptions.
                String output = AppHelper.exportSubtitle(owner.subtitleDocument, "subtitles", extractor.getHeight(),
                        owner.primaryColor, owner.outlineColor, owner.styleOptions.getBold(), owner.styleOptions.getItalic(),
                        owner.styleOptions.getUnderline(), owner.styleOptions.getStrikeOut(), owner.alignmentOptions.get(owner.alignmentIndex).getId());
                // A null result means nothing was written, so no message is shown.
                if (output != null) {
                    // The file is entered in the MediaStore audio table and a scan is broadcast,
                    // so other apps can see it.
                    ContentValues values = new ContentValues(2);
                    values.put(MediaStore.Audio.Media.DATA, output);
                    values.put(MediaStore.Audio.Media.MIME_TYPE, AppHelper.getMimeType(output));
                    owner.activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                    Uri uri = Uri.fromFile(new File(output));
                    owner.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    Toast.makeText(owner.activity, owner.activity.getString(R.string.exported_to) + output, Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
        // Always reports the click as handled, even for item ids not listed above.
        return true;
    }
}
