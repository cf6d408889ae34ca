/*
 * Shows a list of labelled ScreenOption entries with single selection. OptionClickListener
 * forwards taps to select(), which stores the index, notifies the SelectListener and rebinds the
 * old and new rows. onBindViewHolder draws the stroked rounded background only behind the selected
 * label.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ui.model.ScreenOption;

/**
 * 选项列表，单选
 */
public class SelectionPanel extends RecyclerView.Adapter<SelectionPanel.SelectionHolder> {
    private List<ScreenOption> options;
    private boolean enabled = false;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first option is highlighted before any tap and without the listener
     * being called.
     */
    private int selected = 0;
    private SelectListener listener;
    public SelectionPanel(Context context, List<ScreenOption> options) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.options = options;
    }

    public class SelectionHolder extends RecyclerView.ViewHolder {
        View bgView;
        TextView labelView;
        public SelectionHolder(View v) {
            super(v);
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public void select(int pos) {
        // An out-of-range index returns early with no change to the state; on an empty list, every
        // index does.
        if(pos < 0 || pos > options.size() - 1) return;
        int oldPos = selected;
        selected = pos;
        if(listener != null) {
            // The listener always gets true and fires even when pos equals the current selection.
            listener.onSelected(pos, true);
        }
        // Rebinding both rows is what moves the highlight. When the old and new index are the
        // same, that row is simply rebound twice.
        notifyItemChanged(oldPos);
        notifyItemChanged(pos);
    }

    @Override
    public void onBindViewHolder(SelectionHolder holder, int position) {
        if(selected == position) {
            holder.bgView.setBackgroundResource(R.drawable.stroke_rounded_rectangle_primary_bg);
        } else {
            holder.bgView.setBackground(null);
        }
        holder.labelView.setText(options.get(position).label);
        // The background view, not the whole row, receives taps and carries the highlight.
        holder.bgView.setOnClickListener(new OptionClickListener(this, position));
    }

    @Override
    public SelectionHolder onCreateViewHolder(ViewGroup vg, int i) {
        View view = inflater.inflate(R.layout.option_item, vg, false);
        SelectionHolder holder = new SelectionHolder(view);
        holder.bgView = view.findViewById(R.id.bg_layout);
        holder.labelView = (TextView) view.findViewById(R.id.label);
        return holder;
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public interface SelectListener {
        void onSelected(int pos, boolean selected);
    }
}
