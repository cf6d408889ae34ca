/*
 * Handles clicks on the play icon: it records pickMode 2 and opens the same picker as the cover
 * handler, the video picker in mode 1 or otherwise a JPEG/PNG photo picker.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.view.View;

import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class PickModeTwoClickListener implements View.OnClickListener {
  final ImagePickerAdapter owner;

  PickModeTwoClickListener(ImagePickerAdapter owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.pickMode = 2;
    if (owner.mode == 1)
      AppHelper.startVideoPicker(owner.activity, 4, false, 1, 10);
    else
      AppHelper.startPhotoPicker(owner.activity, 2, false, 1, 10, new String[]{
          "image/jpeg", "image/png"
      });
  }
}
