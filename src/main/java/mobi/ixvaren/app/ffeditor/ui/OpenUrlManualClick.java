/*
 * Sends a tap on the bound view to OpenUrlActivity.onManual. DebouncingOnClickListener decides
 * which taps reach doClick, so rapid repeats are dropped.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OpenUrlManualClick extends DebouncingOnClickListener {
    final OpenUrlActivity_ViewBinding binding;
    final OpenUrlActivity activity;

    OpenUrlManualClick(
            OpenUrlActivity_ViewBinding binding,
            OpenUrlActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onManual();
    }
}
