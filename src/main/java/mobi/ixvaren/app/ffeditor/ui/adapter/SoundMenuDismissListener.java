/*
 * Popup dismiss listener that holds a SoundAdapter; its onDismiss is empty, so a dismiss has no
 * effect.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import androidx.appcompat.widget.PopupMenu;

class SoundMenuDismissListener implements PopupMenu.OnDismissListener {
  final SoundAdapter owner;

  SoundMenuDismissListener(SoundAdapter owner) {
    this.owner = owner;
  }

  @Override
  public void onDismiss(PopupMenu menu) {
  }
}
