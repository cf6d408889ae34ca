/*
 * RecyclerView adapter that shows Video items as thumbnails in four columns. An optional camera
 * placeholder can sit at index 0 under its own view type. In multi-select mode each video cell
 * shows a checkmark and mask drawn from selectedPaths. Otherwise the cell at focusedPosition gets
 * a white border. Every bound cell gets an ItemClickListener2, which reports taps to
 * itemClickListener and, for video cells in select mode, to a SelectionListener. That
 * SelectionListener edits selectedPaths and then signals selectionChangedListener.
 */
package com.prironor.photopicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prironor.photopicker.R;
import com.prironor.photopicker.beans.Video;

import java.util.ArrayList;
import java.util.List;

import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.ImageLoader;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Starts as an empty list and is replaced with a new empty one by initSelection.
	 */
	List<String> selectedPaths = new ArrayList<>();
	List<Video> videos;

	private boolean showCamera = false;
	// 1 enables multiple selection
	private int selectMode = 0;

	int maxCount = 9;
	/**
	 * -1 means no cell is focused. The border is only drawn outside multi-select mode.
	 */
	private int focusedPosition = -1;
	private int thumbnailSize;

	Context context;
	/**
	 * Set only by initSelection, so taps on video cells change selection only after
	 * setSelectMode(1).
	 */
	OnSelectListener selectListener;
	OnItemClickListener itemClickListener;
	OnSelectionChangedListener selectionChangedListener;

	public VideoAdapter(Context context, List<Video> videos) {
		this.videos = videos;
		this.context = context;
		// Four columns share the screen width minus 8dp. For example, 1080px with 8dp at 24px
		// gives (1080 - 24) / 4 = 264px thumbnails.
		this.thumbnailSize = (AppUtils.getScreenWidth(this.context) - AppUtils.dpToPx(this.context, 8.0F)) / 4;
	}

	public void setSelectMode(int selectMode) {

		this.selectMode = selectMode;

		if (this.selectMode == 1) {
			initSelection();
		}
	}

	public void setFocusedPosition(int focusedPosition) {
		this.focusedPosition = focusedPosition;
	}

	@Override
	public long getItemId(int position) {
		return videos.get(position).getId();
	}

	@Override
	public int getItemViewType(int position) {

		if (videos.get(position) != null && videos.get(position).getCamera()) {
			return 0;
		}

		return 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {

		// getItemViewType only returns 0 or 1, so these two branches cover every type it produces.
		if (itemType == 0) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_camera_layout, viewGroup, false);
			CameraViewHolder cameraViewHolder = new CameraViewHolder(view);
			return cameraViewHolder;
		} else if (itemType == 1) {
			View videoView = LayoutInflater.from(context).inflate(R.layout.item_video_layout, viewGroup, false);
			VideoViewHolder videoViewHolder = new VideoViewHolder(videoView);
			return videoViewHolder;
		}

		return null;
	}

	@Override
	public int getItemCount() {
		return videos.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

		if (getItemViewType(position) == 0) { // the camera cell only takes taps
			viewHolder.itemView.setOnClickListener(new ItemClickListener2(this, position, viewHolder));
			return;
		}
		VideoViewHolder holder = (VideoViewHolder) viewHolder;
		// The loading drawable is set first so a recycled holder does not show the previous
		// video's thumbnail.
		holder.photoView.setImageResource(R.drawable.ic_video_loading);
		Video video = videos.get(position);

		if (selectMode == 1) {
			// The path is stored under a keyed tag, which leaves the view's plain tag free.
			holder.photoView.setTag(R.id.image_tag_video, video.getPath());
			holder.checkmark.setVisibility(View.VISIBLE);
			if (selectedPaths != null && selectedPaths.contains(video.getPath())) {
				holder.checkmark.setSelected(true);
				holder.mask.setVisibility(View.VISIBLE);
			} else {
				holder.checkmark.setSelected(false);
				holder.mask.setVisibility(View.GONE);
			}
		} else {
			// setFocusedPosition only stores the index, so the border moves only when cells are
			// bound again.
			if (position == focusedPosition) {
				holder.wrapLayout.setBackgroundResource(R.drawable.thin_white_border);
			} else {
				holder.wrapLayout.setBackground(null);
			}
			holder.checkmark.setVisibility(View.GONE);
		}

		// Without a thumbnail path the cell keeps the loading drawable instead of calling the
		// image loader.
		if (video.getThumbnail() != null) {
			ImageLoader.getInstance().display(
					video.getThumbnail(), holder.photoView, thumbnailSize, thumbnailSize);
		} else {
			holder.photoView.setImageResource(R.drawable.ic_video_loading);
		}

		// The duration is integer-divided by 1000 before formatting. For example, 125000 becomes
		// 125 and 999 becomes 0.
		holder.duration.setText(
				AppUtils.formatTime(video.getDuration() / 1000));

		// The listener captures the position at bind time, so it refers to that index until the
		// cell is bound again.
		holder.itemView.setOnClickListener(new ItemClickListener2(this, position, viewHolder));
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	private void initSelection() {
		// Clears any earlier selection and installs the listener that toggles paths on video taps.
		selectedPaths = new ArrayList<>();
		selectListener = new SelectionListener(this);
	}

	public void setShowCamera(boolean showCamera) {
		this.showCamera = showCamera;

		// Each call with true inserts another placeholder at index 0 of the shared list. The
		// placeholder has a null path and zero duration.
		if (this.showCamera) {
			Video video = new Video(null, 0);
			video.setCamera(true);
			videos.add(0, video);
		}
	}

	public boolean getShowCamera() {
		return showCamera;
	}

	public Video getVideo(int position) {
		// Returns null for a null or empty list rather than throwing.
		if (videos == null || videos.size() == 0)
			return null;

		return videos.get(position);
	}

	public List<String> getSelectedPaths() {
		return selectedPaths;
	}

	public int getFocusedPosition() {
		return focusedPosition;
	}

	public void setSelectionChangedListener(OnSelectionChangedListener listener) {
		selectionChangedListener = listener;
	}

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	public interface OnSelectionChangedListener {
		void onSelectionChanged();
	}

	public interface OnSelectListener {
		void onItemSelect(RecyclerView.ViewHolder viewHolder, int position);
	}

	/**
	 * Holds the camera cell's views. onBindViewHolder only attaches a click listener to this cell
	 * and binds nothing else.
	 */
	private class CameraViewHolder extends RecyclerView.ViewHolder {

		ImageView cameraImage;
		TextView cameraDesc;
		View root;

		public CameraViewHolder(View root) {

			super(root);

			this.root = root;
			this.cameraImage = (ImageView) root.findViewById(R.id.cameraImage);
			this.cameraDesc = (TextView) root.findViewById(R.id.cameraDesc);
		}
	}

	/**
	 * Package-visible so SelectionListener can reach its mask and checkmark. Its own itemView
	 * field hides the inherited one but holds the same view.
	 */
	class VideoViewHolder extends RecyclerView.ViewHolder {

		ImageView photoView;
		ImageView checkmark;
		TextView duration;
		View mask;
		View itemView;
		FrameLayout wrapLayout;

		public VideoViewHolder(View itemView) {

			super(itemView);

			this.itemView = itemView;
			this.photoView = (ImageView) itemView.findViewById(R.id.imageview_photo);
			this.checkmark = (ImageView) itemView.findViewById(R.id.checkmark);
			this.mask = itemView.findViewById(R.id.mask);
			this.duration = (TextView) itemView.findViewById(R.id.duration);
			this.wrapLayout = (FrameLayout) itemView.findViewById(R.id.wrap_layout);
		}
	}

}
