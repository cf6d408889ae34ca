/*
 * Sends a debounced click to SettingActivity.close. The Butter Knife base class runs doClick from
 * onClick and drops repeat clicks until its posted re-enable runs.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingCloseListener extends DebouncingOnClickListener {
    final SettingActivity_ViewBinding binding;
    final SettingActivity activity;

    SettingCloseListener(SettingActivity_ViewBinding binding, SettingActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.close();
    }
}
