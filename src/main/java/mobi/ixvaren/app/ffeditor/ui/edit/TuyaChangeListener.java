/*
 * Any drawing change or state change on the TuyaView invalidates the activity's options menu, so
 * Android rebuilds it to match the current drawing.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.views.TuyaView;

class TuyaChangeListener implements TuyaView.TuyaListener {
    final TuyaPanel editor;

    TuyaChangeListener(TuyaPanel panel) {
        this.editor = panel;
    }

    @Override
    public void onChanged(int i) {
        editor.activity.invalidateOptionsMenu();
    }

    @Override
    public void onStateChanged(int i) {
        editor.activity.invalidateOptionsMenu();
    }
}
