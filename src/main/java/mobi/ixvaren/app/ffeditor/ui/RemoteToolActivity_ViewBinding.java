/*
 * Connects RemoteToolActivity's four view fields to its layout and attaches two click listeners,
 * then reverses both in unbind. The two view fields of this class exist so that unbind can detach
 * the listeners it attached. unbind assumes the constructor completed, since it reads both saved
 * views unconditionally.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import mobi.ixvaren.app.ffeditor.R;

public class RemoteToolActivity_ViewBinding implements Unbinder {
    private RemoteToolActivity target;

    private View view2131296407;
    private View view2131296686;

    public RemoteToolActivity_ViewBinding(RemoteToolActivity target, View source) {
        this.target = target;

        View view;
        // If the layout lacks an id, each lookup fails with an error that names the quoted field
        // or method.
        target.searchTv = Utils.findRequiredViewAsType(source, R.id.searchTv, "field 'searchTv'", EditText.class);
        target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xrv, "field 'xRecyclerView'", XRecyclerView.class);
        // The clear button is both a field and a click target, so it is fetched once. It is cast
        // to ImageView for clearTxtBtn and kept uncast for the RemoteClearListener, which calls
        // clear.
        view = Utils.findRequiredView(source, R.id.clearTxtBtn, "field 'clearTxtBtn' and method 'clear'");
        target.clearTxtBtn = Utils.castView(view, R.id.clearTxtBtn, "field 'clearTxtBtn'", ImageView.class);
        view2131296407 = view;
        view.setOnClickListener(new RemoteClearListener(this, target));
        target.errorTv = Utils.findRequiredViewAsType(source, R.id.errorTv, "field 'errorTv'", TextView.class);
        // The close view is looked up only to attach RemoteCloseListener. No target field stores
        // it, so unbind reaches it through the saved view.
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        view2131296686 = view;
        view.setOnClickListener(new RemoteCloseListener(this, target));
    }

    @Override
    public void unbind() {
        RemoteToolActivity target = this.target;

        target.searchTv = null;
        target.xRecyclerView = null;
        target.clearTxtBtn = null;
        target.errorTv = null;

        view2131296407.setOnClickListener(null);
        view2131296407 = null;
        view2131296686.setOnClickListener(null);
        view2131296686 = null;

        this.target = null;
    }
}
