/*
 * Lists SoundClip rows and draws the playingIndex row as an expanded player, with elapsed and
 * total time, a control bar, an edit action, and a play or pause icon chosen by paused. The owner
 * sets playingIndex, playPosition and paused through setters and must then rebind rows itself,
 * because those setters call no notify method. Clicks go to listener objects built on each bind
 * with the adapter and the row position. showSoundMenu opens a popup whose edit and delete items
 * reach editListener or deleteListener with selectedIndex.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.prironor.photopicker.beans.Sound;

import java.util.List;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ui.model.SoundClip;
import mobi.ixvaren.app.lib.AppUtils;

public class SoundAdapter extends RecyclerView.Adapter<SoundAdapter.SoundViewHolder> {

  public interface SoundSeekListener {
    public void onSeek(int pos, int duration);
  }

  private List<SoundClip> sounds;
  SoundPlayingListener playingListener;
  SoundPositionListener positionListener;
  SoundItemClickListener clickListener;
  SoundIconListener iconListener;
  SoundRemoveListener deleteListener;
  SoundSeekListener seekListener;
  SoundEditListener editListener;
  private Drawable progressIcon;
  private Drawable editIcon;
  /**
   * -1 means no row is expanded as the playing row.
   */
  private int playingIndex = -1;
  /**
   * Used only on the playing row, where it is integer-divided by 1000 before formatting, the same
   * way durations are.
   */
  private int playPosition = 0;
  private boolean paused = false;
  private LayoutInflater inflater;
  private Context context;
  /**
   * Package-visible so SoundMenuItemClickListener can pass it to the edit and delete listeners.
   * The popup acts on this index, not on the row the menu was opened from.
   */
  int selectedIndex = -1;

  public int getPlayingIndex() {
    return playingIndex;
  }

  public int getSelectedIndex() {
    return selectedIndex;
  }

  public void setSelectedIndex(int index) {
    this.selectedIndex = index;
  }

  public void setPlayPosition(int pos) {
    this.playPosition = pos;
  }

  public void setPlayingIndex(int index) {
    this.playingIndex = index;
  }

  public void setPaused(boolean paused) {
    this.paused = paused;
  }

  public SoundAdapter(Context context, List<SoundClip> sounds) {
    this.sounds = sounds;
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
    progressIcon = context.getResources().getDrawable(R.drawable.ic_space_bar_black_24dp);
    // Fixed pixel bounds are needed because these drawables are later applied with
    // setCompoundDrawables, which draws them at exactly the bounds already set.
    progressIcon.setBounds(0, 0, 32, 32);
    editIcon = context.getResources().getDrawable(R.drawable.ic_edit_black_24dp);
    editIcon.setBounds(0, 0, 36, 36);
  }

  @Override
  public SoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View row = inflater.inflate(R.layout.player_sound_list_row, parent, false);
    SoundViewHolder holder = new SoundViewHolder(row);
    holder.titleView = row.findViewById(R.id.hint);
    holder.actionView = row.findViewById(R.id.action);
    holder.nameView = row.findViewById(R.id.name);
    holder.playIcon = row.findViewById(R.id.play);
    holder.menuIcon = row.findViewById(R.id.menu);
    holder.timeView = row.findViewById(R.id.position);
    holder.rowView = row;
    holder.controlBar = row.findViewById(R.id.controlBar);
    return holder;
  }

  @Override
  public void onBindViewHolder(SoundViewHolder holder, int position) {
    SoundClip clip = sounds.get(position);
    Sound sound = clip.getSound();
    holder.nameView.setText(sound.getName());
    // The hint shows the clip's own position, integer-divided by 1000 before formatting.
    holder.titleView.setText(AppUtils.formatTime(clip.getPosition() / 1000));
    if (this.playingIndex == position) {
      // Shows elapsed|total; for example, playPosition 65000 and duration 180000 are formatted
      // from 65 and 180.
      holder.timeView.setText(
          AppUtils.formatTime(playPosition / 1000) + "|" + AppUtils.formatTime(sound.getDuration() / 1000)
      );
      holder.titleView.setCompoundDrawables(null, null, progressIcon, null);
      holder.titleView.setBackgroundResource(R.drawable.selected_row_bg);
      holder.actionView.setCompoundDrawables(null, null, editIcon, null);
      holder.actionView.setBackgroundResource(R.drawable.selected_row_bg);
      holder.controlBar.setVisibility(View.VISIBLE);
      // The title listener also receives the holder, so it can work on this row's views directly.
      holder.titleView.setOnClickListener(new TitleClickListener(this, holder, position));
      holder.actionView.setVisibility(View.VISIBLE);
      holder.actionView.setOnClickListener(new SoundMenuClickListener(this, position));
      // While paused, the icon shows play; otherwise it shows pause.
      holder.playIcon.setImageResource(paused ? R.drawable.ic_play_circle_outline_black_24dp : R.drawable.ic_pause_circle_outline_black_24dp);
    } else {
      // Rows are recycled, so the playing-branch changes are undone here; otherwise a reused row
      // would keep the control bar, highlight and title listener of the previous playing row.
      holder.titleView.setBackground(null);
      holder.controlBar.setVisibility(View.GONE);
      holder.titleView.setCompoundDrawables(null, null, null, null);
      holder.titleView.setOnClickListener(null);
      holder.actionView.setVisibility(View.GONE);
      holder.timeView.setText(AppUtils.formatTime(sound.getDuration() / 1000));
    }

    // These three listeners are set on every row whatever its playing state, and each captures
    // this bind's position.
    holder.playIcon.setOnClickListener(new ImageClickListener(this, position));
    holder.menuIcon.setOnClickListener(new SelectClickListener(this, position));
    holder.rowView.setOnClickListener(new PositionClickListener(this, position));
  }

  void showTrackMenu(View v) {
    // The context is wrapped in PopupMenuStyle so the popup takes that theme.
    ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.PopupMenuStyle);

    PopupMenu popup = new PopupMenu(wrapper, v);
    MenuInflater inflater = popup.getMenuInflater();
    inflater.inflate(R.menu.track_menu, popup.getMenu());
    popup.show();
    popup.setOnMenuItemClickListener(new MenuClickListener(this));
    popup.setOnDismissListener(new PopupDismissListener(this));
  }

  void showSoundMenu(View v) {
    ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.PopupMenuStyle);
    PopupMenu popup = new PopupMenu(wrapper, v);
    MenuInflater inflater = popup.getMenuInflater();
    inflater.inflate(R.menu.sound_menu, popup.getMenu());
    popup.show();
    // The anchor view is passed along so the edit and remove listeners receive the view the menu
    // was opened from.
    popup.setOnMenuItemClickListener(new SoundMenuItemClickListener(this, v));
    popup.setOnDismissListener(new PopupDismissListener(this));
  }

  @Override
  public int getItemCount() {
    return sounds.size();
  }

  public void setPositionListener(SoundPositionListener listener) {
    this.positionListener = listener;
  }

  public void setPlayingListener(SoundPlayingListener listener) {
    this.playingListener = listener;
  }

  public void setClickListener(SoundItemClickListener listener) {
    this.clickListener = listener;
  }

  public void setIconListener(SoundIconListener iconListener) {
    this.iconListener = iconListener;
  }

  public void setRemoveListener(SoundRemoveListener removeListener) {
    this.deleteListener = removeListener;
  }

  public void setSeekListener(SoundSeekListener listener) {
    this.seekListener = listener;
  }

  public void setEditListener(SoundEditListener editListener) {
    this.editListener = editListener;
  }

  public class SoundViewHolder extends RecyclerView.ViewHolder {

    private TextView actionView;
    private TextView nameView;
    TextView titleView;
    private ImageView playIcon;
    private ImageView menuIcon;
    private TextView timeView;
    private View rowView;
    private View controlBar;

    public SoundViewHolder(View itemView) {
      super(itemView);
    }
  }

  public interface SoundItemClickListener {
    void onItemClick(View view, int position);
  }

  public interface SoundIconListener {
    void onIconClick(ImageView view, int position);
  }

  public interface SoundRemoveListener {
    void onRemove(View v, int position);
  }

  public interface SoundEditListener {
    void onEdit(View v, int position);
  }

  public interface SoundPlayingListener {
    public void onPlayingChanged(int i);
  }

  public interface SoundPositionListener {
    public void onPositionChanged(int i);
  }

  @Override
  public long getItemId(int position) {
    // Item ids are just positions, so an item's id changes when rows before it are added or
    // removed.
    return position;
  }
}
