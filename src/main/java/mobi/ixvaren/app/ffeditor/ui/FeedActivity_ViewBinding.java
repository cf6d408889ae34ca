/*
 * Binds FeedActivity's text field and send button by id, and wires the send and close views to
 * debounced listeners that call send() and close(). unbind() nulls the fields, detaches both
 * listeners and throws if called twice.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.ixvaren.app.ffeditor.R;

public class FeedActivity_ViewBinding implements Unbinder {
    private FeedActivity target;

    private View sendView;
    private View closeView;

    public FeedActivity_ViewBinding(final FeedActivity target, View source) {
        this.target = target;

        View view;
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", EditText.class);
        // One view serves as both the sendBtn field and the click target, so it is found once and
        // then cast to TextView.
        view = Utils.findRequiredView(source, R.id.send, "field 'sendBtn' and method 'send'");
        target.sendBtn = Utils.castView(view, R.id.send, "field 'sendBtn'", TextView.class);
        sendView = view;
        view.setOnClickListener(new FeedSendListener(this, target));
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        closeView = view;
        view.setOnClickListener(new FeedCloseListener(this, target));
    }

    @Override
    public void unbind() {
        FeedActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.text = null;
        target.sendBtn = null;

        sendView.setOnClickListener(null);
        sendView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
