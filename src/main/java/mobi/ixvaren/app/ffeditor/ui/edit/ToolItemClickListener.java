/*
 * Moves the single selection in the subtitle editor's alignment options. The old alignmentIndex
 * entry is cleared before the clicked one is marked, so clicking the current item leaves it
 * selected. The adapter is then refreshed and alignPopup is closed.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;
import android.widget.AdapterView;

import mobi.ixvaren.app.ffeditor.ui.adapter.TextItemAdapter;

class ToolItemClickListener implements AdapterView.OnItemClickListener {
    final SubtitleEditor panel;
    final TextItemAdapter adapter;

    ToolItemClickListener(SubtitleEditor subtitleEditor, TextItemAdapter adapter2) {
        this.panel = subtitleEditor;
        this.adapter = adapter2;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int idx, long id) {
        panel.alignmentOptions.get(panel.alignmentIndex).setSelected(false);
        panel.alignmentIndex = idx;
        panel.alignmentOptions.get(idx).setSelected(true);
        adapter.notifyDataSetChanged();
        panel.alignPopup.dismiss();
    }
}
