/*
 * Saves the chosen barrage type as an int preference whenever the radio selection changes. It then
 * posts a BoolParam event carrying the settings screen's tipCheckBox state.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.widget.RadioGroup;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.events.BoolParam;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class BarrageTypeListener implements RadioGroup.OnCheckedChangeListener {
    final SettingActivity activity;

    BarrageTypeListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // barType0 maps to 0, and any other checked id maps to 1. The preference is written before
        // the event is posted.
        AppHelper.setPrefInt("sp_barrage_type", i == R.id.barType0 ? 0 : 1);
        EventBus.getDefault().post(new BoolParam(activity.tipCheckBox.isChecked()));
    }
}
