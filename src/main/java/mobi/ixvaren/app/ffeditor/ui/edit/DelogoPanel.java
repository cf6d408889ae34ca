/*
 * Removes a watermark region from the video. A draggable TouchRect sits in a RelativeLayout laid
 * over the preview, sized like the video view with a margin on every side. Confirm and cancel
 * buttons go in the toolbar footer. applyDelogo runs ffmpeg's delogo filter on a given rectangle,
 * writes to outputPath and reports to ConvertDoneListener. onDestroy removes the overlay and hides
 * the footer.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.ybq.android.spinkit.Style;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.views.TouchRect;
import mobi.ixvaren.app.lib.view.CustVideoView;

import java.util.Locale;

/**
 * 去水印控制器
 *
 */

public class DelogoPanel extends BaseVideoController {


    /**
     * Export target, refreshed by setSource from videoPath.
     */
    String outputPath;
    private int duration;
    /**
     * Overlay that hosts touchRect; it is added to parentContainer on creation and removed in
     * onDestroy.
     */
    RelativeLayout rootLayout;
    TouchRect touchRect;//方框可拖动组件
    private View confirmButton; //去水印
    private View cancelButton; //放弃
    /**
     * Side length in pixels of the initial square rect, read from a dimension resource.
     */
    private int rootWidth;
    /**
     * Margin in pixels applied to all four sides of rootLayout.
     */
    private int rootMargin;

    private int pendingOffset = 0;
    private ViewGroup toolbarContainer;
    private ViewGroup parentContainer;

    /**
     * createRootLayout must run before addTouchRect, because the rect is added to rootLayout.
     */
    public DelogoPanel(VideoActivity activity, CustVideoView videoView, ViewGroup toolbarContainer,
                       ViewGroup parentContainer, String videoPath) {
        super(activity, videoView, videoPath);
        this.parentContainer = parentContainer;  //预览窗口
        this.toolbarContainer = toolbarContainer; //操作窗口
        this.title = activity.getString(R.string.title_delogo); //标题

        rootWidth = (int) activity.getResources().getDimension(R.dimen.delogo_rect_size);
        rootMargin = (int) activity.getResources().getDimension(R.dimen.delogo_rect_margin);

        duration = videoView.getDuration();  //时长
        applyTitle();
        setupButtons();
        createRootLayout();
        loadVideo(videoPath);  //重载视频
        // Asks the activity to rebuild its options menu for this panel.
        activity.invalidateOptionsMenu();
        addTouchRect();
    }

    private void addTouchRect() {
        touchRect = new TouchRect(activity);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(rootWidth, rootWidth);
        // The rect starts centred over the overlay.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        touchRect.setLayoutParams(params);
        rootLayout.addView(touchRect);
    }

    private void setupButtons() {
        toolbarContainer.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.footer_record_tools, toolbarContainer);
        toolbarContainer.setVisibility(View.VISIBLE);

        confirmButton = activity.findViewById(R.id.btn_confirm);
        cancelButton = activity.findViewById(R.id.btn_cancel);
        confirmButton.setOnClickListener(new CropClickListener(this));
        cancelButton.setOnClickListener(new ResetVideoClickListener(this));
    }

    private void createRootLayout() {
        rootLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(videoView.getWidth(),
                        videoView.getHeight());
        params.setMargins(rootMargin, rootMargin, rootMargin, rootMargin);
        rootLayout.setLayoutParams(params);
        parentContainer.addView(rootLayout);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        parentContainer.removeView(rootLayout);
        toolbarContainer.setVisibility(View.GONE);
    }


    @Override
    public void setSource(ClipSource clip) {
        super.setSource(clip);
        outputPath = resolvePath(videoPath);
    }

    /**
     * The four values go straight into the filter, so 10, 20, 100 and 50 give
     * delogo=x=10:y=20:w=100:h=50, with Locale.US keeping the digits ASCII. Playback is paused
     * before the command starts.
     */
    final void applyDelogo(int x, int y, int width, int height) {
        videoView.pause();
        String filter = String.format(Locale.US, "delogo=x=%d:y=%d:w=%d:h=%d", x, y, width, height);
        FFmpegCommand.Builder builder =
                new FFmpegCommand.Builder(videoView.getDuration() / 1000.f);
        builder.input(videoPath);
        builder.option("-vf", filter);

        builder.keyframes(activity.outWidth, activity.outHeight);
        FFmpegCommand command = builder.output(outputPath, title);
        command.setStyle(Style.FOLDING_CUBE);
        new CommandRunner(activity, new ConvertDoneListener(this)).run(command
                , outputPath, R.string.title_delogo);
    }



}
