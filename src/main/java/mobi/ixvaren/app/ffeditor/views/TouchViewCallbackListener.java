/*
 * Passes any click straight to the delete callback with the TouchView stored at construction, not
 * the view that was clicked.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.view.View;

/**
 * 点击事件回调
 */
class TouchViewCallbackListener implements View.OnClickListener {
    final TouchView.TouchViewDeleteListener callback;
    final TouchView view;

    TouchViewCallbackListener(TouchView view, TouchView.TouchViewDeleteListener callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        this.callback.onClick(this.view);
    }
}
