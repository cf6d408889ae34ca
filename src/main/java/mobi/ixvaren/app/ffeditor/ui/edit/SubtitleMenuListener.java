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
import mobi.ixvaren.app.lib.file.FileInfo;

class SubtitleMenuListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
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
                // The export is named after the video and takes the current colours, font size,
                // style flags and alignment id, as SubtitleEditor.exportVideo writes them.
                // alignmentIndex must be a valid index into alignmentOptions.
                String output = AppHelper.exportSubtitle(owner.subtitleDocument, "subtitles", new FileInfo(owner.videoPath).getName(),
                        owner.primaryColor, owner.outlineColor, owner.styleOptions.getFontSize(), owner.styleOptions.isBold(), owner.styleOptions.isItalic(),
                        owner.styleOptions.isUnderline(), owner.alignmentOptions.get(owner.alignmentIndex).getId());
                // A null result means nothing was written, so no message is shown.
                if (output != null) {
                    // The file is entered in the MediaStore files table and a scan is broadcast,
                    // so other apps can see it.
                    ContentValues values = new ContentValues(2);
                    values.put(MediaStore.Audio.Media.DATA, output);
                    values.put(MediaStore.Audio.Media.MIME_TYPE, AppHelper.getMimeType(output));
                    owner.activity.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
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
