/*
 * Connects ConvertActivity's views to its fields and click handlers, and later undoes that. The
 * constructor looks up each view by id in source, stores it on the activity and attaches a
 * listener to each action button. Every view that gets a listener is also kept in a field here, so
 * unbind can clear the activity's fields, detach each listener and drop the reference.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.ixvaren.app.ffeditor.R;

public class ConvertActivity_ViewBinding
implements Unbinder {
    /**
     * Becomes null in unbind, which is how a second unbind call is detected.
     */
    private ConvertActivity target;
    /**
     * One field per clickable view, held so unbind can detach its listener.
     */
    private View view2131296352;
    private View view2131296458;
    private View view2131296679;
    private View view2131296572;
    private View view2131296771;
    private View view2131296686;
    private View view2131296390;
    private View view2131296627;
    private View view2131296491;
    private View view2131296633;
    private View view2131296799;

    public ConvertActivity_ViewBinding(ConvertActivity target, View source) {
        this.target = target;
        // Required lookups throw when a view is absent or of the wrong type, so a layout without
        // any of these ids fails at bind time.
        target.currImage = Utils.findRequiredViewAsType(source, R.id.currImage, "field 'currImage'", ImageSwitcher.class);
        target.imgList = Utils.findRequiredViewAsType(source, R.id.imgList, "field 'imgList'", RecyclerView.class);
        target.actionBar = Utils.findRequiredView(source, R.id.actionBar, "field 'actionBar'");
        // The description string names the field and method and is used in the error message if
        // the view is missing.
        View view = Utils.findRequiredView(source, R.id.addBtn, "field 'addBtn' and method 'add'");
        target.addBtn = view;
        this.view2131296352 = view;
        // Each listener receives both this binding and the target activity.
        view.setOnClickListener(new ConvertAddListener(this, target));
        view = Utils.findRequiredView(source, R.id.editBtn, "field 'editBtn' and method 'onEdit'");
        target.editBtn = view;
        this.view2131296458 = view;
        view.setOnClickListener(new ConvertEditClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.rightBtn, "field 'rightBtn' and method 'onRight'");
        target.rightBtn = view;
        this.view2131296679 = view;
        view.setOnClickListener(new ConvertRightClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.leftBtn, "field 'leftBtn' and method 'onLeft'");
        target.leftBtn = view;
        this.view2131296572 = view;
        view.setOnClickListener(new ConvertLeftClickListener(this, target));
        target.imgActBar = Utils.findRequiredView(source, R.id.imgActBar, "field 'imgActBar'");
        target.img_second_bar = Utils.findRequiredView(source, R.id.img_second_bar, "field 'img_second_bar'");
        target.subtitleEdit = Utils.findRequiredViewAsType(source, R.id.subtitleEdit, "field 'subtitleEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.subtitleOkBtn, "field 'subtitleOkBtn' and method 'onSubtitleOk'");
        // The field is taken from that view itself, typed as ImageView, so field and click target are
        // the same view.
        target.subtitleOkBtn = Utils.castView(view, R.id.subtitleOkBtn, "field 'subtitleOkBtn'", ImageView.class);
        this.view2131296771 = view;
        view.setOnClickListener(new ConvertSubtitleOkClickListener(this, target));
        // Two different views both close the activity, each through its own listener.
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        this.view2131296686 = view;
        view.setOnClickListener(new ConvertCloseClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.closeBtn2, "method 'close'");
        this.view2131296390 = view;
        view.setOnClickListener(new ConvertCloseClickListener(this, target));
        // The remaining buttons are bound only for clicks and are not stored on the activity.
        view = Utils.findRequiredView(source, R.id.onOk, "method 'onOk'");
        this.view2131296627 = view;
        view.setOnClickListener(new ConvertOkClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.onflip, "method 'onflip'");
        this.view2131296491 = view;
        view.setOnClickListener(new ConvertFlipClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.onOrient, "method 'onOrient'");
        this.view2131296633 = view;
        view.setOnClickListener(new ConvertOrientListener(this, target));
        view = Utils.findRequiredView(source, R.id.onTime, "method 'onTime'");
        this.view2131296799 = view;
        view.setOnClickListener(new ConvertTimeListener(this, target));
    }

    @Override
    public void unbind() {
        // A local copy lets the activity's fields be nulled after this.target is cleared.
        ConvertActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any repeat call hit the exception above.
        this.target = null;
        target.currImage = null;
        target.imgList = null;
        target.actionBar = null;
        target.addBtn = null;
        target.editBtn = null;
        target.rightBtn = null;
        target.leftBtn = null;
        target.imgActBar = null;
        target.img_second_bar = null;
        target.subtitleEdit = null;
        target.subtitleOkBtn = null;
        // Each saved view has its listener removed, so the view no longer holds the listener made
        // in the constructor.
        this.view2131296352.setOnClickListener(null);
        this.view2131296352 = null;
        this.view2131296458.setOnClickListener(null);
        this.view2131296458 = null;
        this.view2131296679.setOnClickListener(null);
        this.view2131296679 = null;
        this.view2131296572.setOnClickListener(null);
        this.view2131296572 = null;
        this.view2131296771.setOnClickListener(null);
        this.view2131296771 = null;
        this.view2131296686.setOnClickListener(null);
        this.view2131296686 = null;
        this.view2131296390.setOnClickListener(null);
        this.view2131296390 = null;
        this.view2131296627.setOnClickListener(null);
        this.view2131296627 = null;
        this.view2131296491.setOnClickListener(null);
        this.view2131296491 = null;
        this.view2131296633.setOnClickListener(null);
        this.view2131296633 = null;
        this.view2131296799.setOnClickListener(null);
        this.view2131296799 = null;
    }
}
