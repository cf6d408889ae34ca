/*
 * Wires SettingActivity's five view fields to layout views and attaches five click listeners, each
 * handing a tap to one SettingActivity method. Views that only receive taps, such as the tip,
 * auto-clear and auto-upload labels, are kept only in this class's view fields so unbind can
 * remove their listeners. unbind nulls the target's fields, detaches each saved view's listener
 * and finally drops target.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.ixvaren.app.ffeditor.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    private View view2131296404;
    private View view2131296686;
    private View view2131296364;
    private View view2131296366;
    private View view2131296603;

    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        View view;
        // When the layout lacks an id, each lookup fails with an error that names the quoted field
        // or method.
        target.tipCheckBox = Utils.findRequiredViewAsType(source, R.id.checkShowTip, "field 'tipCheckBox'", CheckBox.class);
        target.workCheckBox = Utils.findRequiredViewAsType(source, R.id.workCheckBox, "field 'workCheckBox'", CheckBox.class);
        target.uploadCheckBox = Utils.findRequiredViewAsType(source, R.id.uploadCheckBox, "field 'uploadCheckBox'", CheckBox.class);
        // The manual view is fetched once and used twice. It is cast to Button for manualBtn and
        // kept as a plain View for the SettingClearListener, which calls onManualClear.
        view = Utils.findRequiredView(source, R.id.manual, "field 'manualBtn' and method 'onManualClear'");
        target.manualBtn = Utils.castView(view, R.id.manual, "field 'manualBtn'", Button.class);
        view2131296603 = view;
        view.setOnClickListener(new SettingClearListener(this, target));
        target.barrageRadio = Utils.findRequiredViewAsType(source, R.id.barrageRadio, "field 'barrageRadio'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        view2131296686 = view;
        view.setOnClickListener(new SettingCloseListener(this, target));
        // Taps land on the text labels rather than on the checkboxes; SettingActivity toggles the
        // matching checkbox itself.
        view = Utils.findRequiredView(source, R.id.showTipText, "method 'onTipClicked'");
        view2131296404 = view;
        view.setOnClickListener(new SettingTipListener(this, target));
        view = Utils.findRequiredView(source, R.id.showAutoClearWorkText, "method 'onAutoClearWork'");
        view2131296364 = view;
        view.setOnClickListener(new SettingAutoClearListener(this, target));
        view = Utils.findRequiredView(source, R.id.showAutoUpload, "method 'onAutoUpload'");
        view2131296366 = view;
        view.setOnClickListener(new SettingUploadListener(this, target));
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;

        target.tipCheckBox = null;
        target.workCheckBox = null;
        target.uploadCheckBox = null;
        target.manualBtn = null;
        target.barrageRadio = null;

        // Listeners are detached in the order they were attached. Each saved view is then cleared,
        // so the binding holds no views after unbind.
        view2131296603.setOnClickListener(null);
        view2131296603 = null;
        view2131296686.setOnClickListener(null);
        view2131296686 = null;
        view2131296404.setOnClickListener(null);
        view2131296404 = null;
        view2131296364.setOnClickListener(null);
        view2131296364 = null;
        view2131296366.setOnClickListener(null);
        view2131296366 = null;

        this.target = null;
    }
}
