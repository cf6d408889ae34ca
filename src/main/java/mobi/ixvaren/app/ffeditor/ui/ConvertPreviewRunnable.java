/*
 * Refreshes the conversion screen for one picker position. It loads that image's source scaled to
 * currImage's current width and height, fills the subtitle field with the image's title, and shows
 * the second bar only when a title exists.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import mobi.ixvaren.app.ffeditor.ui.model.MediaInfo;
import mobi.ixvaren.app.lib.BitmapSaver;

class ConvertPreviewRunnable implements Runnable {
    final ConvertPageListener owner;
    final int position;

    ConvertPreviewRunnable(ConvertPageListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        // The images list is read when the runnable runs, not when it was posted.
        MediaInfo media = owner.activity.images.get(position);
        owner.activity.currImage.setImageDrawable(new BitmapDrawable(BitmapSaver.loadScaled(media.getSource(), owner.activity.currImage.getWidth(), owner.activity.currImage.getHeight())));
        owner.activity.subtitleEdit.setText(media.getTitle());
        // TextUtils.isEmpty treats null and "" alike, so either one hides the bar.
        if (TextUtils.isEmpty(media.getTitle())) {
            owner.activity.img_second_bar.setVisibility(View.GONE);
        } else {
            owner.activity.img_second_bar.setVisibility(View.VISIBLE);
        }
    }
}
