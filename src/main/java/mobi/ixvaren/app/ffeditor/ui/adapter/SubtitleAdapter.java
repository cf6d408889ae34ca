/*
 * Shows the entries of an SRT subtitle object as numbered rows, each with a start–end time range
 * and its text. Only one row can be checked for editing at a time: selectedPosition holds it,
 * onBindViewHolder draws its check icon in white, and SubtitleCheckClickListener changes it. Row,
 * remove and check clicks go to listener classes built on each bind, which read the adapter's
 * package-visible listener fields.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.lib.AppUtils;

/**
 * 字幕列表面板适配器
 */
public class SubtitleAdapter extends RecyclerView.Adapter<SubtitleAdapter.SubtitleViewHolder> {

  private fr.noop.subtitle.srt.SrtObject subtitles;
  SubtitleItemClickListener itemClickListener;
  SubtitleRemoveListener removeListener;
  private SubtitleChangeListener changeListener;
  SubtitleCheckListener checkListener;
  Context context;
  /**
   * -1 means no subtitle is checked; while a row is checked, SubtitleCheckClickListener refuses to
   * check any other row.
   */
  int selectedPosition = -1;

  /**
   * Only resets the field and rebinds no rows, so a white check icon stays on screen until the
   * caller refreshes the list.
   */
  public void clearSelection() {
    selectedPosition = -1;
  }

  public SubtitleAdapter(Context c, fr.noop.subtitle.srt.SrtObject sl) {
    this.context = c;
    this.subtitles = sl;
  }

  @Override
  public void onBindViewHolder(SubtitleViewHolder holder, int position) {
    subtitle.model.SubtitleItem entry = subtitles.getItems().get(position);
    // The displayed index is 1-based, so position 0 shows as "1.".
    holder.indexView.setText((position + 1) + ".");
    // Each time is split into formatted whole seconds and a zero-padded millisecond part; a value
    // of 65432 becomes formatTime(65) followed by ".432".
    holder.rangeView.setText(
        AppUtils.formatTime((int) entry.getStart().getTime() / 1000) + "." + String.format(Locale.US, "%03d", (int) (entry.getStart().getTime() % 1000)) +
        " - " +
        AppUtils.formatTime(((int) entry.getEnd().getTime()) / 1000) + "." + String.format(Locale.US, "%03d", (int) (entry.getEnd().getTime() % 1000))
    );
    holder.textView.setText(entry.getText());
    // Listeners are rebuilt on each bind so they carry the row's current position; the check
    // listener also keeps the holder so it can swap the icon without a rebind.
    holder.rowView.setOnClickListener(new SubtitleRowClickListener(this, position));
    holder.removeIcon.setOnClickListener(new SubtitleRemoveClickListener(this, position));
    holder.checkIcon.setOnClickListener(new SubtitleCheckClickListener(this, position, holder));
    // The icon is set on every bind so a recycled row does not keep another row's white check.
    holder.checkIcon.setImageResource(position == selectedPosition ? R.drawable.ic_finished_white : R.drawable.ic_finished);
  }

  @Override
  public SubtitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(context);
    View row = inflater.inflate(R.layout.player_sub_list_row, parent, false);
    return new SubtitleViewHolder(row);
  }

  @Override
  public int getItemCount() {
    // The count is read live from the subtitle object, so the caller must notify the adapter after
    // adding or removing items.
    return subtitles.getItems().size();
  }

  public void setItemClickListener(SubtitleItemClickListener listener) {
    this.itemClickListener = listener;
  }

  public void setRemoveListener(SubtitleRemoveListener listener) {
    this.removeListener = listener;
  }

  public void setChangeListener(SubtitleChangeListener listener) {
    this.changeListener = listener;
  }

  public void setCheckListener(SubtitleCheckListener listener) {
    this.checkListener = listener;
  }

  public interface SubtitleItemClickListener {
    void onItemClick(View view, int position);
  }

  public interface SubtitleCheckListener {
    void onCheckChanged(int position, boolean check);
  }

  public interface SubtitleChangeListener {
  }

  public interface SubtitleRemoveListener {
    void onRemove(int position);
  }

  static class SubtitleViewHolder extends RecyclerView.ViewHolder {

    TextView indexView;
    TextView rangeView;
    TextView textView;
    ImageView removeIcon;
    ImageView checkIcon;
    View rowView;

    public SubtitleViewHolder(View itemView) {
      super(itemView);
      indexView = itemView.findViewById(R.id.index);
      rangeView = itemView.findViewById(R.id.range);
      textView = itemView.findViewById(R.id.translation);
      removeIcon = itemView.findViewById(R.id.remove);
      checkIcon = itemView.findViewById(R.id.check);
      rowView = itemView;
    }
  }
}
