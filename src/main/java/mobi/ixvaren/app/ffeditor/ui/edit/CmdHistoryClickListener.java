package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.ui.adapter.HistoryCmdAdapter;

class CmdHistoryClickListener implements HistoryCmdAdapter.Listener {
    final CommandPanel owner;

    CmdHistoryClickListener(CommandPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onItemSelected(int position) {
        owner.commandInput.setText((owner.history.get(position)).cmdText);
        owner.historyPicked = true;
        owner.historyPopup.dismiss();
    }
}
