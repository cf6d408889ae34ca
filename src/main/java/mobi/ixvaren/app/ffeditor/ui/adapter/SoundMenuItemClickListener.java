/*
 * Handles the sound popup menu. The edit and delete items call the adapter's edit or remove
 * listener with the menu's anchor view and the adapter's selectedIndex, and skip a listener that
 * is not set.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import mobi.ixvaren.app.ffeditor.R;

class SoundMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
  final SoundAdapter owner;
  final View anchor;

  SoundMenuItemClickListener(SoundAdapter owner, View anchor) {
    this.owner = owner;
    this.anchor = anchor;
  }

  @Override
  public boolean onMenuItemClick(MenuItem menuItem) {
    switch (menuItem.getItemId()) {
    case R.id.menu_edit:
      if (owner.editListener != null)
        owner.editListener.onEdit(anchor, owner.selectedIndex);
      break;
    case R.id.menu_delete:
      if (owner.deleteListener != null)
        owner.deleteListener.onRemove(anchor, owner.selectedIndex);
      break;
    }

    // Returns true for every item, including unmatched ones, which marks the click as consumed.
    return true;
  }
}
