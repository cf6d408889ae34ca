/*
 * Each click inverts ratioLocked and then passes the new value to setRatioLocked, so the field is
 * already flipped when that setter runs.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.view.View;

/**
 * 锁定宽高比
 */
class TouchViewRatioLockListener implements View.OnClickListener {
    final TouchView view;

    TouchViewRatioLockListener(TouchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        this.view.ratioLocked = !this.view.ratioLocked;
        this.view.setRatioLocked(this.view.ratioLocked);
    }
}
