/*
 * Text-overlay editor. A RelativeLayout the size of the video view is added to the container, and
 * TouchText items are placed on it. A trim popup with a thumbnail strip sets startMs and endMs,
 * which also bound playback. export draws the overlay layout into a PNG cropped to the displayed
 * video area and scaled to the video's real resolution. FFmpeg then overlays that PNG only between
 * the start and end times. refreshRunnable is posted on init and resume and removed on pause and
 * destroy, and the popups must exist before the video is prepared.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.ui.adapter.ItemPicker;
import mobi.ixvaren.app.ffeditor.utils.Palette;
import mobi.ixvaren.app.ffeditor.views.ThumbnailView;
import mobi.ixvaren.app.ffeditor.views.TouchText;
import mobi.ixvaren.app.ffeditor.views.VideoSplitter;
import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.DimensionUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class TextOverlayPanel extends BaseVideoController {


    private View addTextButton;
    private View speedButton;
    private View volumeButton;
    private View sizeButton;
    private View deleteButton;
    private View confirmButton;

    ViewGroup container;
    int textColor;
    int[] colors = new int[0];
    /**
     * Opacity from 0 to 1, multiplied by 255 in applyTextColor.
     */
    float textAlpha = 1f;
    /**
     * Start and end of the text's visible range in milliseconds, set by updateTimeLabels and read
     * by export and restartIfPastEnd.
     */
    int startMs = 0;
    private int endMs;
    int keyframeInterval = 25;
    private int minTextSize;
    int maxTextSize;


    PopupWindow colorPopup;
    PopupWindow sizePopup;
    PopupWindow trimPopup;
    TouchText textView;
    RelativeLayout overlayLayout;
    ViewGroup panel;
    Handler frameHandler = new FrameHandler(this);
    VideoSplitter trimmer;
    Handler handler = new Handler();
    Runnable refreshRunnable = new PeriodicUpdater(this);
    String outputPath;

    public TextOverlayPanel(VideoActivity activity,
                            CustVideoView videoView,
                            ViewGroup panel,
                            ViewGroup container,
                            String videoPath) {

        super(activity, videoView, videoPath);

        this.container = container;
        this.panel = panel;
        title = activity.getString(R.string.text);

        // getDimension returns pixels for the current density, truncated to int here.
        this.minTextSize = (int) activity.getResources().getDimension(R.dimen.text_min_size);
        this.maxTextSize = (int) activity.getResources().getDimension(R.dimen.text_max_size);
        // May be zero or less if the player is not prepared yet; onVideoPrepared fills it in then.
        this.endMs = videoView.getDuration();

        this.applyTitle();
        // colors must be filled before initOverlay, because initColorPopup gives this array to the
        // ItemPicker; an empty array would leave the picker with no colors.
        this.initColors();
        this.initViews();
        // initOverlay creates trimPopup, which onVideoPrepared reads, so it runs before loadVideo.
        this.initOverlay();
        this.loadVideo(videoPath);

        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        colorPopup.dismiss();
        sizePopup.dismiss();
        trimPopup.dismiss();
        this.container.removeView(this.overlayLayout);
        this.panel.setVisibility(View.GONE);
        // Removing pending callbacks stops refreshRunnable and queued frame messages from touching
        // views after teardown.
        this.handler.removeCallbacksAndMessages(null);
        this.frameHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    private void initViews() {
        this.panel.removeAllViews();
        LayoutInflater inflater = activity.getLayoutInflater();
        inflater.inflate(R.layout.panel_text, this.panel);
        this.panel.setVisibility(View.VISIBLE);

        // Buttons are looked up from panel_text by id; the field-to-id pairing decides which
        // listener each id gets, for example sizeButton is the view with id video_back.
        this.addTextButton = activity.findViewById(R.id.video_text_add);
        this.speedButton = activity.findViewById(R.id.video_speed);
        this.volumeButton = activity.findViewById(R.id.video_volume);
        this.sizeButton = activity.findViewById(R.id.video_back);
        this.deleteButton = activity.findViewById(R.id.video_add);
        this.confirmButton = activity.findViewById(R.id.video_effect);

        this.deleteButton.setOnClickListener(new DeleteClickListener2(this));
        this.confirmButton.setOnClickListener(new ConfirmEditClickListener2(this));
        this.speedButton.setOnClickListener(new SpeedPopupClickListener(this));
        this.volumeButton.setOnClickListener(new VolumePopupClickListener(this));
        this.addTextButton.setOnClickListener(new AddTextClick(this));
        this.sizeButton.setOnClickListener(new SpeedPopupClick(this));
    }

    /**
     * Converts the trim strip's border offsets to times. Example: a left interval of 100 against a
     * 500 px strip on a 60000 ms video gives rate 0.2, startMs 12000 and a label of 12 seconds.
     */
    final void updateTimeLabels() {
        View contentView = this.trimPopup.getContentView();
        ThumbnailView thumbnailView = contentView.findViewById(R.id.thumb_frames);
        LinearLayout selectedFrames = contentView.findViewById(R.id.selected_frames);
        TextView leftTimeText = contentView.findViewById(R.id.left_time);
        TextView rightTimeText = contentView.findViewById(R.id.right_time);

        float rate = thumbnailView.getLeftInterval() / selectedFrames.getWidth();
        startMs = (int) (videoView.getDuration() * rate);
        String leftText = "开始：" + AppUtils.formatTime(startMs / 1000);
        leftTimeText.setText(leftText);

        rate = thumbnailView.getRightInterval() / selectedFrames.getWidth();
        this.endMs = (int) (this.videoView.getDuration() * rate);
        leftText = "结束：" + AppUtils.formatTime(this.endMs / 1000);
        rightTimeText.setText(leftText);
    }

    final void export() {

        // An overlay with no children means no text was added, so nothing is exported.
        if (this.overlayLayout.getChildCount() == 0) {
            Toast.makeText(this.activity, this.activity.getString(R.string.notice_empty_text), Toast.LENGTH_LONG).show();
            return;
        }
        this.videoView.pause();

        String overlayFile = captureOverlay();
        // A failed PNG write has already been logged in captureOverlay; export just stops.
        if (overlayFile == null) {
            return;
        }
        // The PNG covers the whole frame at 0:0 and is shown only within the trim range, to one
        // decimal. Example: startMs 12000 and endMs 45500 give between(t,12.0,45.5).
        String filterComplex = String.format(Locale.US, "overlay=0:0:enable='between(t,%.1f,%.1f)'",
                this.startMs / 1000f,
                this.endMs / 1000f);

        FFmpegCommand.Builder cmd = new FFmpegCommand.Builder(this.videoView.getDuration() / 1000f);
        cmd.input(this.videoPath);
        cmd.option("-i", overlayFile);
        cmd.option("-filter_complex", filterComplex);
        // Re-encodes with libx264 using the baseline profile and the ultrafast preset.
        cmd.option("-vcodec", "libx264");
        cmd.option("-profile:v", "baseline");
        cmd.option("-preset", "ultrafast");

        cmd.keyframes(activity.outWidth, activity.outHeight);
        FFmpegCommand cmds = cmd.output(this.outputPath, this.title);

        SaveFinishedListener listener = new SaveFinishedListener(this);
        CommandRunner runner = new CommandRunner(this.activity, listener);
        runner.run(cmds, this.outputPath, R.string.do_copy_text);
    }


    private void initColorPopup() {
        LayoutInflater inflater = activity.getLayoutInflater();
        View popupView = inflater.inflate(R.layout.popup_horizen_colors, null, false);
        RecyclerView colorList = popupView.findViewById(R.id.color_list);
        ItemPicker picker = new ItemPicker(activity, this.colors);
        picker.setListener(new ItemSelectListener(this));
        colorList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        colorList.setLayoutManager(layoutManager);
        colorList.setAdapter(picker);
        int width = DimensionUtils.getScreenWidth(activity);
        int height = DimensionUtils.dpToPx(activity.getResources(), 50);

        this.colorPopup = new PopupWindow(popupView, width, height, false);
        this.colorPopup.setOutsideTouchable(true);
        this.colorPopup.setTouchable(true);
        this.colorPopup.setBackgroundDrawable(new ColorDrawable());
        this.colorPopup.setAnimationStyle(R.style.FadeInOut);
    }

    /**
     * Fills colors from the Palette.iconIds resources.
     */
    private void initColors() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 255; i += 60) {
            list.add(Color.rgb(i, i, i));
        }

        Resources resources = activity.getResources();
        // One color per entry in Palette.iconIds, in the same order.
        this.colors = new int[Palette.iconIds.length];
        for (int i = 0; i < this.colors.length; i++) {
            this.colors[i] = resources.getColor(Palette.iconIds[i]);
        }
    }

    private void initTrimmer() {
        // Duration is in seconds. The trimmer is built from onVideoPrepared, once the player is
        // prepared.
        trimmer = new VideoSplitter(activity, videoPath, videoView.getDuration() / 1000f);
        trimmer.setListener(new SizeCheckListener(this));
        trimmer.cutVideo();
    }


    private void initSizePopup() {
        LayoutInflater inflater = activity.getLayoutInflater();
        View popupView = inflater.inflate(R.layout.popup_weight, null, false);
        TextView weightText = popupView.findViewById(R.id.weight);
        SeekBar weightSeek = popupView.findViewById(R.id.weight_seek);
        // The 0 to 100 range starts at its maximum; changes go to WeightSeekListener together with
        // the label.
        weightSeek.setMax(100);
        weightSeek.setProgress(100);
        weightSeek.setOnSeekBarChangeListener(new WeightSeekListener(this, weightText));

        int width = DimensionUtils.getScreenWidth(activity);
        int height = DimensionUtils.dpToPx(activity.getResources(), 80);

        this.sizePopup = new PopupWindow(popupView, width, height, false);
        this.sizePopup.setOutsideTouchable(true);
        this.sizePopup.setTouchable(true);
        this.sizePopup.setBackgroundDrawable(new ColorDrawable());
        this.sizePopup.setAnimationStyle(R.style.FadeInOut);

    }

    private void fillFrames() {

        // Integer division runs before the multiply. Example: a 62000 ms video gives 4133 and then
        // a span of 4133000 for ThumbnailLoadTask.
        int span = videoView.getDuration() / 15 * 1000;  //每隔span提取一个缩略图
        View contentView = this.trimPopup.getContentView();
        LinearLayout selectedFrames = contentView.findViewById(R.id.selected_frames);

        int padding = DimensionUtils.dpToPx(activity.getResources(), 10);
        int thumbWidth;
        // Fifteen equal slots across the screen minus fixed insets. Example: a 1080 px screen with
        // 10dp as 30 px gives (1080 − 44 − 30) / 15 = 67 px.
        thumbWidth = (DimensionUtils.getScreenWidth(activity)
                - 44
                - padding) / 15;
        // Gray placeholders hold the slots until ThumbnailLoadTask fills them.
        for (int i = 0; i < 15; i++) {
            ImageView imageView = new ImageView(this.activity);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(thumbWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(lp);
            imageView.setBackgroundColor(Color.parseColor("#666666"));
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            selectedFrames.addView(imageView);
        }

        ThumbnailLoadTask task = new ThumbnailLoadTask(this, span);
        task.execute();

    }

    private void initTrimPopup() {

        View popupView = this.activity.getLayoutInflater().inflate(R.layout.popup_trim_text, null, false);
        ThumbnailView thumbnailView = popupView.findViewById(R.id.thumb_frames);
        TextView rightTimeText = popupView.findViewById(R.id.right_time);
        // Shows the current endMs; onVideoPrepared rewrites this label if endMs was not yet known.
        String leftText = "结束：" + AppUtils.formatTime(this.endMs / 1000);
        rightTimeText.setText(leftText);
        thumbnailView.setOnScrollBorderListener(new ThumbnailListener(this));

        int width = DimensionUtils.getScreenWidth(this.activity);
        int height = DimensionUtils.dpToPx(this.activity.getResources(), 85);

        this.trimPopup = new PopupWindow(popupView, width, height, false);
        this.trimPopup.setOutsideTouchable(true);
        this.trimPopup.setTouchable(true);
        this.trimPopup.setBackgroundDrawable(new ColorDrawable());
        this.trimPopup.setAnimationStyle(R.style.FadeInOut);
        // Runs last because fillFrames reads trimPopup's content view.
        this.fillFrames();
    }

    private void initOverlay() {
        this.overlayLayout = new RelativeLayout(this.activity);
        // The overlay takes the video view's size at construction time.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.videoView.getWidth(), this.videoView.getHeight());
        this.overlayLayout.setLayoutParams(params);
        this.container.addView(this.overlayLayout);
        this.initColorPopup();
        this.initSizePopup();
        this.initTrimPopup();

        this.handler.post(this.refreshRunnable);
    }

    /**
     * Renders overlayLayout to a bitmap, crops the centered area where video is drawn, and scales
     * it to the video's pixel size. Example: an overlay of 1080×1920 with video shown at 1080×608
     * gives a crop at (0,656); a 1920×1080 video then scales it by about 1.78 on both axes. The
     * result is written as txt.png in video_works, replacing the previous file each time. It
     * returns null on IOException.
     */
    private String captureOverlay() {
        int scaleWidth = this.videoView.getScaleVideoWidth();
        int scaleHeight = this.videoView.getScaleVideoHeight();
        int width = overlayLayout.getWidth();
        int height = overlayLayout.getHeight();

        // Half of the gap on each axis is the offset of the displayed video inside the overlay.
        int leftPadding = (width - scaleWidth) / 2;
        int topPadding = (height - scaleHeight) / 2;

        Bitmap origin = Bitmap.createBitmap(this.overlayLayout.getWidth(),
                this.overlayLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(origin);
        overlayLayout.draw(canvas);

        origin = Bitmap.createBitmap(origin, leftPadding, topPadding, this.videoView.getScaleVideoWidth(),
                this.videoView.getScaleVideoHeight());
        Matrix matrix = new Matrix();
        int videoWidth = this.videoView.getVideoWidth();
        int videoHeight = this.videoView.getVideoHeight();
        float scale = videoWidth * 1f / origin.getWidth();
        float scale2 = videoHeight * 1f / origin.getHeight();
        matrix.postScale(scale, scale2); //长和宽放大缩小的比例

        Bitmap resizeBmp = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(),
                origin.getHeight(), matrix, true);

        String dir = AppUtils.getFilesDirectoryPath(this.activity, "video_works");
        String filename = dir + File.separator + "txt.png";
        File files = new File(filename);
        // try-with-resources closes the stream even when compress or flush throws.
        try (BufferedOutputStream stream
                    = new BufferedOutputStream(new FileOutputStream(files))) {
            resizeBmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return filename;
    }

    /**
     * The color's own alpha is replaced by textAlpha. Example: textAlpha 0.5 gives alpha 127 on
     * the same RGB. Does nothing while no text view is selected.
     */
    final void applyTextColor() {
        if (textView != null) {
            int alpha = (int) (this.textAlpha * 255);
            int newColor = Color.argb(alpha,
                    Color.red(this.textColor),
                    Color.green(this.textColor),
                    Color.blue(this.textColor)
            );

            this.textView.setTextColor(newColor);
        }
    }

    /**
     * Once playback reaches endMs, seeks back to startMs so playback stays inside the trim range.
     */
    final void restartIfPastEnd() {
        if (this.videoView.getCurrentPosition() >= this.endMs) {
            this.videoView.seekTo(this.startMs);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reposts the refresh loop that onPause removed.
        this.handler.post(this.refreshRunnable);
    }

    @Override
    public void onVideoPrepared(MediaPlayer mp) {
        // A missing endMs is replaced by the now-known duration, and the trim popup's end label is
        // updated to match.
        if (this.endMs <= 0) {
            this.endMs = this.videoView.getDuration();
            TextView rightTimeText = this.trimPopup.getContentView().findViewById(R.id.right_time);
            rightTimeText.setText("结束：" + AppUtils.formatTime(this.endMs / 1000));
        }
        // The trimmer is built again each time the player reports it is prepared.
        this.initTrimmer();
    }

    @Override
    public void setSource(ClipSource clipSource) {
        super.setSource(clipSource);
        // export writes to outputPath, which is derived here from the new videoPath.
        this.outputPath = this.resolvePath(this.videoPath);
    }
}
