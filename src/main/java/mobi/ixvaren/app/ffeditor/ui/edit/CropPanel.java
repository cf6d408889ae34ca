package mobi.ixvaren.app.ffeditor.ui.edit;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.ui.adapter.SelectionPanel;
import mobi.ixvaren.app.ffeditor.ui.model.ScreenOption;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.ffeditor.utils.MediaInfo;
import mobi.ixvaren.app.ffeditor.views.CutView;
import mobi.ixvaren.app.lib.DimensionUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

/**
 * Crop editor that overlays a CutView on the player, maps the dragged frame from view coordinates
 * to source pixels, and runs an ffmpeg crop filter.
 */
public class CropPanel extends BaseVideoController {
    CutView cutView;
    private int videoWidth;
    private int videoHeight;
    private View btnConfirm;
    private View btnRotate;
    private View btnRatio;
    ViewGroup container;
    ViewGroup parentView;
    PopupWindow ratioPopup;
    TextView infoText;
    List<ScreenOption> ratioItems = new ArrayList<>();

    private int viewWidth;
    private int viewHeight;
    private int bottomOffset;
    private int durationSec;
    String sourcePath;

    /**
     * Constructs the crop panel with its backing media-controller context.
     *
     * @param activity     the host VideoActivity
     * @param container    the ViewGroup that will display the crop controls
     * @param parentView   the parent of the CutView container
     * @param videoView    the CustVideoView player
     * @param videoPath    the video file path
     */
    public CropPanel(VideoActivity activity, ViewGroup container, ViewGroup parentView, CustVideoView videoView, String videoPath) {
        // addCutView must run before setupCrop, because onVideoLoaded uses cutView and the
        // container sizes that addCutView records.
        super(activity, videoView, videoPath);
        this.container = container;
        this.parentView = parentView;
        title = activity.getString(R.string.op_crop);
        initViews();
        addCutView();
        setupCrop();
        applyTitle();
        initRatioPopup();
    }

