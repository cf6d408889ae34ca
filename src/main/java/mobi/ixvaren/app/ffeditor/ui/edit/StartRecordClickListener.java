/*
 * Calls applyEqualizer on the owning EqualizerPanel for each click; the clicked view itself is not
 * used.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class StartRecordClickListener implements View.OnClickListener
{
    final EqualizerPanel owner;

    StartRecordClickListener(EqualizerPanel equalizerPanel)
    {
        this.owner = equalizerPanel;
    }

    @Override
    public void onClick(View view)
    {
        owner.applyEqualizer();
    }
}
