/*
 * On an edit tap for a sound row, this resets the speed popup to its defaults and opens it. The
 * label reads 1.0 and the bar is at progress 100, whatever speed the clip holds.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ui.adapter.SoundAdapter;
import mobi.ixvaren.app.ffeditor.ui.model.SoundClip;

class DefaultRateSelectListener implements SoundAdapter.SoundEditListener {
    final AudioPanel owner;

    DefaultRateSelectListener(AudioPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onEdit(View view, int position) {
        SoundClip clip = owner.tracks.get(position);
        TextView speedText = (TextView) owner.speedPopup.getContentView().findViewById(R.id.seek_value);
        speedText.setText(String.format("%.1f", 1f));
        SeekBar seekBar = (SeekBar) owner.speedPopup.getContentView().findViewById(R.id.seek_bar);
        seekBar.setProgress(100);
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        // The y value is the row's top on screen plus its measured height, so the popup opens just
        // under the tapped row.
        owner.speedPopup.showAtLocation(view, Gravity.TOP, 0, loc[1] + view.getMeasuredHeight());
    }
}
