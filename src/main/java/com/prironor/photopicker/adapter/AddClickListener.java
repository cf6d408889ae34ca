/*
 * Forwards a click on a sound row's add button to the SoundAdapter's add listener with the
 * position fixed at bind time; nothing happens without a listener.
 */
package com.prironor.photopicker.adapter;

import android.view.View;

class AddClickListener implements View.OnClickListener {

    /**
     * Adapter reference
     */
    final SoundAdapter adapter;
    /**
     * Item position
     */
    final int position;

    AddClickListener(SoundAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.addListener != null){
            adapter.addListener.onAddClick(position);
        }
    }
}
