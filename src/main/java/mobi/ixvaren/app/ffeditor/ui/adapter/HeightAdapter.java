/*
 * Shows one row for each value in an int array of heights, setting each row's inner view to that
 * height, and keeps one selected index that is drawn with a border. A row click goes through
 * HeightItemClickListener to selectItem. selectItem moves selectedIndex, tells the optional
 * HeightSelectionListener, and then asks RecyclerView to rebind the old and new rows, so
 * onBindViewHolder redraws the border.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import mobi.ixvaren.app.ffeditor.R;

/**
 * 高度列表适配器
 */
public class HeightAdapter extends RecyclerView.Adapter<HeightAdapter.HeightViewHolder> {

  private int[] heights;
  private int selectedColor;
  private int normalColor;
  /**
   * -1 means no row is selected, so no row gets the border until selectItem is called with a valid
   * index.
   */
  private int selectedIndex = -1;
  private LayoutInflater inflater;
  private Context context;
  private HeightSelectionListener selectionListener;
  private boolean highlightEnabled = false;

  public HeightAdapter(Context context, int[] heights) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.heights = heights;
    this.selectedColor = context.getResources().getColor(R.color.colorAccent);
    this.normalColor = context.getResources().getColor(R.color.colorPrimary);
  }

  public int getItemCount() {
    return this.heights.length;
  }

  /**
   * 根据索引值选择高度
   */
  public void selectItem(int position) {
    // Out-of-range positions are ignored and nobody is notified; for an array of 5 heights, only 0
    // to 4 pass.
    if (position < 0 || position > (this.heights.length - 1)) {
      return;
    }

    // The old index is kept so its row can be rebound after selectedIndex moves, which clears that
    // row's border.
    int temp = selectedIndex;
    selectedIndex = position;
    if (selectionListener != null) {
      selectionListener.onSelectionChanged(position, true);
    }
    notifyItemChanged(temp);
    notifyItemChanged(position);
  }

  public void onBindViewHolder(HeightViewHolder holder, int position) {
    int height = this.heights[position];
    ViewGroup.LayoutParams lp = holder.heightView.getLayoutParams();
    // The value is written into the row's existing layout params, so it is in pixels; for heights
    // {40, 80}, row 1's inner view is 80px tall.
    lp.height = height;
    if (selectedIndex == position) {
      holder.selectorView.setBackgroundResource(R.drawable.border);
    } else {
      holder.selectorView.setBackground(null);
    }

    // A new listener is made on each bind and captures this position, so a recycled row reports
    // the position it now shows.
    holder.selectorView.setOnClickListener(new HeightItemClickListener(this, position));
  }

  public HeightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View row = inflater.inflate(R.layout.activity_main_height_row_item, parent, false);
    HeightViewHolder holder = new HeightViewHolder(row);
    holder.heightView = row.findViewById(R.id.height);
    // The whole row acts as the selector, so both the border and the click target cover the full
    // row.
    holder.selectorView = row;
    return holder;
  }

  public void setSelectionListener(HeightSelectionListener listener) {
    this.selectionListener = listener;
  }

  public class HeightViewHolder extends RecyclerView.ViewHolder {

    View heightView;
    View selectorView;

    public HeightViewHolder(View itemView) {
      super(itemView);
    }
  }

  public interface HeightSelectionListener {
    void onSelectionChanged(int position, boolean selected);
  }

  @Override
  public long getItemId(int position) {
    return super.getItemId(position);
  }

}
