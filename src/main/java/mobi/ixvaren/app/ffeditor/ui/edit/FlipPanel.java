/*
 * Builds the flip editing panel: it inflates panel_flip into a shared container, wires the panel's
 * buttons, and prepares a full-width popup 80dp tall with reset and full actions. exportVideo
 * turns the chosen flipMode into an ffmpeg hflip or vflip filter, adds the activity's output width
 * and height, and hands the command to a CommandRunner that reports completion to
 * ExportDoneCallback. setSource recomputes outputPath from the new videoPath, so the export target
 * follows the current source. While no direction has been chosen, export is refused with a toast
 * and the mode button is clicked in code instead.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.github.ybq.android.spinkit.Style;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.lib.DimensionUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class FlipPanel extends BaseVideoController
{
    /**
     * Shared host view: initViews empties it and fills it with this panel's layout, and onDestroy
     * hides it.
     */
    ViewGroup container;
    ImageView previewIcon;
    private View horizontalButton;
    private View verticalButton;
    PopupWindow popupWindow;
    // -1 until a flip direction is chosen; 0 flips horizontally, anything else vertically
    int flipMode = -1;
    /**
     * Export target, derived from videoPath by resolvePath in setSource.
     */
    String outputPath;
    private View confirmButton;

    public FlipPanel(VideoActivity videoActivity, ViewGroup container, CustVideoView videoView,
                     String videoPath)
    {
        super(videoActivity, videoView, videoPath);
        this.container = container;
        this.title = videoActivity.getString(R.string.str_flip_clip);
        initViews();
        initUnused();
        loadVideo(videoPath);
        createPopup();
        applyTitle();
    }

    private void createPopup()
    {
        // The popup content is inflated without a parent, because PopupWindow supplies its own
        // window.
        View contentView = activity.getLayoutInflater().inflate(R.layout.popup_flip, null, false);
        int w = DimensionUtils.getScreenWidth(activity);
        // The popup spans the full screen width and is 80dp tall, converted to pixels.
        int h = DimensionUtils.dpToPx(activity.getResources(), 80);

        contentView.findViewById(R.id.action_reset).setOnClickListener(new ResetModeClickListener(this));
        contentView.findViewById(R.id.action_full).setOnClickListener(new ModeFullClickListener(this));
        
        popupWindow = new PopupWindow(contentView, w, h, false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // A background is set so that outside touches can dismiss the popup; a ColorDrawable with
        // no colour is transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.popup_animation);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Only the container is hidden; its inflated views stay until the next initViews clears
        // them.
        container.setVisibility(View.GONE);
    }

    private void initViews()
    {
        // Removes whatever another panel left in the shared container, so only panel_flip occupies
        // it.
        container.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.panel_flip, container);
        container.setVisibility(View.VISIBLE);

        // Field names do not match the ids: horizontalButton is the confirm view, verticalButton
        // is the cancel view, and confirmButton is the mode view.
        horizontalButton = activity.findViewById(R.id.confirm);
        verticalButton = activity.findViewById(R.id.cancel);
        confirmButton = activity.findViewById(R.id.mode);
        previewIcon = (ImageView) activity.findViewById(R.id.icon);
        horizontalButton.setOnClickListener(new EventClickListener3(this));
        verticalButton.setOnClickListener(new StopExportClickListener(this));
        confirmButton.setOnClickListener(new PopupClickListener2(this));
    }

    private void initUnused()
    {}

    final void exportVideo()
    {
        // A flipMode of -1 means no direction has been chosen, so no command is built.
        if (flipMode < 0)
        {
            Toast.makeText(activity, activity.getString(R.string.msg_operation_aborted), Toast.LENGTH_LONG).show();
            confirmButton.performClick();
            return;
        }
        // The builder receives the duration divided by 1000; for example, 12500 becomes 12.5f.
        FFmpegCommand.Builder builder = new FFmpegCommand.Builder(videoView.getDuration() / 1000.0f);
        builder.input(this.videoPath);
        // Mode 0 adds hflip; any other non-negative value falls through to vflip.
        if (flipMode == 0)
        {
            builder.option("-vf", "hflip");
        }
        else
        {
            builder.option("-vf", "vflip");
        }
        builder.keyframes(activity.outWidth, activity.outHeight);
        // The command is labelled with the panel title, str_flip_clip.
        FFmpegCommand command = builder.output(outputPath, title);
        command.setStyle(Style.ROTATING_PLANE);
        // Completion is reported to ExportDoneCallback, with this panel as its owner.
        CommandRunner tool = new CommandRunner(activity, new ExportDoneCallback(this));
        tool.run(command, outputPath, R.string.str_flip_clip);
    }
    
    @Override
    public void setSource(ClipSource clipSource)
    {
        super.setSource(clipSource);
        // outputPath depends on videoPath, so it must be recomputed after the base class switches
        // the source.
        outputPath = resolvePath(this.videoPath);
    }
}
