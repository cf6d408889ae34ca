/*
 * Forwards a click on any view to the delete callback, passing the TouchText given at construction
 * rather than the clicked view.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.view.View;

/**
 * 点击事件回调
 */
class TouchTextCallbackListener implements View.OnClickListener {
    final TouchText.TouchTextDeleteListener callback;
    final TouchText view;

    TouchTextCallbackListener(TouchText view, TouchText.TouchTextDeleteListener callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        this.callback.onClick(this.view);
    }
}
