/*
 * Supplies the cut bar's label for a sound row: the fraction of the Sound's duration, divided by
 * 1000 and truncated, is passed to AppUtils.formatTime; e.g. duration 180000 at 0.5 formats 90.
 */
package com.prironor.photopicker.adapter;

import com.prironor.photopicker.beans.Sound;

import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.view.DoubleSeekBar;

class SoundLabelFormatter implements DoubleSeekBar.OnCustLabelListener {

    /**
     * Adapter reference
     */
    final SoundAdapter adapter;
    /**
     * Sound of the item
     */
    final Sound sound;

    SoundLabelFormatter(SoundAdapter adapter, Sound sound) {
        this.adapter = adapter;
        this.sound = sound;
    }

    @Override
    public String getLabel(float minPercent) {
        return AppUtils.formatTime((int)(sound.getDuration() * minPercent / 1000.0F));
    }
}
