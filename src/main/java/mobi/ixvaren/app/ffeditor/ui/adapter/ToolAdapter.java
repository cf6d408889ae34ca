/*
 * Shows a list of TimedItem tools using a row layout supplied by the caller; each item's
 * highlighted flag marks an edit state. A long press on an enabled item highlights it, which shows
 * its remove badge and shakes its icon. The badge then deletes the item, and clearSelections takes
 * every item out of that state. Plain rows report clicks to the optional ToolItemClickListener.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ui.model.TimedItem;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

/**
 * 自定义工具面板的适配器
 */
public class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ToolViewHolder> {

  private int layoutRes;
  List<TimedItem> tools;
  private Context context;
  ToolItemClickListener itemClickListener;
  /**
   * Used by ToolItemLongClickListener to vibrate on each long press.
   */
  Vibrator vibrator;

  public ToolAdapter(Context context, List<TimedItem> items, int layoutRes) {
    this.context = context;
    this.tools = items;
    this.layoutRes = layoutRes;
    this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
  }

  /**
   * Clears every highlight and rebinds the whole list, which removes all badges and animations.
   */
  public void clearSelections() {
    for (TimedItem t : tools) {
      if (t.isHighlighted()) {
        t.setHighlighted(false);
      }
    }
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(ToolViewHolder holder, int position) {
    TimedItem item = tools.get(position);
    // The item's end value is used as the drawable resource id for the icon.
    holder.iconView.setImageResource(item.getEnd());
    holder.titleView.setText(item.getLabel());
    holder.badgeView.setVisibility((item.isHighlighted() && item.isEnabled()) ? View.VISIBLE : View.GONE);
    // Repeats the enabled-and-highlighted test so the shake animation is added or cleared together
    // with the badge.
    if (item.isHighlighted() && item.isEnabled()) {
      holder.badgeView.setVisibility(View.VISIBLE);
      holder.iconView.setAnimation(AppHelper.createShakeAnimation(3));
    } else {
      holder.badgeView.setVisibility(View.GONE);
      holder.iconView.clearAnimation();
    }
    // Highlighted rows get the badge delete listener; plain rows get the click and long-press
    // listeners.
    if (!item.isHighlighted()) {
      holder.rowView.setOnClickListener(new ToolRowClickListener(this, position));
      holder.rowView.setOnLongClickListener(new ToolItemLongClickListener(this, item));
    } else {
      holder.badgeView.setOnClickListener(new ToolItemDeleteListener(this, position, item));
    }
  }

  @Override
  public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(context);
    // layoutRes must contain views with the ids icon, title, remove and rowBox, which
    // ToolViewHolder looks up.
    View row = inflater.inflate(layoutRes, parent, false);
    return new ToolViewHolder(row);
  }

  @Override
  public int getItemCount() {
    return tools.size();
  }

  class ToolViewHolder extends RecyclerView.ViewHolder {

    ImageView iconView;
    TextView titleView;
    ImageView badgeView;
    View rowView;

    public ToolViewHolder(View itemView) {
      super(itemView);
      iconView = itemView.findViewById(R.id.icon);
      titleView = itemView.findViewById(R.id.title);
      badgeView = itemView.findViewById(R.id.remove);
      rowView = itemView.findViewById(R.id.rowBox);
    }
  }

  public void setItemClickListener(ToolItemClickListener listener) {
    this.itemClickListener = listener;
  }

  public static interface ToolItemClickListener {
    public void onItemClick(View view, int position);
  }
}
