/*
 * Shows a list of font sizes as "<n>sp" labels with single selection. A tap goes through
 * SizeClickListener to select(), which records the new index, tells the registered SizeListener
 * and rebinds the old and new rows. onBindViewHolder then draws the rounded highlight behind the
 * selected row only.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.ixvaren.app.ffeditor.R;

/**
 * 字号选择列表
 */
public class FontSizeAdapter extends RecyclerView.Adapter<FontSizeAdapter.SizeHolder> {
    private int[] sizes;
    private boolean enabled = false;
    private Context context;
    private LayoutInflater inflater;
    private int selectedColor;
    private int normalColor;
    /**
     * -1 means nothing is selected yet, so no row matches in onBindViewHolder.
     */
    private int selected = -1;
    private SizeListener listener;
    public FontSizeAdapter(Context context, int[] sizes) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.sizes = sizes;
        selectedColor = context.getResources().getColor(R.color.selected_blue);
        normalColor = context.getResources().getColor(R.color.defaultWhite);
    }

    public class SizeHolder extends RecyclerView.ViewHolder {
        TextView textView;
        View rowView;
        public SizeHolder(View v) {
            super(v);
        }
    }

    @Override
    public int getItemCount() {
        return sizes.length;
    }

    public void select(int pos) {
        // Out-of-range indices are ignored and the listener is not called. For three sizes, only 0
        // to 2 pass.
        if(pos < 0 || pos > sizes.length - 1) return;
        int oldPos = selected;
        selected = pos;
        if(listener != null) {
            // The listener always receives true and runs before the rows are rebound. Reselecting
            // the current row still notifies it.
            listener.onSelected(pos, true);
        }
        notifyItemChanged(oldPos);
        notifyItemChanged(pos);
    }

    @Override
    public void onBindViewHolder(SizeHolder holder, int position) {
        int c = sizes[position];
        holder.textView.setText(c + "sp");
        if(selected == position) {
            holder.rowView.setBackgroundResource(R.drawable.round_rectangle_primary_bg);
        } else {
            holder.rowView.setBackground(null);
        }
        // A new listener is bound on each bind so that its captured position matches the row being
        // shown.
        holder.rowView.setOnClickListener(new SizeClickListener(this, position));
    }

    @Override
    public SizeHolder onCreateViewHolder(ViewGroup vg, int i) {
        View view = inflater.inflate(R.layout.size_item, vg, false);
        SizeHolder holder = new SizeHolder(view);
        holder.textView = view.findViewById(R.id.text);
        holder.rowView = view;
        return holder;
    }

    public void setListener(SizeListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public interface SizeListener {
        void onSelected(int pos, boolean selected);
    }
}
