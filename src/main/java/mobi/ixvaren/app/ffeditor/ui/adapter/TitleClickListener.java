/*
 * Passes a tap to SoundAdapter's clickListener along with the holder's title view and the bound
 * position, and does nothing when no listener is set. The listener is read at click time, so one
 * set after binding still applies.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.view.View;

class TitleClickListener implements View.OnClickListener {
    final SoundAdapter owner;
    final SoundAdapter.SoundViewHolder holder;
    final int position;

    TitleClickListener(SoundAdapter owner, SoundAdapter.SoundViewHolder holder, int position) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        if (owner.clickListener != null) {
            owner.clickListener.onItemClick(holder.titleView, position);
        }
    }
}
