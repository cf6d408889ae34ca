/*
 * Puts the tapped history entry's command text into the command input, sets historyPicked and
 * closes the history popup; position indexes owner.history.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.ui.adapter.HistoryAdapter;

class CmdHistoryClickListener implements HistoryAdapter.HistoryListener {
    final CommandPanel owner;

    CmdHistoryClickListener(CommandPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onItemClick(int position) {
        owner.commandInput.setText((owner.history.get(position)).cmdText);
        owner.historyPicked = true;
        owner.historyPopup.dismiss();
    }
}
