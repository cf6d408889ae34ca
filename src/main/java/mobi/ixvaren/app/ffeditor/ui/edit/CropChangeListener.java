/*
 * Receives frame statistics from VideoSplitter and, when keyframes are more than one second apart,
 * shows a warning dialog offering a re-encode; confirming passes control to ConfirmDialogListener.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;
import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.views.VideoSplitter;

class CropChangeListener implements VideoSplitter.ResultCallback {
    final VideoTrimController editor;
    CropChangeListener(VideoTrimController editor) {
        this.editor = editor;
    }
    @Override
    public void onResult(int frameCount, int keyFrameCount, int frameRate, int gopSize) {
        if (gopSize == 0 || frameRate == 0) {
            return;
        }
        // Integer division gives whole seconds between keyframes: gopSize 50 at 25 fps gives 2 and
        // shows the dialog, while 30 at 25 fps gives 1 and returns.
        int keyframeMaybe = gopSize * 1 / frameRate;
        if (keyframeMaybe <= 1) {
            return;
        }


        SweetAlertDialog pDialog = new SweetAlertDialog(editor.activity, SweetAlertDialog.WARNING_TYPE);

        pDialog.show();
        pDialog.setTitleText(editor.activity.getString(R.string.gop_caution));
        pDialog.setContentText(String.format(editor.activity.getString(R.string.high_resolving), (gopSize * 1.0F / frameRate)));
        // Back presses do not close it, so only its buttons do.
        pDialog.setCancelable(false);

        pDialog.setCancelText(editor.activity.getString(R.string.cancel));
        pDialog.setConfirmText(editor.activity.getString(R.string.confirm));

        pDialog.setConfirmClickListener(new ConfirmDialogListener(this, frameRate));

    }
}
