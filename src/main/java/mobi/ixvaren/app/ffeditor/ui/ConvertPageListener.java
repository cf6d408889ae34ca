/*
 * Reacts to a change of picker selection by queuing a ConvertPreviewRunnable for the new position
 * on currImage.
 */
package mobi.ixvaren.app.ffeditor.ui;

import mobi.ixvaren.app.ffeditor.ui.adapter.ImagePickerAdapter;

class ConvertPageListener implements ImagePickerAdapter.PickerSelectionListener {
    final ConvertActivity activity;

    ConvertPageListener(ConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(int position) {
        // Even with zero delay, postDelayed runs the preview later on the main thread, not inside
        // this callback.
        activity.currImage.postDelayed(new ConvertPreviewRunnable(this, position), 0);
    }
}
