/*
 * Binder for OpenUrlActivity. The constructor looks up each required view in source, casts it to
 * the field's type and assigns it to the target, and sets click listeners that hold both this
 * binding and the target. Each clickable view is also kept in a field of its own so unbind can
 * remove its listener. The lookups fail with the given description when a view is missing or has
 * the wrong type, so layout ids and field types must match.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.ixvaren.app.ffeditor.R;

public class OpenUrlActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; the null check at the start of unbind makes repeat calls do nothing.
     */
    private OpenUrlActivity target;

    private View refreshBtnView;

    private View favorBtnView;

    private View downBtnView;

    private View manualBtnView;

    private View closeView;

    public OpenUrlActivity_ViewBinding(OpenUrlActivity target, View source) {
        this.target = target;

        View view;
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);



        target.urlTv = Utils.findRequiredViewAsType(source, R.id.urlTv, "field 'urlTv'", EditText.class);



        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);



        target.searchPanel = Utils.findRequiredView(source, R.id.searchPanel, "field 'searchPanel'");



        // One lookup serves both the field and the click method, so the description names both in
        // case of failure.
        view = Utils.findRequiredView(source, R.id.refreshBtn, "field 'refreshBtn' and method 'onRefresh'");

        target.refreshBtn = Utils.castView(view, R.id.refreshBtn, "field 'refreshBtn'", ImageButton.class);

        refreshBtnView = view;

        view.setOnClickListener(new OpenUrlRefreshClick(this, target));

        view = Utils.findRequiredView(source, R.id.favorBtn, "field 'favorBtn' and method 'onAddFavor'");

        target.favorBtn = Utils.castView(view, R.id.favorBtn, "field 'favorBtn'", ImageButton.class);

        this.favorBtnView = view;

        view.setOnClickListener(new OpenUrlFavorClick(this, target));

        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);



        target.captionTv = Utils.findRequiredViewAsType(source, R.id.captionTv, "field 'captionTv'", TextView.class);



        target.downProgressbar = Utils.findRequiredViewAsType(source, R.id.downProgressbar, "field 'downProgressbar'", ProgressBar.class);



        view = Utils.findRequiredView(source, R.id.downBtn, "field 'downBtn' and method 'onDownload'");

        target.downBtn = Utils.castView(view, R.id.downBtn, "field 'downBtn'", Button.class);

        this.downBtnView = view;

        view.setOnClickListener(new OpenUrlDownloadClick(this, target));

        view = Utils.findRequiredView(source, R.id.manual, "field 'manualBtn' and method 'onManual'");

        target.manualBtn = Utils.castView(view, R.id.manual, "field 'manualBtn'", Button.class);

        this.manualBtnView = view;

        view.setOnClickListener(new OpenUrlManualClick(this, target));

        target.autoLayout = Utils.findRequiredView(source, R.id.autoLayout, "field 'autoLayout'");

        // This view only gets a click listener and no activity field, so the description names
        // only the method.
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");

        closeView = view;

        view.setOnClickListener(new OpenUrlCloseClick(this, target));
    }

    /**
     * Clears the target reference first and then every bound field. Finally it detaches each
     * stored listener so the views no longer reach this binding or the activity.
     */
    @Override
    public void unbind() {
        OpenUrlActivity target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.webView = null;
        target.urlTv = null;
        target.listView = null;
        target.searchPanel = null;
        target.refreshBtn = null;
        target.favorBtn = null;
        target.progress = null;
        target.captionTv = null;
        target.downProgressbar = null;
        target.downBtn = null;
        target.manualBtn = null;
        target.autoLayout = null;

        refreshBtnView.setOnClickListener(null);
        refreshBtnView = null;
        favorBtnView.setOnClickListener(null);
        favorBtnView = null;
        downBtnView.setOnClickListener(null);
        downBtnView = null;
        manualBtnView.setOnClickListener(null);
        manualBtnView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }

}
