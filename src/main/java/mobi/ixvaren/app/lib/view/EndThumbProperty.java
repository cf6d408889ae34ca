/*
 * Float property that sets a DoubleSeekBar's end value and moves the end thumb's touch rectangle
 * to match, so an animator can drive the end thumb.
 */
package mobi.ixvaren.app.lib.view;

import android.util.Property;

class EndThumbProperty extends Property<DoubleSeekBar,Float> {

    final DoubleSeekBar seekBar;

    EndThumbProperty(DoubleSeekBar seekBar, Class<Float> type, String name){
        super(type,name);
        this.seekBar = seekBar;
    }


    @Override
    public Float get(DoubleSeekBar object) {
        return object.endValue;
    }

    @Override
    public void set(DoubleSeekBar object, Float value) {
        object.endValue = value;
        // Rectangle is centred on the thumb with half-width 1.2 × thumbRadius, for example origin
        // x 10, length 200, value 0.5, radius 10 gives left 98, right 122.
        object.endThumbRect.set(
                seekBar.trackOrigin.x + seekBar.trackLength * seekBar.endValue - seekBar.thumbRadius * 1.2F,
                seekBar.trackOrigin.y - seekBar.thumbRadius * 1.2F,
                seekBar.trackOrigin.x + seekBar.trackLength * seekBar.endValue + seekBar.thumbRadius * 1.2F,
                seekBar.trackOrigin.y + seekBar.thumbRadius * 1.2F
        );
    }
}