    @Override
    public void setSource(ClipSource source) {
        super.setSource(source);
        // sourcePath is resolved after super.setSource, so it follows whatever videoPath holds at
        // that point.
        sourcePath = resolvePath(videoPath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cutView is removed and the panel hidden only when a player exists.
        if (videoView != null) {
            parentView.removeView(cutView);
            container.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        // Clearing first keeps a reopened panel from stacking a second copy of the layout.
        container.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.video_crop, container);
        container.setVisibility(View.VISIBLE);

        // Lookups go through the activity, so these ids must be unique in the whole activity
        // hierarchy.
        btnRatio = activity.findViewById(R.id.ratio);
        btnRotate = activity.findViewById(R.id.rotate);
        btnConfirm = activity.findViewById(R.id.confirm);
        infoText = (TextView) activity.findViewById(R.id.info);

        btnRatio.setOnClickListener(new PostEventClickListener(this));
        btnRotate.setOnClickListener(new ApplyClickListener(this));
        btnConfirm.setOnClickListener(new ShowPopupClickListener(this));
    }

    /**
     * Converts the frame to fractions of the CutView rect, then scales them by the video size. For
     * example, rect 1000x500, cuts [100,50,600,300] and video 1920x1080 give 960x540 at offset
     * 192,108. videoWidth and videoHeight stay 0 until onVideoLoaded runs.
     */
    final void cropVideo() {
        float[] cuts = cutView.getCutArr();//回去裁剪尺寸数组

        float topLeftX = cuts[0];
        float topLeftY = cuts[1];
        float bottomRightX = cuts[2];
        float bottomRightY = cuts[3];

        int cutX = cutView.getRectWidth();//获取cuteView的宽高
        int cutY = cutView.getRectHeight();

        // Float division by a zero rect size yields Infinity or NaN rather than an exception.
        float ratioTopLeftX = topLeftX / cutX;
        float ratioTopLeftY = topLeftY / cutY;
        float ratioBottomRightX = bottomRightX / cutX;
        float ratioBottomRightY = bottomRightY / cutY;

        int cropWidth = (int) (videoWidth * (ratioBottomRightX - ratioTopLeftX));//获取裁剪区域长度
        int cropHeight = (int) (videoHeight * (ratioBottomRightY - ratioTopLeftY));//获取裁剪区域高度

        // -1 marks free mode, matching the first entry in loadRatios. With a ratio of 1 (1:1), a
        // width of 960 forces a height of 960.
        if (cutView.getScreenResolving() != -1) {
            //重点！裁剪区域需要适应比例（非“自由”），1:1，16：9，3：4  ...
            cropHeight = (int) (cropWidth / cutView.getScreenResolving());
        }

        // The int casts truncate toward zero, so 0.1 of 1920 gives 192.
        int adjustmentX = (int) (videoWidth * ratioTopLeftX);
        int adjustmentY = (int) (videoHeight * ratioTopLeftY);

        runFfmpegCrop(videoPath, cropWidth, cropHeight, adjustmentX, adjustmentY);
    }

    /**
     * List order is the order the options appear in the popup. Each ratio is width / height; a zero
     * height from MediaInfo makes the original ratio Infinity or NaN.
     */
    private void loadRatios() {
        ratioItems.clear();
        MediaInfo mediaInfo = new MediaInfo(videoPath);
        ratioItems.add(new ScreenOption(activity.getString(R.string.free_resolving), -1));
        float videoResolving = mediaInfo.getWidth() * 1.0F / mediaInfo.getHeight();
        ratioItems.add(new ScreenOption(activity.getString(R.string.origin_resolving), videoResolving));
        ratioItems.add(new ScreenOption("1:1", 1));
        ratioItems.add(new ScreenOption("3:4", (float) 0.75));
        ratioItems.add(new ScreenOption("4:3", (float) 1.33333333));
        ratioItems.add(new ScreenOption("16:9", (float) 1.77777778));
        ratioItems.add(new ScreenOption("9:16", (float) 0.56250000));
        ratioItems.add(new ScreenOption("9:18", (float) 0.5));
    }

    /**
     * Initializes the PopupWindow that holds the aspect-ratio picker.
     * The ratios are loaded from the media info and displayed in a horizontal RecyclerView.
     */
    private void initRatioPopup() {//初始化弹出窗口
        // Ratios are filled before the adapter is built because the adapter receives this same
        // list.
        loadRatios();
        View contentsView = this.activity.getLayoutInflater().inflate(R.layout.video_popup_list, null, false);
        RecyclerView ratioRecyclerView = (RecyclerView) contentsView.findViewById(R.id.mPopupList);
        SelectionPanel selectionPanel = new SelectionPanel(this.activity, this.ratioItems);
        selectionPanel.setListener(new ResolutionSelectListener(this));
        ratioRecyclerView.setHasFixedSize(true);//Sets whether RecyclerView can predict the size of its items. When it is false, it knows only its dimension
        LinearLayoutManager manager = new LinearLayoutManager(this.activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ratioRecyclerView.setLayoutManager(manager);
        ratioRecyclerView.setAdapter(selectionPanel);
        int screenWidth = DimensionUtils.getScreenWidth(this.activity);//为了填满不剩余 填充屏宽
        int popupHeight = DimensionUtils.dpToPx(this.activity.getResources(), 60);//填充高度
        // The popup spans the full screen width and is 60dp tall. It is created non-focusable but
        // accepts outside touches.
        this.ratioPopup = new PopupWindow(contentsView, screenWidth, popupHeight, false);
        this.ratioPopup.setOutsideTouchable(true);
        this.ratioPopup.setTouchable(true);
        this.ratioPopup.setAnimationStyle(R.style.VideoPopupAnimation);
    }

    /**
     * Initializes the CutView overlay which displays the crop frame on screen.
     * Any previously attached CutView is removed from its parent before adding a fresh one.
     */
    private void addCutView() {
        cutView = new CutView(activity);
        //删除重新添加的cutview
        int childCount = parentView.getChildCount();
        // The new cutView is not attached yet, so this loop only finds an older one. The break
        // stops after one removal, before the shifted indices can matter.
        for (int i = 0; i < childCount; i++) {
            View view = parentView.getChildAt(i);
            if (view instanceof CutView) {
                parentView.removeView(view);
                break;
            }
        }
        // Arguments go height first, as in onVideoLoaded. The sizes may still be 0 here and are
        // set again once the video loads.
        cutView.setVideoSize(videoHeight, videoWidth);
        parentView.addView(cutView);//将CustView添加到视图中
        // If the container has not been laid out yet, getWidth and getHeight return 0. setMargin
        // later relies on these values.
        viewWidth = activity.findViewById(R.id.video_container).getWidth();
        viewHeight = activity.findViewById(R.id.video_container).getHeight();
        bottomOffset = DimensionUtils.dpToPx(activity.getResources(), 53);

    }

    /**
     * Loads the source video into the player.
     */
    private void setupCrop() {
        loadVideo(videoPath);
    }

    /**
     * Called once the video has been loaded by VideoView and is ready for playback.
     * Extracts the duration, video dimensions, starts looping playback, and configures
     * the CutView overlay to align with the video's actual rendered bounds.
     */
    @Override
    public void onVideoPrepared(MediaPlayer player) {
        super.onVideoPrepared(player);
        Log.w("xxx", "onVideoLoad");
        // Duration is truncated to whole seconds, so 12750 ms gives 12.
        durationSec = videoView.getDuration() / 1000;
        // Read again now that the panel's layout pass has run; the constructor saw the old sizes.
        viewWidth = activity.findViewById(R.id.video_container).getWidth();
        viewHeight = activity.findViewById(R.id.video_container).getHeight();
        videoView.setLooping(true);
        videoView.start();
        videoWidth = videoView.getVideoWidth();
        videoHeight = videoView.getVideoHeight();
        cutView.setVideoSize(videoHeight, videoWidth);//把真实的宽高传给CutView用于适配屏幕
        // These offsets measure the centered letterbox. A view 1080 wide showing video scaled to
        // 810 gives 135 on each side.
        int leftOffset = (videoView.getWidth() - videoView.getScaleVideoWidth()) / 2;
        int topOffset = (videoView.getHeight() - videoView.getScaleVideoHeight()) / 2;
        // The right and bottom margins count from the container edges and add the letterbox. The
        // bottom also subtracts the 53dp offset.
        cutView.setMargin(videoView.getLeft() + leftOffset, videoView.getTop() + topOffset,
                viewWidth - videoView.getRight() + leftOffset, viewHeight - videoView.getBottom() + topOffset - bottomOffset);//输入视图真实尺寸给cv配置四个坐标
        cutView.invalidate();//更新cutView
    }

    /**
     * Builds and executes the ffmpeg crop filter command using the crop geometry.
     *
     * @param path   the source file path
     * @param width  crop width in pixels
     * @param height crop height in pixels
     * @param x      crop left offset in pixels
     * @param y      crop top offset in pixels
     */
    private void runFfmpegCrop(String path, int width, int height, int x, int y) {
        //原视频有音轨时才加 -acodec copy
        String audioMe = AppHelper.getMetadata(videoPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        Log.w("xxx", String.format("crop=%d:%d:%d:%d", width, height, x, y));
        String cropParam = String.format(Locale.US,
                "crop=%d:%d:%d:%d", width, height, x, y);
        FFmpegCommand.Builder cmdBuilder = new FFmpegCommand.Builder(durationSec);
        cmdBuilder.input(videoPath);
        cmdBuilder.option("-vf", cropParam);
        cmdBuilder.keyframes(activity.outWidth, activity.outHeight);
        // equalsIgnoreCase(null) returns false, so a missing metadata value also skips the audio
        // option.
        if ("yes".equalsIgnoreCase(audioMe)) {
            cmdBuilder.option("-acodec", "copy");
        }
        FFmpegCommand command = cmdBuilder.output(sourcePath, title);
        // When the command completes, RemoveViewCallback receives control.
        new CommandRunner(activity, new RemoveViewCallback(this)).run(command, sourcePath, R.string.op_crop);
    }

}
