/*
 * Places decoded frame bitmaps into the trimPopup's frames row: msg.arg1 picks the child ImageView
 * and msg.obj carries the Bitmap. It runs on the looper of the thread that built it. A message
 * whose index has no child, or whose bitmap is null, is ignored.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import mobi.ixvaren.app.ffeditor.R;

class ThumbnailHandler extends Handler {
    final VideoTrimController owner;

    ThumbnailHandler(VideoTrimController panel) {
        this.owner = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        View layout = owner.trimPopup.getContentView();
        LinearLayout container = layout.findViewById(R.id.frames);
        ImageView imageView = (ImageView) container.getChildAt(msg.arg1);
        Bitmap bitmap = (Bitmap) msg.obj;
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
