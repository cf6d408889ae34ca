/*
 * Applies a chosen style: dismisses the style popup, then takes the tapped entry from styleItems
 * and passes it to applyStyle.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import mobi.ixvaren.app.ffeditor.ui.adapter.ToolAdapter.ToolItemClickListener;
import mobi.ixvaren.app.ffeditor.ui.model.EffectItem;

class VideoFilterItemClickListener implements ToolItemClickListener {
    final VideoActivity activity;

    VideoFilterItemClickListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void onItemClick(View view, int groupPosition) {
        this.activity.stylePopup.dismiss();
        // The position indexes styleItems directly, and the cast fails with ClassCastException if
        // that element is not an EffectItem.
        EffectItem item = (EffectItem) this.activity.styleItems.get(groupPosition);
        this.activity.applyStyle(item);
    }
}
