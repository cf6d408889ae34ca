/*
 * Selection handler installed by VideoAdapter in multi-select mode. A tap on a selected video
 * removes its path and clears the cell's mask and checkmark. A tap on an unselected video adds the
 * path and sets both, unless the list is already full. Any actual change is then reported to the
 * adapter's selection-changed listener.
 */
package com.prironor.photopicker.adapter;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.prironor.photopicker.R;

class SelectionListener implements VideoAdapter.OnSelectListener {

	final VideoAdapter adapter;

	SelectionListener(VideoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemSelect(RecyclerView.ViewHolder viewHolder, int position) {

		String path = adapter.videos.get(position).getPath();
		VideoAdapter.VideoViewHolder holder = (VideoAdapter.VideoViewHolder) viewHolder;

		if (adapter.selectedPaths.contains(path)) {
			holder.mask.setVisibility(View.GONE);
			holder.checkmark.setSelected(false);
			adapter.selectedPaths.remove(path);
		} else if (adapter.selectedPaths.size() >= adapter.maxCount) {
			Toast.makeText(adapter.context,
					R.string.msg_maxi_capacity, Toast.LENGTH_SHORT)
					.show();
			return;
		} else {
			adapter.selectedPaths.add(path);
			holder.mask.setVisibility(View.VISIBLE);
			holder.checkmark.setSelected(true);
		}

		if(adapter.selectionChangedListener != null) {
			adapter.selectionChangedListener.onSelectionChanged();
		}
	}
}
