/*
 * Backs the folder list with one row per PhotoFolder showing a thumbnail, the name, an item count
 * and a check mark on the selected folder. getView reuses row views through a holder kept in the
 * view tag, and picks the thumbnail source and count unit from the type of the folder's first
 * item, so one adapter serves photo, video, sound and other folders.
 */
package com.prironor.photopicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prironor.photopicker.R;
import com.prironor.photopicker.beans.Photo;

import java.util.List;

import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.ImageLoader;

/**
 * 文件夹目录显示适配器
 */
public class FolderAdapter<T> extends BaseAdapter {
    List<com.prironor.photopicker.beans.PhotoFolder<T>> folders;
    Context context;
    /**
     * Thumbnail edge in pixels, converted from 90dp once for all rows.
     */
    int thumbSize;

    public FolderAdapter(Context c, List<com.prironor.photopicker.beans.PhotoFolder<T>> sortedFolders) {
        folders = sortedFolders;
        context = c;
        thumbSize = AppUtils.dpToPx(c, 90f);
    }

    @Override
    public int getCount() {
        if (null == folders) {
            return 0;
        }
        return folders.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FolderViewHolder holder;
        // New rows look up their child views once and keep them in the tag; recycled rows read
        // them back.
        if (view == null) {
            holder = new FolderViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_folder_layout, null);
            holder.thumbView = (ImageView) view.findViewById(R.id.imageview_folder_img);
            holder.nameView = (TextView) view.findViewById(R.id.textview_folder_name);
            holder.countView = (TextView) view.findViewById(R.id.textview_photo_num);
            holder.checkView = (ImageView) view.findViewById(R.id.imageview_folder_select);
            view.setTag(holder);
        } else {
            holder = (FolderViewHolder) view.getTag();
        }
        com.prironor.photopicker.beans.PhotoFolder<T> folder = getItem(position);
        // getItem gives null when the list is null or empty; such rows are returned unchanged.
        if (null == folder) {
            return view;
        }
        if (folder.getPhotos() != null && folder.getPhotos().size() != 0) {
            String unit = "";
            // Check mark and thumbnail are reset first because a recycled row may still show
            // another folder's state.
            holder.checkView.setVisibility(View.GONE);
            holder.thumbView.setImageResource(R.drawable.ic_photo_loading);
            if (folder.getSelected()) {
                holder.checkView.setVisibility(View.VISIBLE);
            }

            holder.nameView.setText(folder.getName());
            // Only the first item decides the kind; e.g. a folder of 12 videos whose first has no
            // thumbnail shows the video placeholder and 12个. Unknown kinds get a file icon and a
            // bare number.
            T germ = folder.getPhotos().get(0);
            if (germ instanceof Photo) {
                ImageLoader.getInstance().display(((Photo) germ).getPath(),
                        holder.thumbView, thumbSize, thumbSize);
                unit = "张";
            } else if (germ instanceof com.prironor.photopicker.beans.Video) {
                String thumbnail = ((com.prironor.photopicker.beans.Video) germ).getThumbnail();
                if (thumbnail != null) {
                    ImageLoader.getInstance().display(thumbnail,
                            holder.thumbView, thumbSize, thumbSize);
                } else {
                    holder.thumbView.setImageResource(R.drawable.ic_video_loading);
                }
                unit = "个";
            } else if (germ instanceof com.prironor.photopicker.beans.Sound) {
                holder.thumbView.setImageResource(R.drawable.ic_music_48px);
                unit = "首";
            } else {
                holder.thumbView.setImageResource(R.drawable.ic_file);
            }
            holder.countView.setText(folder.getPhotos().size() + unit);
        }

        return view;
    }

    private class FolderViewHolder {
        private ImageView thumbView;
        private TextView nameView;
        private TextView countView;
        private ImageView checkView;
    }

    @Override
    public com.prironor.photopicker.beans.PhotoFolder<T> getItem(int position) {
        if (null != folders && folders.size() != 0) {
            // Positions out of range throw from List.get.
            return folders.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
