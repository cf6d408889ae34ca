/*
 * Fills TextActivity's text and sendBtn fields from the layout and routes taps on close and
 * changeStyle to close and onSizeBtnClick. unbind clears the fields, removes both listeners and
 * drops the target.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.ixvaren.app.ffeditor.R;

public class TextActivity_ViewBinding implements Unbinder {
    private TextActivity target;

    private View view2131296686;
    private View view2131296735;

    public TextActivity_ViewBinding(TextActivity target, View source) {
        this.target = target;

        View view;
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", EditText.class);
        // The send2 view is bound only as a field; no listener is attached to it here.
        target.sendBtn = Utils.findRequiredViewAsType(source, R.id.send2, "field 'sendBtn'", TextView.class);
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        view2131296686 = view;
        view.setOnClickListener(new TextCloseListener(this, target));
        // The onSizeBtnClick listener sits on the view with id changeStyle. That view has no field
        // of its own and is reached at unbind only through the saved reference.
        view = Utils.findRequiredView(source, R.id.changeStyle, "method 'onSizeBtnClick'");
        view2131296735 = view;
        view.setOnClickListener(new TextSizeListener(this, target));
    }

    @Override
    public void unbind() {
        TextActivity target = this.target;

        target.text = null;
        target.sendBtn = null;

        view2131296686.setOnClickListener(null);
        view2131296686 = null;
        view2131296735.setOnClickListener(null);
        view2131296735 = null;

        this.target = null;
    }
}
