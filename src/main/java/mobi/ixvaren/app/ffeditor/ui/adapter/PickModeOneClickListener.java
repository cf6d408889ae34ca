/*
 * Handles clicks on the cover icon of an ImagePickerAdapter row. It records pickMode 1, then opens
 * the video picker when the adapter is in mode 1, or otherwise the photo picker limited to JPEG
 * and PNG.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.view.View;

import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class PickModeOneClickListener implements View.OnClickListener {
  final ImagePickerAdapter owner;

  PickModeOneClickListener(ImagePickerAdapter owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.pickMode = 1;
    if (owner.mode == 1)
      AppHelper.startVideoPicker(owner.activity, 4, false, 1, 10);
    else
      AppHelper.startPhotoPicker(owner.activity, 2, false, 1, 10, new String[]{
        "image/jpeg", "image/png"
      });
  }
}
