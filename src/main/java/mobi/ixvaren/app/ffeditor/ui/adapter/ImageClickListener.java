/*
 * Forwards a click on a row's image to the owning SoundAdapter's icon listener, with the row
 * position fixed at construction. The clicked view is cast to ImageView, so this must be attached
 * only to ImageViews.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.view.View;
import android.widget.ImageView;

class ImageClickListener implements View.OnClickListener {
    final SoundAdapter owner;
    final int position;

    ImageClickListener(SoundAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if(owner.iconListener != null) owner.iconListener.onIconClick((ImageView)view, position);
    }
}
