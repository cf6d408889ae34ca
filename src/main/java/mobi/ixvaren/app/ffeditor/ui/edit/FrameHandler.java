/*
 * Puts frame bitmaps that arrive by message into the TextOverlayPanel's trim popup, using arg1 as
 * the index of the ImageView inside the selected_frames row.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;

import mobi.ixvaren.app.ffeditor.R;

class FrameHandler extends Handler {
    final TextOverlayPanel owner;

    FrameHandler(TextOverlayPanel textOverlayPanel) {
        this.owner = textOverlayPanel;
    }

    @Override
    public void handleMessage(Message message) {
        ImageView imageView = (ImageView) ((LinearLayout) this.owner.trimPopup.getContentView().findViewById(R.id.selected_frames)).getChildAt(message.arg1);
        Bitmap bitmap = (Bitmap) message.obj;
        // A missing child at that index or a null frame leaves the row as it was instead of
        // throwing.
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
