/*
 * Each setData call appends one frame and tells the RecyclerView only about that new last row, so
 * frames can arrive one at a time. Every row is an ImageView built in code at the fixed item width
 * and the parent's height. On bind, the frame's file is decoded again from disk; a null path
 * clears the image, so a reused view does not keep an older frame.
 */
package mobi.ixvaren.app.ffeditor.video;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The trim strip: one fixed-width image per extracted frame, appended as frames arrive.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbHolder> {
    private final List<ThumbnailData> items = new ArrayList<>();
    private final Context context;
    private final int itemWidth;

    public ThumbnailAdapter(Context context, int itemWidth) {
        this.context = context;
        this.itemWidth = itemWidth;
    }

    public void setData(ThumbnailData data) {
        items.add(data);
        // Announces only the new last row, so existing rows are not rebound.
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Fixed width and full height; CENTER_CROP fills the cell without distortion.
        image.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ThumbHolder(image);
    }

    @Override
    public void onBindViewHolder(ThumbHolder holder, int position) {
        String path = items.get(position).path;
        ImageView image = (ImageView) holder.itemView;
        if (path != null) {
            // Decodes the file on every bind, on the calling thread.
            image.setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            // Clears the image so a recycled view does not show an older frame.
            image.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ThumbHolder extends RecyclerView.ViewHolder {
        ThumbHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
