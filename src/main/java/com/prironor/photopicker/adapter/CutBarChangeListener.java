/*
 * Writes a move of a sound row's two-thumb cut bar into that row's Sound and reports the new
 * bounds through the adapter's cut listener, if one is set.
 */
package com.prironor.photopicker.adapter;

import com.prironor.photopicker.beans.Sound;

import mobi.ixvaren.app.lib.view.DoubleSeekBar;

class CutBarChangeListener implements DoubleSeekBar.OnSeekBarChangeListener {

    /**
     * Adapter reference
     */
    final SoundAdapter adapter;
    /**
     * Sound of the item
     */
    final Sound sound;
    /**
     * Item position
     */
    final int position;

    CutBarChangeListener(SoundAdapter adapter, Sound sound, int position) {
        this.adapter = adapter;
        this.sound = sound;
        this.position = position;
    }

    @Override
    public void onProgressChanged(DoubleSeekBar doubleSeekBar, float minPercent, float maxPercent) {
        // Thumbs are fractions of the duration, truncated to int; e.g. duration 200000 with 0.25
        // and 0.75 stores 50000 and 150000.
        sound.setPlayCount((int)(minPercent * sound.getDuration()));
        sound.setPlaybackPosition((int)(maxPercent * sound.getDuration()));
        if(adapter.cutChangeListener != null){
            adapter.cutChangeListener.onCutChanged(position,sound.getPlayCount(),sound.getPlaybackPosition());
        }
    }
}
