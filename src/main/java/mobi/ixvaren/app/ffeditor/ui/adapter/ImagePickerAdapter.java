/*
 * Lists MediaInfo entries as thumbnail rows with one selected index, in a display mode fixed at
 * construction. Mode 1 loads each item's description as the image and shows its author as the
 * label; other modes load the source and show a 1-based number. The selected row gets a highlight
 * background and, while badges are enabled, cover, play and badge icons. Clicks go to small
 * listener classes: the row and badge report their position to the optional item-click and remove
 * listeners, while cover and play set pickMode and launch a picker through AppHelper.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ui.model.MediaInfo;
import mobi.ixvaren.app.lib.DimensionUtils;
import mobi.ixvaren.app.lib.ImageLoader;

public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ImagePickerViewHolder> {

    private List<MediaInfo> images;
    private PickerSelectionListener selectionListener;
    /**
     * -1 means nothing is selected; selectItem and setSelectedIndex only store values from 0 to
     * size-1.
     */
    private int selectedIndex = -1;
    Activity activity;
    private int thumbSize;
    /**
     * Set to 1 or 2 by the cover and play click listeners just before a picker opens, so
     * getPickMode tells the caller which icon started the pick.
     */
    int pickMode = 2;
    PickerItemClickListener itemClickListener;
    PickerRemoveListener removeListener;
    private boolean showBadges = true;
    private int highlightRes = R.drawable.selected_row_bg;
    /**
     * 1 selects the description/author display and the video picker; any other value selects the
     * source/number display and the photo picker.
     */
    int mode = 1;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Only an in-range index that differs from the current one is stored. Unlike selectItem,
        // this calls no listener and rebinds no rows, so the caller must refresh the list.
        if (selectedIndex >= 0 && selectedIndex < images.size() && selectedIndex != this.selectedIndex) {
            this.selectedIndex = selectedIndex;
            Log.w("xxx", this.selectedIndex + "");
        }
    }

    public void setHighlightRes(int highlightRes) {
        this.highlightRes = highlightRes;
    }

    public ImagePickerAdapter(Activity activity, List<MediaInfo> images) {
        this.activity = activity;
        this.images = images;
        this.thumbSize = DimensionUtils.dpToPx(activity.getResources(), 50);
    }

    public void selectItem(int position) {

        if (position < 0 || position >= images.size()) {
            return;
        }

        int backup = selectedIndex;
        selectedIndex = position;
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(position);
        }
        // The old index is checked before rebinding because it starts at -1 and can lie past the
        // end if the list has shrunk.
        if (backup >= 0 && backup < images.size()) {
            notifyItemChanged(backup);
        }
        notifyItemChanged(selectedIndex);
    }

    public int getPickMode() {
        return pickMode;
    }

    public void setShowBadges(boolean showBadges) {
        this.showBadges = showBadges;
    }

    @Override
    public void onBindViewHolder(ImagePickerViewHolder holder, int position) {
        String s = mode == 1 ? images.get(position).getDescription() : images.get(position).getSource();
        // Cover, play and badge icons appear only on the selected row, and only while showBadges
        // is true.
        int visible = position == selectedIndex && showBadges ? View.VISIBLE : View.GONE;
        holder.coverView.setVisibility(visible);
        holder.playView.setVisibility(visible);
        holder.badgeView.setVisibility(visible);

        // The image is loaded into removeView at thumbSize, which the constructor sets to 50dp
        // converted to pixels.
        ImageLoader.getInstance().display(s, holder.removeView, thumbSize, thumbSize);
        // With a single item, the badge is made invisible but keeps its space, overriding the
        // visibility set above.
        if (images.size() == 1) {
            holder.badgeView.setVisibility(View.INVISIBLE);
        }
        // Any exception while setting the label is swallowed, so the text from the row's previous
        // binding stays.
        try {
            if (mode == 1)
                holder.indexView.setText(images.get(position).getAuthor());
            else
                holder.indexView.setText((position + 1) + "");
        } catch (Exception ex) {
        }
        if (position == selectedIndex) {
            holder.rowView.setBackgroundResource(highlightRes);
        } else {
            holder.rowView.setBackground(null);
        }
        // Cover and play listeners capture no position; they only record the pick mode and open a
        // picker.
        holder.coverView.setOnClickListener(new PickModeOneClickListener(this));
        holder.playView.setOnClickListener(new PickModeTwoClickListener(this));
        // Row and badge listeners capture this bind's position, so each click reports the row it
        // was bound to.
        holder.rowView.setOnClickListener(new PickerRowClickListener(this, position));
        holder.badgeView.setOnClickListener(new PickerRemoveClickListener(this, position));

    }

    @Override
    public ImagePickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View row = inflater.inflate(R.layout.activity_main_image_picker_row_item, parent, false);
        ImagePickerViewHolder holder = new ImagePickerViewHolder(row);
        return holder;
    }

    /**
     * Calls the two-argument constructor first so thumbSize gets computed, then replaces the
     * default mode of 1.
     */
    public ImagePickerAdapter(Activity activity, List<MediaInfo> images, int mode) {
        this(activity, images);
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void setItemClickListener(PickerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setRemoveListener(PickerRemoveListener listener) {
        this.removeListener = listener;
    }

    public void setSelectionListener(PickerSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    static class ImagePickerViewHolder extends RecyclerView.ViewHolder {

        ImageView coverView;
        ImageView playView;
        ImageView removeView;
        TextView indexView;
        ImageView badgeView;
        View rowView;

        public ImagePickerViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.cover);
            playView = itemView.findViewById(R.id.playView);
            removeView = itemView.findViewById(R.id.removeView);
            badgeView = itemView.findViewById(R.id.badge);
            indexView = itemView.findViewById(R.id.indexView);
            rowView = itemView;
        }
    }

    public interface PickerItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface PickerSelectionListener {
        void onSelectionChanged(int position);
    }

    public interface PickerRemoveListener {
        void onRemove(int position);
    }

}
