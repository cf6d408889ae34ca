/*
 * Selects transition mode 1 on the concat panel: it gives choice_2 a thick red border, clears
 * choice_1's background so only one option looks selected, and then closes the panel's audioPopup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class ChoiceOneClickListener implements View.OnClickListener
{
    final VideoConcatPanel owner;

    final View contentView;

    ChoiceOneClickListener(VideoConcatPanel videoPanel, View view)
    {
        this.owner = videoPanel;
        this.contentView = view;
    }

    @Override
    public void onClick(View view)
    {
        owner.transitionMode = 1;
        contentView.findViewById(R.id.choice_2).setBackgroundResource(R.drawable.bg_rect_red_thick);
        contentView.findViewById(R.id.choice_1).setBackground(null);
        owner.audioPopup.dismiss();
    }
}
