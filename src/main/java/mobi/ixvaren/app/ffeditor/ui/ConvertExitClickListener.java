/*
 * Forwards a click to the target ConvertActivity's close(), the same action as the close listener.
 * DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ConvertExitClickListener extends DebouncingOnClickListener {
    final ConvertActivity_ViewBinding binding;
    final ConvertActivity target;

    ConvertExitClickListener(ConvertActivity_ViewBinding binding, ConvertActivity convertActivity) {
        this.binding = binding;
        this.target = convertActivity;
    }

    @Override
    public void doClick(View view) {
        this.target.close();
    }
}
