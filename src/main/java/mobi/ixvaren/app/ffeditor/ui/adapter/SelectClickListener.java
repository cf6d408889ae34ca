/*
 * Makes the clicked row the adapter's selected row, then opens the sound menu anchored to the
 * clicked view.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.view.View;

class SelectClickListener implements View.OnClickListener {
    final SoundAdapter owner;
    final int position;

    SelectClickListener(SoundAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Set before the menu opens so menu actions read this row's index.
        owner.selectedIndex = position;
        owner.showSoundMenu(v);
    }
}
