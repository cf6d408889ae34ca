/*
 * Float property that sets a DoubleSeekBar's start value, moves the start thumb's touch rectangle
 * to the new position and redraws, so animating it slides the start thumb.
 */
package mobi.ixvaren.app.lib.view;

import android.util.Property;

class StartThumbProperty extends Property<DoubleSeekBar,Float> {
    final DoubleSeekBar seekBar;

    StartThumbProperty(DoubleSeekBar seekBar, Class<Float> type, String name){
        super(type,name);
        this.seekBar = seekBar;
    }


    @Override
    public Float get(DoubleSeekBar object) {
        return object.startValue;
    }

    @Override
    public void set(DoubleSeekBar object, Float value) {
        object.startValue = value;
        // Position is origin x plus trackLength × value, padded by 1.2 × thumbRadius, so value 0
        // centres the box on the track's start.
        object.startThumbRect.set(
                seekBar.trackOrigin.x + seekBar.trackLength * seekBar.startValue - seekBar.thumbRadius * 1.2F,
                seekBar.trackOrigin.y - seekBar.thumbRadius * 1.2F,
                seekBar.trackOrigin.x + seekBar.trackLength * seekBar.startValue + seekBar.thumbRadius * 1.2F,
                seekBar.trackOrigin.y + seekBar.thumbRadius * 1.2F
        );
        // Redraw is requested on each set so every animation frame shows the moved thumb.
        object.invalidate();
    }
}
