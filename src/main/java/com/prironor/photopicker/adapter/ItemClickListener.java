/*
 * Forwards a tap on a whole sound row to the SoundAdapter's item click listener with the bound
 * position; nothing happens when no listener is set.
 */
package com.prironor.photopicker.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    /**
     * Adapter reference
     */
    final SoundAdapter adapter;
    /**
     * Item position
     */
    final int position;

    ItemClickListener(SoundAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.itemClickListener != null){
            adapter.itemClickListener.onItemClick(position);
        }
    }
}
