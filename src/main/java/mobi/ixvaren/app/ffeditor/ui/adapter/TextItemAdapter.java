/*
 * Shows SelectableItem names in a classic list, colouring each label's background by the item's
 * selected flag.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ui.model.SelectableItem;

/**
 * 文字选择列表项
 */

public class TextItemAdapter extends BaseAdapter {
    private List<SelectableItem> items;
    private Context context;

    public TextItemAdapter(Context context, List<SelectableItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // Returns the item's own id rather than its position, so the list's item-id callbacks
        // carry the model id.
        return items.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemHolder h = null;
        // A recycled row keeps its ItemHolder in the view tag, so the view lookup happens only
        // when a row is first inflated.
        if(view == null) {
            h = new ItemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.listview_string_item, null);
            h.label = view.findViewById(R.id.title);
            view.setTag(h);
        } else {
            h = (ItemHolder) view.getTag();
        }
        h.label.setText(items.get(i).getName());
        // Both branches set a colour because rows are reused; without the else branch, a recycled
        // row would stay highlighted.
        if(items.get(i).isSelected()) {
            h.label.setBackgroundColor(context.getResources().getColor(R.color.main_brand_3));
        } else {
            h.label.setBackgroundColor(context.getResources().getColor(R.color.lib_bg_dark_2));
        }
        return view;
    }

    @Override
    public SelectableItem getItem(int i) {
        return items.get(i);
    }

    private class ItemHolder {
        private TextView label;
    }
}
