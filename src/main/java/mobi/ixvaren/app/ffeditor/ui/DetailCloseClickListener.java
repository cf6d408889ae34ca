/*
 * Forwards a click to the target DetailActivity's close(). ButterKnife's DebouncingOnClickListener
 * drops rapid repeat clicks, so a double tap calls close() only once.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DetailCloseClickListener extends DebouncingOnClickListener {
    final DetailActivity_ViewBinding binding;
    final DetailActivity target;

    DetailCloseClickListener(DetailActivity_ViewBinding binding, DetailActivity detailActivity) {
        this.binding = binding;
        this.target = detailActivity;
    }

    @Override
    public void doClick(View view) {
        this.target.close();
    }
}
