/*
 * Closes the TouchText's editor by calling hideEditor whenever the view this is attached to is
 * clicked.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.view.View;

/**
 * 完成编辑事件回调
 */
class TouchTextClickListener implements View.OnClickListener {
    final TouchText text;

    TouchTextClickListener(TouchText view) {
        this.text = view;
    }

    @Override
    public void onClick(View view) {
        text.hideEditor();
    }
}
