/*
 * Sends a debounced click to ConvertActivity.onTime. The Butter Knife base class calls doClick
 * only for the first click until its posted re-enable runs.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ConvertTimeListener extends DebouncingOnClickListener {
    final ConvertActivity_ViewBinding binding;
    final ConvertActivity activity;

    ConvertTimeListener(ConvertActivity_ViewBinding binding, ConvertActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onTime();
    }
}
