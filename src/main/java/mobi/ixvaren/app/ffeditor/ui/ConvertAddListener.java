/*
 * Sends a debounced click to ConvertActivity.add. Butter Knife's DebouncingOnClickListener runs
 * doClick from onClick and drops repeat clicks until its posted re-enable runs.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ConvertAddListener extends DebouncingOnClickListener {
    final ConvertActivity_ViewBinding binding;
    final ConvertActivity activity;

    ConvertAddListener(ConvertActivity_ViewBinding binding, ConvertActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.add();
    }
}
