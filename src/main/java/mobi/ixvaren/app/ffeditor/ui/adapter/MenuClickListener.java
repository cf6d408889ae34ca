/*
 * Handles picks from a sound row's popup menu and acts on the row that SelectClickListener stored
 * in selectedIndex before opening it. The play item goes to the playing listener, while cancel and
 * begin go to the seek listener along with the item id.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import mobi.ixvaren.app.ffeditor.R;

class MenuClickListener implements PopupMenu.OnMenuItemClickListener {
    final SoundAdapter owner;

    MenuClickListener(SoundAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.menu_clip_sound_play) {
            if(owner.playingListener != null) owner.playingListener.onPlayingChanged(owner.selectedIndex);
        } else if(id == R.id.menu_clip_sound_cancel || id == R.id.menu_clip_sound_begin) {
            if(owner.seekListener != null) owner.seekListener.onSeek(owner.selectedIndex, item.getItemId());
        }
        // Returns true for every item, unmatched ids included, so the click always counts as
        // consumed.
        return true;
    }
}
