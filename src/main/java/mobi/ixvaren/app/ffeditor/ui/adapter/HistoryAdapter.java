/*
 * Lists past command strings from HistoryCmdModel rows in a RecyclerView and reports taps by
 * position. Each bind attaches a HistoryClickListener that reads the listener field at click time,
 * so a listener set after binding still receives taps.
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
import mobi.ixvaren.app.ffeditor.db.model.HistoryCmdModel;

/**
 * 用于显示列表
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {
    private List<HistoryCmdModel> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Package-private so that HistoryClickListener can read it; while it is null, taps are
     * ignored.
     */
    HistoryListener listener;
    public HistoryAdapter(Context context, List<HistoryCmdModel> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public class HistoryHolder extends RecyclerView.ViewHolder {
        TextView textView;
        public HistoryHolder(View v) {
            super(v);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {
        HistoryCmdModel model = items.get(position);
        holder.textView.setText(model.cmdText);
        // The position is captured at bind time. If the items change without a notify, a tap
        // reports the index the row was last bound to.
        holder.itemView.setOnClickListener(new HistoryClickListener(this, position));
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup vg, int i) {
        View view = inflater.inflate(R.layout.listview_large_string_item, vg, false);
        HistoryHolder holder = new HistoryHolder(view);
        holder.textView = (TextView) view.findViewById(R.id.label);
        return holder;
    }

    @Override
    public long getItemId(int position) {
        // Falls back to RecyclerView's default, which returns NO_ID.
        return super.getItemId(position);
    }

    public void setListener(HistoryListener listener) {
        this.listener = listener;
    }

    public interface HistoryListener {
        void onItemClick(int pos);
    }
}
