package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.ui.adapter.ItemPicker;

/**
 * Sets the TuyaPanel's paintColor to the colorPalette entry at the picked index and then applies
 * it; the show flag is not read.
 */
class SpeedSelectListener implements ItemPicker.Listener
{
    final TuyaPanel owner;

    SpeedSelectListener(TuyaPanel tuyaPanel)
    {
        this.owner = tuyaPanel;
    }

    @Override
    public void onSelected(int index, boolean show)
    {
        owner.paintColor = owner.colorPalette[index];
        owner.applyPaintColor();
    }
}
