/*
 * Forwards a click to the target ConvertActivity's onRight(). ButterKnife's
 * DebouncingOnClickListener drops rapid repeat clicks, so each tap burst moves right only once.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ConvertRightClickListener extends DebouncingOnClickListener {
    final ConvertActivity_ViewBinding binding;
    final ConvertActivity target;

    ConvertRightClickListener(ConvertActivity_ViewBinding binding, ConvertActivity convertActivity) {
        this.binding = binding;
        this.target = convertActivity;
    }

    @Override
    public void doClick(View view) {
        this.target.onRight();
    }
}
