/*
 * Lets the user draw over a playing video and burn the drawing into a new file with FFmpeg. The
 * constructor fills the colour and stroke tables, inflates the toolbar, adds a TuyaView overlay,
 * builds four popups (colour, width, size, trim) and posts refreshTask on mainHandler. Dragging
 * the trim popup's borders sets trimStartMs and trimEndMs; loopTrimRange seeks back to the start
 * once playback reaches the end, and the export shows the overlay only in that window. On export
 * the drawing is rendered, cropped to the shown video area, scaled to the video's pixel size,
 * saved as a PNG and overlaid; outputPath is set in setSource.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.ui.adapter.HeightAdapter;
import mobi.ixvaren.app.ffeditor.ui.adapter.ItemPicker;
import mobi.ixvaren.app.ffeditor.utils.Palette;
import mobi.ixvaren.app.ffeditor.views.ThumbnailView;
import mobi.ixvaren.app.ffeditor.views.TuyaView;
import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.DimensionUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

/**
 * Most state is package-private, which lets the listener classes built with this panel read and
 * change it.
 */
public class TuyaPanel extends BaseVideoController {
    /**
     * 色彩面板。
     */
    PopupWindow colorPopup;

    /**
     * 线宽面板。
     */
    PopupWindow widthPopup;

    /**
     * 尺寸面板。
     */
    PopupWindow sizePopup;
    /**
     * 时间轴裁剪面板。
     */
    PopupWindow trimPopup;
    /**
     * 画笔颜色。
     */
    int paintColor;
    /**
     * 可选的色彩板。
     */
    int[] colorPalette = {};
    /**
     * 可选的线条尺寸板。
     */
    int[] sizeOptions = {};
    /**
     * 画笔透明度。
     */
    float alpha = 1f;
    /**
     * 调色板上的线。
     */
    int lineCount = 5;
    /*
    * 父容器
     */
    ViewGroup container;
    /**
     * 导出时微调的开始结束时间。
     */
    int trimStartMs = 0;
    /**
     * End of the overlay window in milliseconds; it starts as the full duration and is replaced by
     * updateTrimTimes.
     */
    private int trimEndMs;
    /**
     * 画板容器。
     */
    private ViewGroup overlayContainer;
    /**
     * 涂鸦叠层组件。
     */
    TuyaView tuyaView;
    private View eraserButton;
    private View widthButton;
    private View cancelButton;
    private View confirmButton;
    private View trimButton;
    private View clearButton;
    /**
     * 刷新组件。
     */
    Handler uiHandler = new FrameHandler2(this);
    /**
     * Both handlers are cleared in onDestroy. onPause clears only mainHandler, which stops
     * refreshTask until onResume posts it again.
     */
    Handler mainHandler = new Handler();
    Runnable refreshTask = new PlaybackTickRunnable2(this);
    /**
     * 输出文件路径。
     */
    String outputPath;

