/*
 * Forwards focus changes to AppHelper.toggleKeyboard.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class ConvertFocusListener implements View.OnFocusChangeListener {
    final ConvertActivity activity;

    ConvertFocusListener(ConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Always targets activity.subtitleEdit rather than the view argument, and passes hasFocus
        // through unchanged.
        AppHelper.toggleKeyboard(activity.subtitleEdit, hasFocus);
    }
}
