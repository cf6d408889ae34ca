/*
 * On a tap on a sound row, this loads the clip's start position into the time popup and opens it
 * under the row.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ui.adapter.SoundAdapter;
import mobi.ixvaren.app.ffeditor.ui.model.SoundClip;
import mobi.ixvaren.app.lib.AppUtils;

class SeekPopupItemListener implements SoundAdapter.SoundItemClickListener {
    final AudioPanel owner;

    SeekPopupItemListener(AudioPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position) {
        SoundClip clip = owner.tracks.get(position);
        TextView timeText = (TextView) owner.timePopup.getContentView().findViewById(R.id.seek_value);
        // The label is built from whole seconds, while the bar takes raw milliseconds. For
        // example, 75000 ms shows formatTime(75) and sets progress 75000.
        timeText.setText(AppUtils.formatTime(clip.getPositionMs() / 1000));
        ((SeekBar) owner.timePopup.getContentView().findViewById(R.id.seek_bar)).setProgress(clip.getPositionMs());
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        owner.timePopup.showAtLocation(view, Gravity.TOP, 0, loc[1] + view.getMeasuredHeight());
    }
}
