/*
 * Reports a click on a row to the adapter's position listener, passing the row position fixed at
 * construction. Nothing happens while no listener is set.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
    final SoundAdapter owner;
    final int position;

    PositionClickListener(SoundAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(owner.positionListener != null) owner.positionListener.onPositionChanged(position);
    }
}
