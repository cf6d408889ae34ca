/*
 * Records the tapped row as the owner's selectedIndex and then asks it to show the track menu with
 * the tapped view. Because of this order, the index is already stored when the menu appears.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.view.View;

class SoundMenuClickListener implements View.OnClickListener {
    final SoundAdapter owner;
    final int position;

    SoundMenuClickListener(SoundAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        owner.selectedIndex = position;
        owner.showTrackMenu(v);
    }
}
