/*
 * Turns picture-in-picture overlays placed on screen into VideoClip entries in video pixel
 * coordinates, then starts the export. Non-video overlays just leave edit mode. Each video overlay
 * is measured against the centred video area, divided by the view's scale rate, queued in
 * owner.clips and hidden. CancelSelectionCallback reverses the hiding and clears the queue.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mobi.ixvaren.app.ffeditor.ui.model.VideoClip;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.ffeditor.views.TouchView;

class ConfirmEditClickListener implements View.OnClickListener {
    final OverlayEditor owner;

    ConfirmEditClickListener(OverlayEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        //collect overlays
        List<TouchView> videoViews = new ArrayList<>();
        for(int i=0;i<owner.overlayLayer.getChildCount();i++) {
            TouchView tv = (TouchView) owner.overlayLayer.getChildAt(i);
            if(tv.isVideoMode()) videoViews.add(tv);
            else tv.setEditMode(false);
        }

        //get scaled properties relative to container
        int scaledWidth = owner.videoView.getScaleVideoWidth();
        int scaledHeight = owner.videoView.getScaleVideoHeight();
        int layerWidth = owner.overlayLayer.getWidth();
        int layerHeight = owner.overlayLayer.getHeight();
        // The video is centred in the layer, so a layer 1080 wide holding a scaled video 900 wide
        // gives an offset of 90 on each side.
        int scaledOffset = (layerWidth - scaledWidth) / 2;
        int scaledVer = (layerHeight - scaledHeight) / 2;


        for(TouchView current : videoViews) {
            //get video coordinates
            int x = (int) ((current.getX() + current.getImageX() + owner.pipMargin - scaledOffset) / owner.videoView.getScaleRate());
            int y = (int) ((current.getY() + current.getImageY() + owner.pipMargin - scaledVer) / owner.videoView.getScaleRate());
            // The width drops half the margin before scaling, while the height is scaled as is.
            int w = AppHelper.roundDownToEven((int) ((current.getViewWidth() - owner.pipMargin / 2) / owner.videoView.getScaleRate()));
            int h = AppHelper.roundDownToEven((int) (current.getViewHeight() / owner.videoView.getScaleRate()));

            //create object
            VideoClip clip = new VideoClip(current.getVideoPath(), x, y, w, h, current.getRotation());
            owner.clips.add(clip);
            current.setVisibility(View.INVISIBLE);
        }
        owner.videoView.stop();
        owner.export();
    }
}