    public TuyaPanel(VideoActivity activity, CustVideoView videoView, ViewGroup container, ViewGroup overlay, String startPath) {
        super(activity, videoView, startPath);
        this.overlayContainer = overlay;
        this.container = container;
        title = activity.getString(R.string.qiti_name);//"涂鸦";
        // The trim end defaults to the whole clip; initTrimPopup shows this value in its end
        // label.
        trimEndMs = videoView.getDuration();
        applyTitle();
        // The colour and size arrays must be filled before initTuyaView builds the popups that
        // wrap them.
        initColors();
        initSizes();
        initViews();
        initTuyaView();
        loadVideo(startPath);
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDestroy() {
        // Closing the popups and removing the overlay leaves nothing of this panel on screen;
        // clearing both handlers drops any queued refresh or message after teardown.
        super.onDestroy();
        colorPopup.dismiss();
        widthPopup.dismiss();
        sizePopup.dismiss();
        trimPopup.dismiss();
        overlayContainer.removeView(tuyaView);
        container.setVisibility(View.GONE);
        mainHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void initViews() {
        // Clears the shared container before inflating tuya_panel into it, so controls from a
        // previous panel are removed.
        container.removeAllViews();
        LayoutInflater inflater = activity.getLayoutInflater();
        inflater.inflate(R.layout.tuya_panel, container);
        container.setVisibility(View.VISIBLE);
        widthButton = activity.findViewById(R.id.btn_thickness);
        eraserButton = activity.findViewById(R.id.btn_mosaic);
        trimButton = activity.findViewById(R.id.btn_subtitle);
        clearButton = activity.findViewById(R.id.btn_callback);
        cancelButton = activity.findViewById(R.id.btn_cancel);
        confirmButton = activity.findViewById(R.id.btn_confirm);
        cancelButton.setOnClickListener(new DeleteClipClickListener(this));
        confirmButton.setOnClickListener(new ResetClipClickListener(this));
        widthButton.setOnClickListener(new ShowPopupClickListenerB(this));
        eraserButton.setOnClickListener(new ShowPopupClickListenerC(this));
        trimButton.setOnClickListener(new ShowRightPopupClickListener(this));
        clearButton.setOnClickListener(new ShowVolumePopupClickListener(this));
    }

    /**
     * 更新时间轴范围。
     */
    final void updateTrimTimes() {
        View view = trimPopup.getContentView();
        ThumbnailView thumbnailView = (ThumbnailView) view.findViewById(R.id.thumbnail_view);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.timeline_container);
        TextView startText = (TextView) view.findViewById(R.id.text_start_time);
        TextView endText = (TextView) view.findViewById(R.id.text_end_time);
        // The left border divided by the timeline width is used as the fraction of the clip before
        // the start; times the duration this gives trimStartMs, and the label shows whole seconds
        // because start / 1000 truncates.
        float startPercent = thumbnailView.getLeftInterval() / linearLayout.getWidth();
        int start = (int) ((videoView.getDuration()) * startPercent);
        trimStartMs = start;
        startText.setText(activity.getString(R.string.from_time) + AppUtils.formatTime(start / 1000));

        // The same mapping for the right border gives trimEndMs, where loopTrimRange jumps back
        // and where the overlay stops showing in the export.
        float endPercent = thumbnailView.getRightInterval() / linearLayout.getWidth();
        int end = (int) ((videoView.getDuration()) * endPercent);
        trimEndMs = end;
        endText.setText(activity.getString(R.string.to_time) + AppUtils.formatTime(end / 1000));
    }

    /**
     * 导出叠层与原视频合成的视频。
     */
    final void exportOverlay() {
        // With no strokes there is nothing to burn in, so the user sees a toast and no command
        // runs.
        if (!tuyaView.hasDrawing()) {
            Toast.makeText(activity, activity.getString(R.string.no_tuya), Toast.LENGTH_LONG).show();
            return;
        }
        String overlay = saveOverlayImage();
        // A failed PNG write returns null, and the export ends here.
        if (overlay == null) {
            return;
        }
        // Seconds are given with one decimal in Locale.US so the decimal mark is a dot; e.g.
        // trimStartMs 1500 and trimEndMs 8000 give overlay=0:0:enable='between(t,1.5,8.0)', which
        // draws the PNG at the top-left only in that window.
        String expression = String.format(Locale.US, "overlay=0:0:enable='between(t,%.1f,%.1f)'", trimStartMs / 1000f, trimEndMs / 1000f);

        FFmpegCommand.Builder builder = new FFmpegCommand.Builder((videoView.getDuration()) / 1000f);
        builder.input(videoPath);
        // The filter has no stream labels, so overlay takes the first input (the video) as its
        // base and this PNG as the layer on top.
        builder.option("-i", overlay);
        builder.option("-filter_complex", expression);
        // Filtering forces a re-encode, done here with libx264 at baseline profile and the
        // ultrafast preset.
        builder.option("-vcodec", "libx264");
        builder.option("-profile:v", "baseline");
        builder.option("-preset", "ultrafast");
        builder.keyframes(activity.outWidth, activity.outHeight);
        FFmpegCommand command = builder.output(outputPath, title);
        CommandRunner runner = new CommandRunner(activity, new ExportDoneCallback2(this));
        runner.run(command, outputPath, R.string.qiti_name);
    }

    /**
     * 初始化色彩英子面板。
     */
    private void initColorPopup() {
        // Builds a screen-wide, 50 dp horizontal strip of colorPalette swatches; a pick goes to
        // SpeedSelectListener with this panel.
        View contentView = activity.getLayoutInflater().inflate(R.layout.imagepicker_popup_height, null, false);
        RecyclerView list = (RecyclerView) contentView.findViewById(R.id.picker_list);
        ItemPicker adapter = new ItemPicker(activity, colorPalette);
        adapter.setListener(new SpeedSelectListener(this));
        list.setHasFixedSize(true);
        LinearLayoutManager layout = new LinearLayoutManager(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        list.setLayoutManager(layout);
        list.setAdapter(adapter);

        int width = DimensionUtils.getScreenWidth(activity);
        int height = DimensionUtils.dpToPx(activity.getResources(), 50);
        colorPopup = new PopupWindow(contentView, width, height, false);
        colorPopup.setOutsideTouchable(true);
        colorPopup.setTouchable(true);
        // FFmpeg has no part here: on older Android releases an outside touch only dismisses a
        // PopupWindow that has a background drawable, so an empty one is set, as in the other
        // popups.
        colorPopup.setBackgroundDrawable(new ColorDrawable());
        colorPopup.setAnimationStyle(R.style.PopupAnimation);
    }

    /**
     * 初始化色彩面板。
     */
    private void initColors() {
        Resources res = activity.getResources();
        // One color per entry of Palette.iconIds, in the same order; each id is read as
        // a color resource.
        colorPalette = new int[Palette.iconIds.length];
        for (int i = 0; i < colorPalette.length; i++) {
            int color = res.getColor(Palette.iconIds[i]);
            colorPalette[i] = color;
        }
    }

    /**
     * 初始化画笔宽度面板。
     */
    private void initWidthPopup() {
        View contentView = activity.getLayoutInflater().inflate(R.layout.audio_seek_popup, null, false);
        TextView label = (TextView) contentView.findViewById(R.id.label);
        SeekBar bar = (SeekBar) contentView.findViewById(R.id.ctrl_audio);
        // The bar runs from 0 to 100 and starts full; its listener also receives the label view.
        bar.setMax(100);
        bar.setProgress(100);
        bar.setOnSeekBarChangeListener(new SpeedSeekBarListener3(this, label));

        int width = DimensionUtils.getScreenWidth(activity);
        int height = DimensionUtils.dpToPx(activity.getResources(), 80);
        widthPopup = new PopupWindow(contentView, width, height, false);
        widthPopup.setOutsideTouchable(true);
        widthPopup.setTouchable(true);
        widthPopup.setBackgroundDrawable(new ColorDrawable());
        widthPopup.setAnimationStyle(R.style.PopupAnimation);
    }

    /**
     * 初始化尺寸面板。
     */
    private void initSizePopup() {
        // Reuses the colour picker's layout but fills it with sizeOptions through HeightAdapter; a
        // selection goes to StrokeWidthSelectListener.
        View contentView = activity.getLayoutInflater().inflate(R.layout.imagepicker_popup_height, null, false);
        RecyclerView list = (RecyclerView) contentView.findViewById(R.id.picker_list);
        HeightAdapter adapter = new HeightAdapter(activity, sizeOptions);
        adapter.setSelectionListener(new StrokeWidthSelectListener(this));
        list.setHasFixedSize(true);
        LinearLayoutManager layout = new LinearLayoutManager(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        list.setLayoutManager(layout);
        list.setAdapter(adapter);

        int width = DimensionUtils.getScreenWidth(activity);
        int height = DimensionUtils.dpToPx(activity.getResources(), 50);
        sizePopup = new PopupWindow(contentView, width, height, false);
        sizePopup.setOutsideTouchable(true);
        sizePopup.setTouchable(true);
        sizePopup.setBackgroundDrawable(new ColorDrawable());
        sizePopup.setAnimationStyle(R.style.PopupAnimation);
    }

    private void initSizes() {
        // Eight stroke widths from 2 to 16 dp in steps of 2, each passed through dpToPx.
        sizeOptions = new int[]{
                DimensionUtils.dpToPx(activity.getResources(), 2),
                DimensionUtils.dpToPx(activity.getResources(), 4),
                DimensionUtils.dpToPx(activity.getResources(), 6),
                DimensionUtils.dpToPx(activity.getResources(), 8),
                DimensionUtils.dpToPx(activity.getResources(), 10),
                DimensionUtils.dpToPx(activity.getResources(), 12),
                DimensionUtils.dpToPx(activity.getResources(), 14),
                DimensionUtils.dpToPx(activity.getResources(), 16),
        };
    }

    /**
     * 初始化时间轴。
     */
    private void initTimeline() {
        final int frameCount = 15;
        // Spacing of the 15 sampled frames: the duration divided by 15 with integer truncation,
        // then multiplied by 1000; e.g. 60000 gives 4000 and then 4000000.
        int frameTime = (videoView.getDuration()) / frameCount * 1000;

        LinearLayout linearLayout = (LinearLayout) trimPopup.getContentView().findViewById(R.id.timeline_container);
        // Each cell gets the screen width less 44 px and 10 dp, split 15 ways; e.g. a 1080 px
        // screen where 10 dp is 30 px gives (1080 - 44 - 30) / 15 = 67 px.
        int width = (DimensionUtils.getScreenWidth(activity) - 44 - DimensionUtils.dpToPx(activity.getResources(), 10)) / 15;
        // Grey placeholders fill the timeline first; FrameExtractTask then starts with this panel
        // and the frame spacing.
        for (int i = 0; i < frameCount; i++) {
            ImageView placeholder = new ImageView(activity);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            placeholder.setLayoutParams(layoutParams);
            placeholder.setBackgroundColor(Color.parseColor("#666666"));
            placeholder.setScaleType(ImageView.ScaleType.CENTER);
            linearLayout.addView(placeholder);
        }
        FrameExtractTask task = new FrameExtractTask(this, frameTime);
        task.execute();
    }

    /**
     * 初始化时间轴裁剪面板。
     */
    private void initTrimPopup() {
        View view = activity.getLayoutInflater().inflate(R.layout.trim_popup, null, false);
        ThumbnailView thumbnailView = (ThumbnailView) view.findViewById(R.id.thumbnail_view);
        TextView endText = (TextView) view.findViewById(R.id.text_end_time);
        // The end label reads trimEndMs, so the constructor must set the duration before this
        // method runs.
        endText.setText("结束：" + AppUtils.formatTime(trimEndMs / 1000));
        thumbnailView.setOnScrollBorderListener(new ThumbnailChangeCallback(this));

        int width = DimensionUtils.getScreenWidth(activity);
        int height = DimensionUtils.dpToPx(activity.getResources(), 85);
        trimPopup = new PopupWindow(view, width, height, false);
        trimPopup.setOutsideTouchable(true);
        trimPopup.setTouchable(true);
        trimPopup.setBackgroundDrawable(new ColorDrawable());
        trimPopup.setAnimationStyle(R.style.PopupAnimation);
        // initTimeline reads trimPopup's content view, so it can only run after trimPopup exists.
        initTimeline();
    }

    /**
     * 初始化涂鸦界面控制部件。
     */
    private void initTuyaView() {
        tuyaView = new TuyaView(activity);
        overlayContainer.addView(tuyaView);
        initColorPopup();
        initWidthPopup();
        initSizePopup();
        initTrimPopup();
        tuyaView.setDrawMode(true);
        tuyaView.setOnLineChangeListener(new TuyaChangeListener(this));
        // Starts the refresh loop; onResume posts the same task again, and onPause and onDestroy
        // clear it.
        mainHandler.post(refreshTask);
    }

    /**
     * 保存叠层图片。
     * @return 图片路径。
     */
    private String saveOverlayImage() {
        int vw = videoView.getScaleVideoWidth(), vh = videoView.getScaleVideoHeight();
        int rw = tuyaView.getWidth(), rh = tuyaView.getHeight();
        // The video is centred in the doodle view, so each margin is half the leftover space; e.g.
        // a 1080x1500 view showing the video at 1080x608 gives left 0 and top 446.
        int left = (rw - vw) / 2, top = (rh - vh) / 2;;
        Bitmap bitmap = Bitmap.createBitmap(tuyaView.getWidth(), tuyaView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        tuyaView.draw(canvas);
        // Cropping to the shown video rectangle drops strokes drawn outside the picture.
        Bitmap cropBitmap = Bitmap.createBitmap(bitmap, left, top, videoView.getScaleVideoWidth(), videoView.getScaleVideoHeight());
        Matrix matrix = new Matrix();
        // Scaling to the video's own pixel size lines the PNG up with overlay=0:0; e.g. a 1080x608
        // crop of a 1920x1080 video is scaled by about 1.78 both ways.
        matrix.postScale(videoView.getVideoWidth() * 1.0f / cropBitmap.getWidth(), videoView.getVideoHeight() * 1.0f / cropBitmap.getHeight());
        cropBitmap = Bitmap.createBitmap(cropBitmap, 0, 0, cropBitmap.getWidth(), cropBitmap.getHeight(), matrix, true);
        // The PNG has a fixed name under video_works, so each export overwrites the last one.
        String backGround = AppUtils.getFilesDirectoryPath(activity, "video_works") + File.separator + "tuya.png";

        File file = new File(backGround);
        // try-with-resources closes the stream; on IOException the trace is printed and null is
        // returned, which makes exportOverlay stop.
        try (BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file))) {
            cropBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return backGround;
    }

    /**
     * 应用画笔颜色和透明度。
     */
    final void applyPaintColor() {
        // alpha, from 0 to 1, becomes an 8-bit channel; e.g. alpha 0.5 gives (int) 127.5 = 127, so
        // a pure red paintColor becomes argb(127, 255, 0, 0).
        int transparency = (int) (alpha * 0xff);
        int newColor = Color.argb(transparency, Color.red(paintColor), Color.green(paintColor), Color.blue(paintColor));
        tuyaView.setNewPaintColor(newColor);
    }

    /**
     * 循环播放裁剪范围内的视频。
     */
    final void loopTrimRange() {
        // When the position has reached or passed trimEndMs, playback seeks back to trimStartMs;
        // before that nothing happens.
        if (videoView.getCurrentPosition() >= trimEndMs) {
            videoView.seekTo(trimStartMs);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mainHandler.post(refreshTask);
    }

    @Override
    public void setSource(ClipSource clip) {
        super.setSource(clip);
        // outputPath is derived again from videoPath whenever the source changes, so the export
        // target follows the current clip.
        outputPath = resolvePath(videoPath);
    }

    @Override
    public boolean allowsMenuItem(int key) {
        // The rollback key undoes the last stroke and rebuilds the menu so onCreateOptionsMenu
        // refreshes the undo icon; that key returns false and any other key returns true.
        if (key == R.id.btn_rollback) {
            tuyaView.undo();
            activity.invalidateOptionsMenu();
            return false;
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.btn_rollback);
        // Undo always stays visible, is enabled only while strokes exist, and shows a dark icon
        // when there are none.
        item.setVisible(true);
        if (tuyaView.hasDrawing()) {
            item.setIcon(R.drawable.undo_icon);
        } else {
            item.setIcon(R.drawable.undo_icon_dark);
        }
        menu.findItem(R.id.btn_rollback).setEnabled(tuyaView.hasDrawing());

        super.onCreateOptionsMenu(menu);
    }
}
