package mobi.ixvaren.app.ffeditor.video;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pads the thumbnail strip by edgePx before the first and after the last of count items, so the
 * frames line up with the range bar's inset.
 */
public class ThumbnailDecoration extends RecyclerView.ItemDecoration {
    private final int edgePx;
    private final int count;

    public ThumbnailDecoration(int edgePx, int count) {
        this.edgePx = edgePx;
        this.count = count;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position == 0 ? edgePx : 0;
        outRect.right = position == count - 1 ? edgePx : 0;
    }
}
