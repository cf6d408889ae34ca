/*
 * Grid adapter that shows a list of Photo items as square cells in three columns. An optional
 * camera placeholder can be inserted at index 0, and it is drawn with its own layout. Calling
 * setSelectMode(1) allocates the selected-path list and a click listener. From then on getView
 * draws a checkmark, plus a mask on every photo whose path is in that list. Photo cells reuse
 * their views through a ViewHolder kept in the view tag, and images load asynchronously at the
 * cell size.
 */
package com.prironor.photopicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prironor.photopicker.R;
import com.prironor.photopicker.beans.Photo;

import java.util.ArrayList;
import java.util.List;

import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.FileUtils;
import mobi.ixvaren.app.lib.ImageLoader;

public class PhotoGridAdapter extends BaseAdapter{
	
	private List<Photo> photos;
	private boolean showCamera = false;
	// 1 enables multiple selection
	private int selectMode = 0;
	private View.OnClickListener clickListener;
	
	/**
	 * Stays null until setSelectMode(1) is called, so callers of getSelectedPaths must handle
	 * null.
	 */
	List<String> selectedPaths;
	
	int maxCount = 9;
	
	Context context;
	
	private int itemSize;
	
	OnCameraClickListener cameraListener;

	public PhotoGridAdapter(Context context, List<Photo> photos) {
		this.photos = photos;
		this.context = context;
		// Three columns share the screen width minus 4dp. For example, a 1080px screen where 4dp
		// is 12px gives (1080 - 12) / 3 = 356px per side.
		itemSize = (AppUtils.getScreenWidth(this.context) - AppUtils.dpToPx(this.context, 4.0F)) / 3;
	}
	

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public long getItemId(int position) {
		return photos.get(position).getId();
	}

	@Override
	public int getItemViewType(int position) {
        // getItem returns null for an empty list, so that case falls through to type 1. Only the
        // camera placeholder yields type 0.
        if(getItem(position) != null && getItem(position).getCamera()) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
        // A fresh camera view is inflated on every call and convertView is not reused for this
        // type. Its tag is cleared because it carries no ViewHolder.
        if(getItemViewType(position) == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.item_camera_layout, null);
            view.setTag(null);
            view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        }else{
            ViewHolder holder;
            // When convertView is null, a view is inflated and its child views are cached in a
            // ViewHolder stored as the tag. A recycled view takes its holder back from that tag.
            if (convertView == null) {

        		holder = new ViewHolder();
            	
            	view = LayoutInflater.from(context).inflate(R.layout.item_photo_layout, null);
            	holder.photo = (ImageView) view.findViewById(R.id.imageview_photo);
            	holder.check = (ImageView) view.findViewById(R.id.checkmark);
            	holder.mask = view.findViewById(R.id.mask);
				holder.gifMark = (ImageView)view.findViewById(R.id.gifMark);
            	holder.wrapLayout = view.findViewById(R.id.wrap_layout);

            	view.setTag(holder);
        	} else {
        		holder = (ViewHolder) convertView.getTag();
        	}

			// The loading drawable is set before the asynchronous load, so a recycled cell does
			// not briefly show the previous photo.
			holder.photo.setImageResource(R.drawable.ic_photo_loading);
            final Photo photo = getItem(position);
            if(selectMode == 1) {
                // The cell is tagged with its photo path so the shared click listener can tell
                // which photo was tapped. Checkmark and mask only reflect selection in
                // multi-select mode.
                holder.wrapLayout.setOnClickListener(clickListener);
                holder.photo.setTag(photo.getPath());
                holder.check.setVisibility(View.VISIBLE);
                if (selectedPaths != null && selectedPaths.contains(photo.getPath())) {
                    holder.check.setSelected(true);
                    holder.mask.setVisibility(View.VISIBLE);
                } else {
                    holder.check.setSelected(false);
                    holder.mask.setVisibility(View.GONE);
                }
            }else {
                holder.check.setVisibility(View.GONE);
            }
			final String path=photo.getPath();
			final String fileType = FileUtils.getFileExtension(path);
			// The GIF badge depends only on the path's extension, compared without case, so "GIF"
			// and "gif" both show it.
			if ("gif".equalsIgnoreCase(fileType)) {
				holder.gifMark.setVisibility(View.VISIBLE);
			}
			else {
				holder.gifMark.setVisibility(View.GONE);
			}
			// The image is requested at itemSize by itemSize, matching the square cell size set in
			// the constructor.
			ImageLoader.getInstance().display(photo.getPath(),holder.photo,itemSize,itemSize);

        }
		return view;
	}

	private void initSelection() {
		// Each call starts with an empty list, so switching to multi-select again drops any
		// earlier selection.
		selectedPaths = new ArrayList<>();
        clickListener=new PhotoClickListener(this);
	}
	

	public void setShowCamera(boolean showCamera) {
		this.showCamera = showCamera;

        // Each call with true inserts another placeholder at index 0 of the list passed to the
        // constructor. Calling it with false removes nothing.
        if(this.showCamera) {
            Photo photo = new Photo(null);
            photo.setCamera(true);
            photos.add(0, photo);
        }
	}
	
	public boolean getShowCamera() {
		return showCamera;
	}
	

	@Override
	public Photo getItem(int position) {
		// Returns null instead of throwing when the list is missing or empty. A non-empty list
		// still throws for an out-of-range position.
		if(photos == null || photos.size() == 0)
			return null;

		return photos.get(position);
	}
	
	public void setSelectMode(int selectMode) {
		this.selectMode = selectMode;

        // Only mode 1 sets up selection; any other value leaves the existing list and listener as
        // they are.
        if (this.selectMode == 1)
            initSelection();
	}
	

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}
	
	public void setCameraListener(OnCameraClickListener listener) {
		cameraListener = listener;
	}
	
	public List<String> getSelectedPaths() {
		return selectedPaths;
	}
	

	private class ViewHolder {
		private ImageView photo;
		private ImageView check;
		private ImageView gifMark;
		private View mask;
        private FrameLayout wrapLayout;
	}
	
	
	public interface OnCameraClickListener {
		void onCameraClick();

		void onPhotoClick();
	}
	
}
