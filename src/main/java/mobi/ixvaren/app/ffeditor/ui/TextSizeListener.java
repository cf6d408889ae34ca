/*
 * Sends a debounced click to TextActivity.onSizeBtnClick. The Butter Knife base class runs doClick
 * from onClick and drops repeat clicks until its re-enable runs.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TextSizeListener extends DebouncingOnClickListener {
    final TextActivity_ViewBinding binding;
    final TextActivity activity;

    TextSizeListener(TextActivity_ViewBinding binding, TextActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onSizeBtnClick();
    }
}
