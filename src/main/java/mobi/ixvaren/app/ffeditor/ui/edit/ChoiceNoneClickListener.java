/*
 * Selects transition mode 0 on the concat panel: it gives choice_1 a thick red border, clears
 * choice_2's background so only one option looks selected, and closes the panel's audioPopup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class ChoiceNoneClickListener implements View.OnClickListener
{
    final VideoConcatPanel owner;

    final View contentView;

    ChoiceNoneClickListener(VideoConcatPanel videoPanel, View view)
    {
        this.owner = videoPanel;
        this.contentView = view;
    }

    @Override
    public void onClick(View view)
    {
        owner.transitionMode = 0;
        contentView.findViewById(R.id.choice_1).setBackgroundResource(R.drawable.bg_rect_red_thick);
        contentView.findViewById(R.id.choice_2).setBackground(null);
        owner.audioPopup.dismiss();
    }
}
