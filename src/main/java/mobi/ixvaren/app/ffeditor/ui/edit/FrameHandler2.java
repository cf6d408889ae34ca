/*
 * Main-thread handler that puts one frame into the trim popup's timeline: arg1 picks the child
 * ImageView of timeline_container, and obj carries the Bitmap.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import mobi.ixvaren.app.ffeditor.R;

class FrameHandler2 extends Handler {
    final TuyaPanel owner;

    FrameHandler2(TuyaPanel owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        View popView = owner.trimPopup.getContentView();
        LinearLayout splitter = (LinearLayout) popView.findViewById(R.id.timeline_container);
        ImageView imageView = (ImageView) splitter.getChildAt(msg.arg1);
        Bitmap bitmap = (Bitmap) msg.obj;
        // getChildAt returns null for an index past the last child, and a frame the retriever
        // couldn't decode arrives as null; both cases are skipped.
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
