/*
 * Handles a thumbnail tap by picking slide animations for currImage from where the tapped position
 * lies relative to the current selection. It then selects the tapped item.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;
import android.view.animation.AnimationUtils;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ui.adapter.ImagePickerAdapter;

class ConvertItemClickListener implements ImagePickerAdapter.PickerItemClickListener {
    final ConvertActivity activity;

    ConvertItemClickListener(ConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Runs before selectItem, while getSelectedIndex still returns the old selection. Example:
        // with 2 selected, tapping 4 uses the push_left pair, while tapping 1, or 2 again, uses
        // push_right.
        if (position > activity.imageAdapter.getSelectedIndex()) {
            activity.currImage.setInAnimation(AnimationUtils.loadAnimation(activity.getApplication(), R.anim.push_left_in));
            activity.currImage.setOutAnimation(AnimationUtils.loadAnimation(activity.getApplication(), R.anim.push_left_out));
        } else {
            activity.currImage.setInAnimation(AnimationUtils.loadAnimation(activity.getApplication(), R.anim.push_right_in));
            activity.currImage.setOutAnimation(AnimationUtils.loadAnimation(activity.getApplication(), R.anim.push_right_out));
        }
        activity.imageAdapter.selectItem(position);
    }
}
