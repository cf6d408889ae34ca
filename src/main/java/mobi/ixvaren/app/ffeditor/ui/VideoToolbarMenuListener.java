/*
 * Dispatches toolbar menu taps for VideoActivity. Each item id maps to one action: undo and redo
 * over the activity's two MediaEntry stacks, switching the barrage source URL, opening other
 * screens, or saving and exporting the current video. A currentTask on the activity can veto items
 * through allowsMenuItem. Undo and redo both change videoPath, reload the video view and
 * invalidate the options menu.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.io.File;

import mobi.ixvaren.app.ffeditor.FFApp;
import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.events.Marker;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.ffeditor.utils.DeviceIdentity;
import mobi.ixvaren.app.lib.AppUtils;

class VideoToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    final VideoActivity activity;

    //<editor-fold desc="Constructor">
    VideoToolbarMenuListener(VideoActivity activity) {
        this.activity = activity;
    }
    //</editor-fold>

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        // With no current task every id is allowed; otherwise the task decides. A vetoed item
        // still reaches the final return true, so the tap is swallowed.
        boolean goto_process = activity.currentTask != null ? activity.currentTask.allowsMenuItem(id) : true;
        if (goto_process) {
            switch (id) {
                case R.id.act_refresh:
                    activity.onMessageEvent(new Marker());
                    break;
                case R.id.action_undo:
                    // Undo moves the top entry from undoStack to redoStack and plays entry.tag.
                    // Redo does the reverse and plays entry.path, so the same entry yields a
                    // different file depending on direction.
                    MediaEntry entry = activity.undoStack.pop();
                    if (entry != null) {
                        activity.redoStack.push(entry);
                        activity.videoPath = entry.tag;
                        activity.mVideoView.setVideoPath(activity.videoPath);
                        Toast.makeText(activity, item.getTitle(), Toast.LENGTH_LONG).show();
                    }
                    // The menu is invalidated even when pop returned null, so it is rebuilt after
                    // every undo attempt.
                    activity.invalidateOptionsMenu();
                    break;
                case R.id.action_redo:
                    entry = activity.redoStack.pop();
                    if (entry != null) {
                        activity.undoStack.push(entry);
                        activity.videoPath = entry.path;
                        activity.mVideoView.setVideoPath(activity.videoPath);
                        Toast.makeText(activity, item.getTitle(), Toast.LENGTH_LONG).show();
                    }
                    activity.invalidateOptionsMenu();
                    break;
                case R.id.ptAll:
                    // Both barrage sources restart at fileIndex 1 and clear the BarrageView before
                    // updateBarrageVisibility, so entries from the previous source are dropped.
                    // BarrageListCallback later sets fileIndex to 0 when a page is short.
                    activity.fileIndex = 1;
                    activity.downloadUrl = "http://api.example:10080/ffeditor/down/list";
                    activity.bv.clear();
                    activity.updateBarrageVisibility();
                    break;
                case R.id.myFav:
                    activity.fileIndex = 1;
                    // The favourites URL appends the device id after File.separator as the last
                    // path segment.
                    activity.downloadUrl = "http://api.example:10080/ffeditor/favor/list" + File.separator +
                            DeviceIdentity.getInstance(FFApp.getInstance()).getDeviceId().toString();
                    activity.bv.clear();
                    activity.updateBarrageVisibility();
                    break;
                case R.id.newPost:
                    // newPost and act_setting open their screens with the same slide-in
                    // transition.
                    activity.startActivity(new Intent().setClass(activity, FeedActivity.class));
                    activity.overridePendingTransition(R.anim.push_in_from_right, R.anim.push_out_to_right);
                    break;
                case R.id.act_setting:
                    activity.startActivity(new Intent().setClass(activity, SettingActivity.class));
                    activity.overridePendingTransition(R.anim.push_in_from_right, R.anim.push_out_to_right);
                    break;
                case R.id.create_code:
                    // Builds the app QR code through AppHelper and opens the result with
                    // AppHelper.openFile.
                    AppHelper.openFile(activity, AppHelper.createAppQrCode(activity));
                    break;
                case R.id.saveTo:
                    saveWork();
                    break;
                case R.id.action_code:
                    activity.openCommandEditor();
                    break;
                case R.id.action_export:
                    activity.onExport();
                    break;
                case R.id.action_open:
                    activity.onOpenLocal();
                    break;
                case R.id.action_link:
                    activity.onLink();
                    break;
                case R.id.create_code1:
                    Intent intent = new Intent();
                    intent.setClass(activity, DetailActivity.class);
                    // Passes the current videoPath to DetailActivity under the extra key "path".
                    intent.putExtra("path", activity.videoPath);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.push_in_from_right, R.anim.push_out_to_right);
                    break;
            }
        }
        // Every id returns true, unknown and vetoed ones included, so no other handler sees the
        // tap.
        return true;
    }

    /**
     * Hands the current path, the player's duration and the ffeditor_works directory to
     * saveVideoToMediaStore, then shows the saved toast directly after that call.
     */
    private void saveWork() {
        String path = AppUtils.getFilesDirectoryPath(activity, "ffeditor_works");
        AppHelper.saveVideoToMediaStore(activity, activity.videoPath, activity.mVideoView.getDuration(), path);
        Toast.makeText(activity, activity.getString(R.string.saved), Toast.LENGTH_LONG).show();
    }
}
