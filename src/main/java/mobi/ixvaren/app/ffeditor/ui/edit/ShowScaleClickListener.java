/*
 * Asks the SubtitleEditor's styleOptions to show itself at the bottom of the container, offset by
 * the player view's measured height.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class ShowScaleClickListener implements View.OnClickListener
{
    final SubtitleEditor owner;

    ShowScaleClickListener(SubtitleEditor subtitleEditor)
    {
        this.owner = subtitleEditor;
    }

    @Override
    public void onClick(View view)
    {
        owner.styleOptions.showAt(owner.container, Gravity.BOTTOM, 0,
                owner.activity.findViewById(R.id.player).getMeasuredHeight());
    }
}
