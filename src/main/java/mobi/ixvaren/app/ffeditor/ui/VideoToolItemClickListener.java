/*
 * Dispatches a tap in the main tool popup. It reads the tapped TimedItem from toolItems and
 * dismisses the popup. It then switches on getStart() as a tool id, which either opens an editor
 * on VideoActivity or applies a fixed FFmpeg filter string through applyFilter. After any branch,
 * including the default, it records a "tool" analytics event.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import mobi.ixvaren.app.ffeditor.FFApp;
import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ui.adapter.ToolAdapter.ToolItemClickListener;
import mobi.ixvaren.app.ffeditor.ui.model.TimedItem;

class VideoToolItemClickListener implements ToolItemClickListener {
    final VideoActivity activity;

    VideoToolItemClickListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void onItemClick(View view, int groupPosition) {
        // The item is read from toolItems before the popup is dismissed, so the position still
        // matches the list the user tapped.
        TimedItem item = this.activity.toolItems.get(groupPosition);
        this.activity.toolPopup.dismiss();
        switch (item.getStart()) {
            case 0:
                this.activity.openTrimEditor();
                break;
            case 1:
                this.activity.openCropEditor();
                break;
            case 2:
                this.activity.openZoomEditor();
                break;
            case 3:
                this.activity.openReverseEditor();
                break;
            case 4:
                this.activity.openSpeedEditor();
                break;
            case 5:
                // The caption editor is opened with null and false, meaning no existing caption is
                // passed in.
                this.activity.openCaptionEditor(null, false);
                break;
            case 6:
                this.activity.openOverlayEditor();
                break;
            case 7:
                this.activity.openTuyaEditor();
                break;
            case 8:
                this.activity.openMergeEditor();
                break;
            case 9:
                this.activity.openTextEditor();
                break;
            case 10:
                this.activity.openSplitEditor();
                break;
            case 11:
                this.activity.openMaskEditor();
                break;
            case 12:
                this.activity.openAudioEditor();
                break;
            case 13:
                this.activity.openMirrorEditor();
                break;
            case 14:
                this.activity.openColorEditor();
                break;
            case 15:
                // Ids 15, 16, 17, 21 and 22 need no editor. Each sends a complete filter graph
                // together with a string resource for its title.
                this.activity.applyFilter("boxblur", R.string.filter_blur);
                break;
            case 16:
                // The crop window is half the input size, and its offset swings around the centre
                // with sin(n/10) horizontally and sin(n/7) vertically over frame number n. For a
                // 1280x720 input the window is 640x360, and x = 320 + 320·sin(n/10) ranges from 0
                // to 640.
                this.activity.applyFilter("crop=in_w/2:in_h/2:(in_w-out_w)/2+((in_w-out_w)/2)*sin(n/10):(in_h-out_h)/2+((in_h-out_h)/2)*sin(n/7)", R.string.filter_shake);
                break;
            case 17:
                this.activity.applyFilter("negate", R.string.filter_negate);
                break;
            case 18:
                this.activity.openVolumeEditor();
                break;
            case 19:
                this.activity.openRotateEditor();
                break;
            case 20:
                this.activity.openEdgeEditor();
                break;
            case 21:
                this.activity.applyFilter("edgedetect=mode=colormix:high=0", R.string.filter_edge);
                break;
            case 22:
                // Each output pixel averages the gray pixel with the inverse of the pixel 4 steps
                // up and to the left. On flat areas the two are equal, so the result is (p + 256 −
                // p)/2 = 128, a mid gray, and only edges stand out.
                this.activity.applyFilter("format=gray,geq=lum_expr='(p(X,Y)+(256-p(X-4,Y-4)))/2'", R.string.filter_emboss);
                break;
            case 23:
                this.activity.openAsciiEditor();
                break;
            case 24:
                this.activity.openFrameEditor();
                break;
            case 25:
                this.activity.openLevelsEditor();
                break;
            case 26:
                this.activity.openPercentEditor();
                break;
            case 27:
                this.activity.openStrengthEditor();
                break;
            case 28:
                // Id 28 opens the same frame editor as id 24.
                this.activity.openFrameEditor();
                break;
            default:
                // Tools without a dedicated editor are handled by id
                this.activity.runCustomTool(item.getStart());
                break;
        }
        // The switch uses break rather than return, so this logging runs for every id, including
        // ones handled by runCustomTool. The event name comes from getToolTitle for the same id.
        Map<String, Object> data = new HashMap<>();
        data.put("name", this.activity.getToolTitle(item.getStart()));
        MobclickAgent.onEventObject(FFApp.getInstance(), "tool", data);
    }
}
