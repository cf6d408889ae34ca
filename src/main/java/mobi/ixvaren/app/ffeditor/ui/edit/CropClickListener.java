package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

/**
 * Turns the on-screen touch rectangle into crop coordinates in source-video pixels and passes them
 * to DelogoPanel.applyDelogo.
 */
class CropClickListener implements View.OnClickListener {
    final DelogoPanel owner;

    CropClickListener(DelogoPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.videoView.pause();
        int scaleWidth = owner.videoView.getScaleVideoWidth();
        int scaleHeight = owner.videoView.getScaleVideoHeight();
        int totalWidth = owner.rootLayout.getWidth();
        int totalHeight = owner.rootLayout.getHeight();
        // The video is centred in rootLayout, so half the spare space is its offset. For example,
        // a 1080x1920 root and 1080x608 video give videoX 0 and videoY 656.
        int videoX = (totalWidth - scaleWidth) / 2;
        int videoY = (totalHeight - scaleHeight) / 2;
        float cropRate = owner.videoView.getScaleRate();
        int viewX = (int) (owner.touchRect.getX() - videoX);
        int viewY = (int) (owner.touchRect.getY() - videoY);
        int viewWidth = owner.touchRect.getViewWidth();
        // Keeps the rectangle at least one pixel inside the scaled video. For example, viewX 900
        // and width 200 on a 1080-wide video becomes width 179.
        viewWidth = viewX + viewWidth >= scaleWidth ? (scaleWidth - viewX - 1) : viewWidth;
        int viewHeight = owner.touchRect.getViewHeight();
        viewHeight = (viewY + viewHeight >= scaleHeight ? (scaleHeight - viewY - 1) : viewHeight);
        // Dividing by the scale rate maps view pixels back to source pixels. At rate 0.5, an x of
        // 100 becomes 200.
        viewX = (int) (viewX / cropRate);
        viewY = (int) (viewY / cropRate);
        viewWidth = (int) (viewWidth / cropRate);
        viewHeight = (int) (viewHeight / cropRate);
        // Origins at or below zero are raised to 1, while width and height are passed as computed.
        owner.applyDelogo(viewX <= 0 ? 1 : viewX, viewY <= 0 ? 1 : viewY, viewWidth, viewHeight);
    }
}
