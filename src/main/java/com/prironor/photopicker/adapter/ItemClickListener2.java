/*
 * Per-cell click handler for VideoAdapter: each tap is reported to the adapter's item-click
 * listener when one is set. For a type-1 (video) cell it is also passed on to the select listener.
 */
package com.prironor.photopicker.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ItemClickListener2 implements View.OnClickListener {

	final int position;
	final RecyclerView.ViewHolder holder;
	final VideoAdapter adapter;

	ItemClickListener2(VideoAdapter adapter, int position, RecyclerView.ViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {

		if(adapter.itemClickListener != null) {
			adapter.itemClickListener.onItemClick(position);
		}

		// Type 0 is the camera placeholder, so a camera tap only reaches itemClickListener and
		// never changes the selection.
		if(adapter.selectListener != null && adapter.getItemViewType(position) == 1) {
			adapter.selectListener.onItemSelect(holder, position);
		}
	}
}
