/*
 * Tool-item click listener that holds a CustomCmdPanel; its onItemClick body is empty, so taps do
 * nothing.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.ui.adapter.ToolAdapter;

class ItemClickForwarder implements ToolAdapter.ToolItemClickListener {
    final CustomCmdPanel panel;

    ItemClickForwarder(CustomCmdPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(View view, int position) {

    }
}
