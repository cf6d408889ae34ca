/*
 * Lists Sound items in a RecyclerView where at most one row, selectedPosition, is expanded with a
 * play bar, add button, cut bar and current time; other rows show only the total time. The owner
 * drives that row through setSelectedPosition, setProgress and setSeekBarListener; the setters do
 * not notify the RecyclerView, so values take effect on the next bind. Per-row listeners are
 * rebuilt on each bind and forward add clicks, row clicks and cut-bar changes to the three owner
 * callbacks with the bound position.
 */
package com.prironor.photopicker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prironor.photopicker.R;
import com.prironor.photopicker.beans.Sound;
import com.prironor.photopicker.utils.ThumbnailLoader;

import java.util.List;

import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.view.DoubleSeekBar;

public class SoundAdapter extends RecyclerView.Adapter<SoundAdapter.SoundViewHolder> {

    /**
     * Package-private so the per-row listener classes can read them; each may be null, and those
     * listeners then skip the call.
     */
    OnAddClickListener addListener;
    OnItemClickListener itemClickListener;
    OnCutChangeListener cutChangeListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnAddClickListener {
        void onAddClick(int position);
    }

    public void setAddListener(OnAddClickListener addListener) {
        this.addListener = addListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCutChangeListener(OnCutChangeListener cutChangeListener) {
        this.cutChangeListener = cutChangeListener;
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener;
    private Context context;
    private List<Sound> sounds;

    @Override
    public int getItemCount() {
        return sounds.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids come from each Sound's soundId rather than its position.
        return sounds.get(position).getSoundId();
    }

    /**
     * -1 means no row is expanded.
     */
    private int selectedPosition = -1;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public SoundAdapter(Context c, List<Sound> theSongs) {
        sounds = theSongs;
        context = c;
    }

    @Override
    public SoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_sound_layout, null);
        SoundViewHolder songViewHolder = new SoundViewHolder(itemView);
        songViewHolder.albumImage = (ImageView) itemView.findViewById(R.id.albumImg);
        songViewHolder.songNameView = (TextView) itemView.findViewById(R.id.songNameTv);
        songViewHolder.artistView = (TextView) itemView.findViewById(R.id.artistAlbumTv);
        songViewHolder.playBar = (SeekBar) itemView.findViewById(R.id.playBar);
        songViewHolder.addButton = (TextView) itemView.findViewById(R.id.addBtn);
        songViewHolder.timeView = (TextView) itemView.findViewById(R.id.timeTv);
        songViewHolder.itemView = itemView;
        songViewHolder.cutBar = (DoubleSeekBar) itemView.findViewById(R.id.cutBar);
        songViewHolder.cutLabel = (TextView) itemView.findViewById(R.id.cutLabel);
        songViewHolder.fadeContainer = itemView.findViewById(R.id.fadeContainer);
        return songViewHolder;
    }

    @Override
    public void onBindViewHolder(SoundViewHolder holder, int position) {
        //get Song
        Sound currSong = sounds.get(position);
        // Reset to the default icon first so a recycled row never keeps another song's art; art
        // loads only for a positive track number and replaces the icon only when a bitmap comes
        // back.
        holder.albumImage.setImageResource(R.drawable.ic_music_48px);
        if (currSong.getTrackNumber() > 0) {
            //set album art
            Bitmap bmp = ThumbnailLoader.loadAlbumArt(context, currSong.getTrackNumber());
            if (bmp != null) {
                holder.albumImage.setImageBitmap(bmp);
            }
        }
        //set name
        holder.songNameView.setText(currSong.getName());
        //set artist and title
        holder.artistView.setText(currSong.getArtist() + "-" + currSong.getTitle());
        if (selectedPosition == position) {
            //show play bar etc
            holder.addButton.setVisibility(View.VISIBLE);
            holder.playBar.setVisibility(View.VISIBLE);
            holder.playBar.setMax(currSong.getDuration());
            // The one shared progress value applies only to the expanded row; times are divided by
            // 1000 before formatting, e.g. 65000 and 180000 format 65 and 180.
            holder.playBar.setProgress(progress);
            holder.cutBar.setVisibility(View.VISIBLE);
            holder.cutLabel.setVisibility(View.VISIBLE);
            holder.timeView.setText(AppUtils.formatTime(progress / 1000) + "|" + AppUtils.formatTime(currSong.getDuration() / 1000));
            // seekBarListener is attached only to the expanded row and cleared on others so a
            // recycled bar does not report to it.
            holder.playBar.setOnSeekBarChangeListener(seekBarListener);
        } else {
            //set time
            holder.timeView.setText(AppUtils.formatTime(currSong.getDuration() / 1000));
            //hide player
            holder.playBar.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.GONE);
            holder.cutBar.setVisibility(View.GONE);
            holder.cutLabel.setVisibility(View.GONE);
            holder.playBar.setOnSeekBarChangeListener(null);
        }
         // Listeners are created anew per bind so each carries this row's current position and
         // Sound.
         holder.addButton.setOnClickListener(new AddClickListener(this, position));
        holder.itemView.setOnClickListener(new ItemClickListener(this, position));
        holder.cutBar.setOnCustLabelListener(new SoundLabelFormatter(this, currSong));
        holder.cutBar.setOnSeekBarChangeListener(new CutBarChangeListener(this, currSong, position));
    }

    /**
     * Play-bar position of the expanded row, set by the owner.
     */
    private int progress = 0;

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSeekBarListener(SeekBar.OnSeekBarChangeListener seekBarListener) {
        this.seekBarListener = seekBarListener;
    }

    public interface OnCutChangeListener {
        /**
         * left and right are the values CutBarChangeListener stores as the Sound's playCount and
         * playbackPosition.
         */
        void onCutChanged(int position, int left, int right);
    }

    public class SoundViewHolder extends RecyclerView.ViewHolder {

        private ImageView albumImage;

        private TextView songNameView;
        private TextView artistView;
        private TextView timeView;
        private TextView addButton;
        private SeekBar playBar;
        private DoubleSeekBar cutBar;
        private TextView cutLabel;
        private View itemView;
        private View fadeContainer;

        public SoundViewHolder(View jsonview) {
            super(jsonview);
        }
    }
}
