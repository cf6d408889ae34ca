/*
 * Each click flips the image between oval and rectangular shapes, then reads isOval again to set
 * the placeholder icon to the matching drawable, so the icon reflects the shape just set.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

/**
 * 椭圆或矩形
 */
class TouchViewOvalListener implements View.OnClickListener {
    final TouchView view;

    TouchViewOvalListener(TouchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        this.view.imageView.setOval(!this.view.imageView.isOval());
        this.view.placeholderIcon.setImageResource(this.view.imageView.isOval() ? R.drawable.ic_panorama_fish_eye_black_48dp : R.drawable.ic_crop_landscape_black_48dp);
    }
}
