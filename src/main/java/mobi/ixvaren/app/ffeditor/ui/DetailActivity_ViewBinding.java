/*
 * Connects DetailActivity to its layout: each TextView field is looked up by id and cast, and the
 * close view gets a listener that calls the activity's close(). unbind() reverses this by nulling
 * those fields and detaching the listener, and it may run only once per binding.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.ixvaren.app.ffeditor.R;

public class DetailActivity_ViewBinding implements Unbinder {
    private DetailActivity target;

    private View closeView;

    public DetailActivity_ViewBinding(final DetailActivity target, View source) {
        this.target = target;

        View view;
        target.itemDateTitle = Utils.findRequiredViewAsType(source, R.id.item_date_title, "field 'itemDateTitle'", TextView.class);
        target.itemDateContent = Utils.findRequiredViewAsType(source, R.id.item_date_content, "field 'itemDateContent'", TextView.class);
        target.itemFileTitle = Utils.findRequiredViewAsType(source, R.id.item_file_title, "field 'itemFileTitle'", TextView.class);
        target.itemFileContent = Utils.findRequiredViewAsType(source, R.id.item_file_content, "field 'itemFileContent'", TextView.class);
        target.itemPathTitle = Utils.findRequiredViewAsType(source, R.id.item_path_title, "field 'itemPathTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        // closeView is kept so that unbind can remove its listener.
        closeView = view;
        view.setOnClickListener(new DetailCloseClickListener(this, target));
    }

    @Override
    public void unbind() {
        DetailActivity target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemDateTitle = null;
        target.itemDateContent = null;
        target.itemFileTitle = null;
        target.itemFileContent = null;
        target.itemPathTitle = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
