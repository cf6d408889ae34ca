package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.ixvaren.app.ffeditor.R;

/**
 * Binds view fields and click handlers onto the activity; a() undoes all of it.
 */
public class ConvertActivity_ViewBinding
implements Unbinder {
    private ConvertActivity target;
    /**
     * Views that got listeners are kept here so a() can detach them.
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
        target.currImage = Utils.findRequiredViewAsType(source, R.id.currImage, "field 'currImage'", ImageSwitcher.class);
        target.imgList = Utils.findRequiredViewAsType(source, R.id.imgList, "field 'imgList'", RecyclerView.class);
        target.actionBar = Utils.findRequiredView(source, R.id.actionBar, "field 'actionBar'");
        View view = Utils.findRequiredView(source, R.id.addBtn, "field 'addBtn' and method 'add'");
        target.addBtn = view;
        this.view2131296352 = view;
        view.setOnClickListener(new ConvertAddListener(this, target));
        View view2 = Utils.findRequiredView(source, R.id.editBtn, "field 'editBtn' and method 'onEdit'");
        target.editBtn = view2;
        this.view2131296458 = view2;
        view2.setOnClickListener(new ConvertEditClickListener(this, target));
        View view3 = Utils.findRequiredView(source, R.id.rightBtn, "field 'rightBtn' and method 'onRight'");
        target.rightBtn = view3;
        this.view2131296679 = view3;
        view3.setOnClickListener(new ConvertRightClickListener(this, target));
        View view4 = Utils.findRequiredView(source, R.id.leftBtn, "field 'leftBtn' and method 'onLeft'");
        target.leftBtn = view4;
        this.view2131296572 = view4;
        view4.setOnClickListener(new ConvertLeftClickListener(this, target));
        target.imgActBar = Utils.findRequiredView(source, R.id.imgActBar, "field 'imgActBar'");
        target.img_second_bar = Utils.findRequiredView(source, R.id.img_second_bar, "field 'img_second_bar'");
        target.subtitleEdit = Utils.findRequiredViewAsType(source, R.id.subtitleEdit, "field 'subtitleEdit'", EditText.class);
        View view5 = Utils.findRequiredView(source, R.id.subtitleOkBtn, "field 'subtitleOkBtn' and method 'onSubtitleOk'");
        // The field is taken from view5 itself, typed as ImageView, so field and click target are
        // the same view.
        target.subtitleOkBtn = Utils.castView(view5, R.id.subtitleOkBtn, "field 'subtitleOkBtn'", ImageView.class);
        this.view2131296771 = view5;
        view5.setOnClickListener(new ConvertSubtitleOkClickListener(this, target));
        // Two different views both close the activity, each through its own listener.
        View view6 = Utils.findRequiredView(source, R.id.close, "method 'close'");
        this.view2131296686 = view6;
        view6.setOnClickListener(new ConvertCloseClickListener(this, target));
        View view7 = Utils.findRequiredView(source, R.id.closeBtn2, "method 'close'");
        this.view2131296390 = view7;
        view7.setOnClickListener(new ConvertCloseClickListener(this, target));
        View view8 = Utils.findRequiredView(source, R.id.onOk, "method 'onOk'");
        this.view2131296627 = view8;
        view8.setOnClickListener(new ConvertOkClickListener(this, target));
        View view9 = Utils.findRequiredView(source, R.id.onflip, "method 'onflip'");
        this.view2131296491 = view9;
        view9.setOnClickListener(new ConvertFlipClickListener(this, target));
        View view10 = Utils.findRequiredView(source, R.id.onOrient, "method 'onOrient'");
        this.view2131296633 = view10;
        view10.setOnClickListener(new ConvertOrientListener(this, target));
        View view11 = Utils.findRequiredView(source, R.id.onTime, "method 'onTime'");
        this.view2131296799 = view11;
        view11.setOnClickListener(new ConvertTimeListener(this, target));
    }

    @Override
    public void unbind() {
        ConvertActivity target = this.target;
        // A second call throws, because target is nulled on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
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
        // The listeners were built with the activity, so they are removed along with the stored
        // views.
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
