/*
 * Forwards a click to the target ConvertActivity's onflip(). DebouncingOnClickListener drops rapid
 * repeat clicks, so one quick double tap flips once rather than flipping and flipping back.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ConvertFlipClickListener extends DebouncingOnClickListener {
    final ConvertActivity_ViewBinding binding;
    final ConvertActivity target;

    ConvertFlipClickListener(ConvertActivity_ViewBinding binding, ConvertActivity convertActivity) {
        this.binding = binding;
        this.target = convertActivity;
    }

    @Override
    public void doClick(View view) {
        this.target.onflip();
    }
}
