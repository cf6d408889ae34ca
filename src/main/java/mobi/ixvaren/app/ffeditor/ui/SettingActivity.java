/*
 * Settings screen that reads four preferences through AppHelper, reflects them in its checkboxes
 * and radio group, and writes changes back as the user taps. The tip option also decides whether
 * the barrage type radio group is shown, and it announces its new value over EventBus as a
 * BoolParam. Turning automatic work clearing off reveals the manual clear button.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.BaseActivity;
import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.events.BoolParam;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.lib.AppUtils;

public class SettingActivity extends BaseActivity {
  CheckBox tipCheckBox;

  CheckBox workCheckBox;

  CheckBox uploadCheckBox;

  Button manualBtn;

  RadioGroup barrageRadio;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);

    // Binding must come before the preference reads below, because the view fields stay null until
    // it runs.
    ButterKnife.bind(this);
    boolean isTipShown = AppHelper.getPrefBoolean("sp_showtip", false);
    tipCheckBox.setChecked(isTipShown);
    barrageRadio.setVisibility(isTipShown ? View.VISIBLE : View.GONE);
    // Auto upload and auto clear default to true when never stored, while the tip option defaults
    // to false.
    uploadCheckBox.setChecked(AppHelper.getPrefBoolean("sp_auto_upload", true));
    boolean autoClear = AppHelper.getPrefBoolean("sp_auto_clr_work", true);
    workCheckBox.setChecked(autoClear);
    // With the default of true, the manual clear button starts hidden.
    manualBtn.setVisibility(workCheckBox.isChecked() ? View.GONE : View.VISIBLE);
    initBarrageRadio();
  }

  private void initBarrageRadio() {
    // The listener is attached before check, so the initial selection also reaches
    // BarrageTypeListener.
    barrageRadio.setOnCheckedChangeListener(new BarrageTypeListener(this));
    // Any stored value other than 0 selects barType1, so a stored 2 behaves like 1.
    int barType = AppHelper.getPrefInt("sp_barrage_type", 0);
    barrageRadio.check(barType == 0 ? R.id.barType0 : R.id.barType1);
  }

  @Override
  public void finish() {
    // finish is overridden so that every exit, close included, applies the push-right transition.
    super.finish();
    overridePendingTransition(R.attr.anim_push_right_in, R.attr.anim_push_right_out);
  }

  void close() {
    finish();
  }

  void onTipClicked() {
    // toggle flips the box first, and the new checked state is what gets saved, shown and posted.
    tipCheckBox.toggle();
    AppHelper.setPrefBoolean("sp_showtip", tipCheckBox.isChecked());
    barrageRadio.setVisibility(tipCheckBox.isChecked() ? View.VISIBLE : View.GONE);
    EventBus.getDefault().post(new BoolParam(tipCheckBox.isChecked()));
  }

  void onAutoClearWork() {
    workCheckBox.toggle();
    AppHelper.setPrefBoolean("sp_auto_clr_work", workCheckBox.isChecked());
    manualBtn.setVisibility(workCheckBox.isChecked() ? View.GONE : View.VISIBLE);
  }

  void onAutoUpload() {
    uploadCheckBox.toggle();
    AppHelper.setPrefBoolean("sp_auto_upload", uploadCheckBox.isChecked());
  }

  void onManualClear() {
    // Clears the same ffeditor_works directory name that the video screen's save action writes
    // into.
    AppHelper.clearDirectory("ffeditor_works");
    Toast.makeText(SettingActivity.this, getString(R.string.works_cleared), Toast.LENGTH_LONG)
        .show();
  }
}
