/*
 * Shows a list of colour swatches with single selection. A tap calls select() through
 * PickerClickListener, which stores the index, tells the registered Listener and rebinds the
 * previous and new rows. onBindViewHolder fills each swatch with its colour and shows the marker
 * only on the selected one.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import mobi.ixvaren.app.ffeditor.R;

/**
 * 颜色选择列表，单选
 */
public class ItemPicker extends RecyclerView.Adapter<ItemPicker.PickerHolder> {
    private int[] colors;
    private boolean enabled = false;
    private Context context;
    private LayoutInflater inflater;
    /**
     * -1 means no colour is selected, so every marker starts hidden.
     */
    private int selected = -1;
    private int highlightColor;
    private Listener listener;
    public ItemPicker(Context context, int[] colors) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.colors = colors;
        // The marker colour is fixed to white; no setter changes it.
        this.highlightColor = Color.WHITE;
    }

    public class PickerHolder extends RecyclerView.ViewHolder {
        View swatch;
        View marker;
        View rowView;
        public PickerHolder(View v) {
            super(v);
        }
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    public void select(int pos) {
        // Indices outside 0 to colors.length - 1 are dropped without effect, so an empty array
        // ignores every call.
        if(pos < 0 || pos > colors.length - 1) return;
        int oldPos = selected;
        selected = pos;
        if(listener != null) {
            listener.onSelected(pos, true);
        }
        notifyItemChanged(oldPos);
        notifyItemChanged(pos);
    }

    @Override
    public void onBindViewHolder(PickerHolder holder, int position) {
        int c = colors[position];
        holder.swatch.setBackgroundColor(c);
        // Visibility is set in both branches because holders are recycled. Otherwise a marker left
        // visible from another row would reappear.
        if(selected == position) {
            holder.marker.setVisibility(View.VISIBLE);
            holder.marker.setBackgroundColor(highlightColor);
        } else {
            holder.marker.setVisibility(View.GONE);
        }
        holder.rowView.setOnClickListener(new PickerClickListener(this, position));
    }

    @Override
    public PickerHolder onCreateViewHolder(ViewGroup vg, int i) {
        View view = inflater.inflate(R.layout.picker_item, vg, false);
        PickerHolder holder = new PickerHolder(view);
        holder.swatch = view.findViewById(R.id.color);
        holder.marker = view.findViewById(R.id.marker);
        holder.rowView = view;
        return holder;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public interface Listener {
        void onSelected(int pos, boolean selected);
    }
}
