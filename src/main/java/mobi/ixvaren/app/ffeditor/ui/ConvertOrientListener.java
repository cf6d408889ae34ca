/*
 * Sends a debounced click to ConvertActivity.onOrient. The Butter Knife base class calls doClick
 * from onClick and ignores further clicks until its posted re-enable has run.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ConvertOrientListener extends DebouncingOnClickListener {
    final ConvertActivity_ViewBinding binding;
    final ConvertActivity activity;

    ConvertOrientListener(ConvertActivity_ViewBinding binding, ConvertActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onOrient();
    }
}
