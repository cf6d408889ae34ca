/*
 * Shows details of one media file whose path comes in the launching intent: capture date and
 * weekday, name, type, dimensions, duration, size in megabytes and rotation, read through
 * MediaInfo and FileInfo. ButterKnife binds the views in onCreate before any text is set, and
 * closing slides the screen out to the right.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import mobi.ixvaren.app.ffeditor.BaseActivity;
import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.utils.MediaInfo;
import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.file.FileInfo;

public class DetailActivity extends BaseActivity {
    TextView itemDateTitle;
    TextView itemDateContent;
    TextView itemFileTitle;
    TextView itemFileContent;
    TextView itemPathTitle;

    void close() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_no_anim, R.anim.activity_right_to_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);

        String path = getIntent().getStringExtra("path");
        if (path != null) {
            File targetFile = new File(path);
            // A missing file shows a toast and requests finish. finish() only requests closing, so
            // onCreate goes on filling the fields below.
            if (!targetFile.exists()) {
                Toast.makeText(this, getString(R.string.no_file), Toast.LENGTH_SHORT).show();
                this.finish();
            }
        }

        MediaInfo mediaInfo = new MediaInfo(path);

        // Date formatting errors are swallowed, which leaves both date views at their layout
        // defaults.
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM dd, yyyy", Locale.getDefault());
            itemDateTitle.setText(dateFormat.format(mediaInfo.getDate()));
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            itemDateContent.setText(AppUtils.getChineseWeekday(mediaInfo.getDate()) + ", " + timeFormat.format(mediaInfo.getDate()));
        } catch (Exception ignore) {
        }

        FileInfo fileInfo = new FileInfo(path);
        itemFileTitle.setText(fileInfo.getName());
        // Fields in the summary line are separated by four spaces. Duration is appended only when
        // formatting succeeds, and the value is divided by 1000 first (e.g. 95000 becomes 95).
        String content = "    ";
        try {
            content += AppUtils.formatTime(mediaInfo.getDuration() / 1000);
        } catch (Exception ignore) {
        }

        itemFileContent.setText(mediaInfo.getMimeType() + "    " + mediaInfo.getHeight() + " x " + mediaInfo.getWidth() + content + "    " + AppUtils.getFileSizeMegabytes(path) + "    " + mediaInfo.getRotation());
        itemPathTitle.setText(path);
    }
}
