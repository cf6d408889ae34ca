/*
 * Forwards a tap on a file row to the FileAdapter's click listener with the position captured at
 * bind time; does nothing when none is set.
 */
package com.prironor.photopicker.adapter;

import android.view.View;

class FileClickListener implements View.OnClickListener {

    /**
     * Adapter reference
     */
    final FileAdapter adapter;
    /**
     * Item position
     */
    final int position;

    FileClickListener(FileAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.clickListener != null){
            adapter.clickListener.onItemClick(position);
        }
    }
}
