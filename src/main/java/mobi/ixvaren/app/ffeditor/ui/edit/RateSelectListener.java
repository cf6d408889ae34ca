/*
 * On a remove tap for a sound row, this fills the volume popup from that clip's stored speed and
 * opens it under the row.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ui.adapter.SoundAdapter;
import mobi.ixvaren.app.ffeditor.ui.model.SoundClip;

class RateSelectListener implements SoundAdapter.SoundRemoveListener {
    final AudioPanel owner;

    RateSelectListener(AudioPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onRemove(View view, int position) {
        SoundClip clip = owner.tracks.get(position);
        TextView volText = (TextView) owner.volumePopup.getContentView().findViewById(R.id.seek_value);
        volText.setText(String.format("%.1f", clip.getSound().getSpeed()));
        SeekBar seekBar = (SeekBar) owner.volumePopup.getContentView().findViewById(R.id.seek_bar);
        // The stored speed is scaled onto the bar as speed / 5 * 100, so a speed of 2.5 gives
        // progress 50.
        seekBar.setProgress((int) (clip.getSound().getSpeed() / 5f * 100));
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        owner.volumePopup.showAtLocation(view, Gravity.TOP, 0, loc[1] + view.getMeasuredHeight());
    }
}
