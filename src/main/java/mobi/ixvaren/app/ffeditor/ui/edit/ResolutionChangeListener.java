/*
 * Callback for a VideoSplitter scan result. It warns when keyframes are spaced far apart and
 * offers a re-encode. A zero frame rate or zero interval keeps it silent, and confirming hands the
 * frame rate to GopConfirmListener.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.views.VideoSplitter;

class ResolutionChangeListener implements VideoSplitter.ResultCallback {
    final SubtitleEditor owner;

    ResolutionChangeListener(SubtitleEditor subtitleEditor) {
        this.owner = subtitleEditor;
    }

    @Override
    public void onResult(int frameCount, int keyFrameCount, int framesPerSecond, int keyframeInterval) {
        // 提示用户切换
        if (keyframeInterval != 0 && framesPerSecond != 0) {
            // 自动识别gop大小，
            int gopSize = keyframeInterval / framesPerSecond;
            // Integer division means the dialog appears only when the ratio is at least 2. For
            // example, 60 at 25 fps gives 2 and prompts, while 48 gives 1 and is ignored.
            if (gopSize > 1) {
                SweetAlertDialog dialog = new SweetAlertDialog(owner.activity, SweetAlertDialog.WARNING_TYPE);
                dialog.show();
                dialog.setTitleText(owner.activity.getString(R.string.tip));
                // The message shows the exact float ratio, for example 2.4 for 60 at 25 fps.
                dialog.setContentText(String.format(owner.activity.getString(R.string.gop_change), keyframeInterval * 1f / framesPerSecond));
                dialog.setCancelable(false);
                dialog.setCancelText(owner.activity.getString(R.string.dialog_cancel));
                dialog.setConfirmText(owner.activity.getString(R.string.execute));
                dialog.setConfirmClickListener(new GopConfirmListener(this, framesPerSecond));
            }
        }
    }
}
