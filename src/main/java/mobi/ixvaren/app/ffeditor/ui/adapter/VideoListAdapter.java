/*
 * Lists SlotKey entries in a classic list with a checkbox for single selection. Each row's name is
 * the filter text when one is set, otherwise the slot's index. Its detail line is
 * AppUtils.formatMegabytes applied to the index. SlotClickListener changes the selected field and
 * redraws the list, and getView checks a row's box only when its item equals selected.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ui.model.SlotKey;
import mobi.ixvaren.app.lib.AppUtils;

public class VideoListAdapter extends BaseAdapter {
    /**
     * Package-private, as is selected, so that SlotClickListener can read the items and change the
     * selection.
     */
    List<SlotKey> items;
    private Activity activity;
    SlotKey selected;
    private String filter;

    public VideoListAdapter(Activity activity, List<SlotKey> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call and the recycled view is not used, so each row gets a
        // fresh holder and listener.
        View view = LayoutInflater.from(activity).inflate(R.layout.listview_image_item, null);
        SlotHolder holder = new SlotHolder();
        holder.rowView = view.findViewById(R.id.slot);
        holder.nameView = view.findViewById(R.id.name);
        holder.checkBox = view.findViewById(R.id.checkbox);
        holder.detailView = view.findViewById(R.id.detail);
        holder.nameView.setText(filter == null ? "" + items.get(position).getIndex() : filter);
        holder.detailView.setText(AppUtils.formatMegabytes(items.get(position).getIndex()));
        holder.rowView.setOnClickListener(new SlotClickListener(this, holder, position));
        // Matching uses equals, so it follows SlotKey's own equality rather than instance
        // identity.
        if(items.get(position).equals(selected)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        return view;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public SlotKey getSelected() {
        return selected;
    }

    public void setSelected(SlotKey selected) {
        this.selected = selected;
    }

    static class SlotHolder {
        View rowView;
        TextView nameView;
        TextView detailView;
        CheckBox checkBox;
    }
}
