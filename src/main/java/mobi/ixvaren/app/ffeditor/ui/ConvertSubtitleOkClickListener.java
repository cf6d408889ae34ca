/*
 * Forwards a click to the target ConvertActivity's onSubtitleOk(). ButterKnife's
 * DebouncingOnClickListener drops rapid repeat clicks, so a double tap cannot confirm the subtitle
 * step twice.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ConvertSubtitleOkClickListener extends DebouncingOnClickListener {
    final ConvertActivity_ViewBinding binding;
    final ConvertActivity target;

    ConvertSubtitleOkClickListener(ConvertActivity_ViewBinding binding, ConvertActivity convertActivity) {
        this.binding = binding;
        this.target = convertActivity;
    }

    @Override
    public void doClick(View view) {
        this.target.onSubtitleOk();
    }
}
