/*
 * Hosts the main editing screen. It opens a video from a picker, a URL page, a converted image or
 * an incoming intent, shows it in a CustVideoView, and offers tools, styles and exports through
 * three bottom popups. Only one editor panel is active at a time, held in currentTask. Lifecycle,
 * menu, permission, activity-result, play-state and seek callbacks are forwarded to that panel.
 * Panels report finished clips back through setOnClipChange, which feeds the undo stack.
 * Processing is built as FFmpeg command chains and run by CommandRunner, and the result callbacks
 * load the output as the new working video.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.activeandroid.query.Select;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

import mobi.ixvaren.app.ffeditor.BaseActivity;
import mobi.ixvaren.app.ffeditor.FFApp;
import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.VideoLiveWallpaper;
import mobi.ixvaren.app.ffeditor.beans.CustomCmdBean;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;
import mobi.ixvaren.app.ffeditor.events.Blank;
import mobi.ixvaren.app.ffeditor.events.Marker;
import mobi.ixvaren.app.ffeditor.events.PathParam;
import mobi.ixvaren.app.ffeditor.events.BoolParam;
import mobi.ixvaren.app.ffeditor.events.ToolsChanged;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.task.CacheCleanTask;
import mobi.ixvaren.app.ffeditor.ui.adapter.ToolAdapter;
import mobi.ixvaren.app.ffeditor.ui.contract.Closable;
import mobi.ixvaren.app.ffeditor.ui.dialog.ResizeDialog;
import mobi.ixvaren.app.ffeditor.ui.edit.AudioPanel;
import mobi.ixvaren.app.ffeditor.ui.edit.CollagePanel;
import mobi.ixvaren.app.ffeditor.ui.edit.ClipSource;
import mobi.ixvaren.app.ffeditor.ui.edit.EqualizerPanel;
import mobi.ixvaren.app.ffeditor.ui.edit.CommandPanel;
import mobi.ixvaren.app.ffeditor.ui.edit.CropPanel;
import mobi.ixvaren.app.ffeditor.ui.edit.EditorCallbacks;
import mobi.ixvaren.app.ffeditor.ui.edit.CustomCmdPanel;
import mobi.ixvaren.app.ffeditor.ui.edit.FpsVideoPanel;
import mobi.ixvaren.app.ffeditor.ui.edit.EdgeDetectController;
import mobi.ixvaren.app.ffeditor.ui.edit.ImageEditor;
import mobi.ixvaren.app.ffeditor.ui.edit.DelogoPanel;
import mobi.ixvaren.app.ffeditor.ui.edit.FlipPanel;
import mobi.ixvaren.app.ffeditor.ui.edit.OverlayEditor;
import mobi.ixvaren.app.ffeditor.ui.edit.ReversePanel;
import mobi.ixvaren.app.ffeditor.ui.edit.RotatePanel;
import mobi.ixvaren.app.ffeditor.ui.edit.VideoTrimController;
import mobi.ixvaren.app.ffeditor.ui.edit.ImageToVideoPanel;
import mobi.ixvaren.app.ffeditor.ui.edit.SubtitleEditor;
import mobi.ixvaren.app.ffeditor.ui.edit.TextOverlayPanel;
import mobi.ixvaren.app.ffeditor.ui.edit.TrimPanel;
import mobi.ixvaren.app.ffeditor.ui.edit.TuyaPanel;
import mobi.ixvaren.app.ffeditor.ui.edit.VolumePanel;
import mobi.ixvaren.app.ffeditor.ui.edit.VideoConcatPanel;
import mobi.ixvaren.app.ffeditor.ui.edit.ScaleVideoPanel;
import mobi.ixvaren.app.ffeditor.ui.effect.BeautifyEffect;
import mobi.ixvaren.app.ffeditor.ui.effect.InvertedLevelEffect;
import mobi.ixvaren.app.ffeditor.ui.effect.PercentEffect;
import mobi.ixvaren.app.ffeditor.ui.effect.StrengthEffect;
import mobi.ixvaren.app.ffeditor.ui.model.EffectItem;
import mobi.ixvaren.app.ffeditor.ui.model.FilterFactory;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;
import mobi.ixvaren.app.ffeditor.ui.model.TimedItem;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.ffeditor.utils.NetworkUtils;
import mobi.ixvaren.app.ffeditor.utils.PermissionUtils;
import mobi.ixvaren.app.ffeditor.utils.WakeLockUtils;
import mobi.ixvaren.app.ffeditor.utils.style.StyleFrameTask;
import mobi.ixvaren.app.ffeditor.views.BarrageView;
import mobi.ixvaren.app.ffeditor.views.CircleRelativeLayout;
import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.DimensionUtils;
import mobi.ixvaren.app.lib.event.PlayStateEvent;
import mobi.ixvaren.app.lib.event.SeekEvent;
import mobi.ixvaren.app.lib.event.TransformUpdatedEvent;
import mobi.ixvaren.app.lib.view.CustVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * As the ClipSource handed to every panel, the activity supplies getIndex for numbering work files
 * and receives setOnClipChange when a panel produces a new clip.
 */
public class VideoActivity extends BaseActivity implements Closable, ClipSource {

    /**
     * Request codes 1, 16, 8, 15 and 88 are matched in onActivityResult. PICKER_PERMISSION_REQUEST
     * is matched in onRequestPermissionsResult instead.
     */
    private static final int REQUEST_VIDEO_PICKER = 1;
    private static final int REQUEST_OPENURL = 16;
    private static final int REQUEST_GIF_PICKER = 8;
    private static final int REQUEST_CONVERT = 15;
    private static final int REQUEST_SET_WALLPAPER = 88;
    private static final int PICKER_PERMISSION_REQUEST = 3;
    /**
     * Current working video. It is set by loadVideo and cleared by resetEditor. Every command
     * builder in this class reads it as its input.
     */
    public String videoPath;
    ViewGroup rootBar;
    ViewGroup childbar;
    SeekBar videoSeekbar;
    TextView currTimeTv;
    TextView totalTimeTv;
    View videoProgressBarParent;
    CustVideoView mVideoView;
    ViewGroup videoContainer;
    ImageView playImage;
    View openArea;
    BarrageView bv;
    CircleRelativeLayout fab;
    TextView toolBtn;
    TextView styleBtn;
    TextView exportBtn;
    ImageView fabImg;
    View actBar;
    Toolbar toolbar;
    /**
     * Page number appended to the barrage URL by loadBarrage. initBarrage and resetEditor reset it
     * to 1, and onFabClick advances it by one.
     */
    int fileIndex;
    private ToolAdapter fpsAdapter;
    /**
     * True while a tool panel other than the default ImageEditor is open. It hides undo, redo,
     * code and export in the menu, and it makes onBackPressed return without acting.
     */
    private boolean toolActive = false;
    ToolAdapter toolAdapter;
    private int largeMargin;
    private int smallMargin;
    /**
     * Passed as this.outWidth and this.outHeight to keyframes() in burnSubtitles. The same-named
     * parameter of that method is not what gets passed.
     */
    public int outWidth = 25;
    public int outHeight = 25;
    public int frameTotal;
    public int index;
    /**
     * Set by loadVideo and cleared by resetEditor. It decides which menu items show and whether
     * back finishes the activity or asks to leave the video.
     */
    private boolean hasVideo = false;
    /**
     * The single active editor. Each open*Editor method destroys the previous one through
     * closeCurrentEditor before it replaces it, so two panels never share the video view.
     */
    EditorCallbacks currentTask;
    PopupWindow toolPopup;
    PopupWindow stylePopup;
    /**
     * Entries pushed by setOnClipChange; the top entry's label is shown in the undo menu title.
     * The combined size of both stacks is the index returned by getIndex.
     */
    Stack<MediaEntry> undoStack = new Stack<>();
    Stack<MediaEntry> redoStack = new Stack<>();
    /**
     * Item lists are cleared and refilled by their init methods, and the adapters hold the same
     * list instances. Because of that, initToolItems followed by notifyDataSetChanged refreshes
     * the grid in place.
     */
    List<TimedItem> toolItems = new ArrayList<>();
    List<TimedItem> styleItems = new ArrayList<>();
    List<TimedItem> speedItems = new ArrayList<>();
    SweetAlertDialog progressDialog;
    /**
     * Mirrors videoPath when a video is loaded and is cleared with it in resetEditor.
     */
    private String lastPath;
    /**
     * Frame rate used by applyStyle for frame extraction and by exportStyledVideo for re-encoding.
     * The style popup seek bar starts at the same value, 15.
     */
    int fps = 15;
    /**
     * Formatted total duration shown in totalTimeTv. seekProgress treats the text "00:00" as "not
     * yet known" and recomputes it once the video reports a duration.
     */
    private String durationText = "00:00.00";
    /**
     * Base address for barrage pages; the page number is appended by loadBarrage.
     */
    String downloadUrl = "http://api.example:10080/ffeditor/down/list";
    /**
     * Kept so that, if the storage permission has to be requested first,
     * onRequestPermissionsResult can run the same action after the grant.
     */
    Runnable pendingPermissionAction;
    /**
     * Main-thread handler for the progress updater and the control-hiding delay. onDestroy removes
     * all of its callbacks.
     */
    Handler handler = new Handler();
    Runnable progressUpdater = new VideoProgressUpdater(this);
    Runnable hidePlayRunnable = new HideViewsRunnable(this);
    PopupWindow exportPopup;

    /**
     * Popups must be created before setupDismissListeners, because that method dereferences all
     * three. handleIncomingIntent runs last, so a video opened from the launch intent finds the
     * views and popups ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gif_main);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Registration is paired with the unregister in onDestroy. The @Subscribe handlers below
        // only fire while the activity lives.
        EventBus.getDefault().register(this);
        // 5 dp and 20 dp in pixels, used when TransformUpdatedEvent clamps the progress bar above
        // the action bar.
        smallMargin = DimensionUtils.dpToPx(getResources(), 5);
        largeMargin = DimensionUtils.dpToPx(getResources(), 20);
        toolbar.setOnMenuItemClickListener(new VideoToolbarMenuListener(this));
        createToolPopup();
        createStylePopup();
        createExportPopup();
        setupDismissListeners();
        checkNetwork();
        AppHelper.showRateDialog(this);
        handleIncomingIntent(getIntent());
        // The barrage area starts only when the tip preference is on; otherwise the refresh button
        // is hidden.
        if (AppHelper.getPrefBoolean("sp_showtip", false)) {
            initBarrage();
        } else
            fab.setVisibility(View.GONE);
        bv.setOnClickActionListener(new BarrageSendListener(this));
    }

    /**
     * Runs after the three create*Popup calls, so every popup field is non-null here.
     */
    private void setupDismissListeners() {
        stylePopup.setOnDismissListener(new VideoStyleDismissListener(this));
        toolPopup.setOnDismissListener(new VideoToolDismissListener(this));
        exportPopup.setOnDismissListener(new ExportDismissListener(this));
    }

    /**
     * Any open popup is dismissed first. With no video the activity finishes. With a tool panel
     * open, the press is swallowed. Otherwise confirmExit decides whether to ask before leaving
     * the video.
     */
    @Override
    public void onBackPressed() {
        if (toolPopup.isShowing())
            toolPopup.dismiss();
        if (stylePopup.isShowing())
            stylePopup.dismiss();
        if (hasVideo) {
            if (toolActive)
                return;
            confirmExit();
        } else
            finish();
    }

    /**
     * Returns to the open screen rather than finishing the activity. A confirmation is shown only
     * when there is at least one undo entry, because only then would edits be lost. With an empty
     * history it closes and resets straight away.
     */
    private void confirmExit() {
        if (undoStack.size() > 0) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.exitpage_title))
                    .setContentText(getString(R.string.exitpage_desp))
                    .setConfirmText(getString(R.string.exitpage_confirm))
                    .setConfirmClickListener(new VideoConfirmListener(this)).setCancelText(getString(R.string.close_alert)).setCancelClickListener(new VideoDismissListener(this)).show();
        } else {
            closeEditor();
            resetEditor();
        }
    }

    /**
     * The keep-screen-on flag is dropped whenever the activity leaves the foreground. onResume
     * adds it back only if the video is still playing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (currentTask != null) {
            currentTask.onPause();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentTask != null)
            currentTask.onResume();
        if (mVideoView.isPlaying()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    /**
     * Handler callbacks are removed after the video view is released. This stops progressUpdater
     * and hidePlayRunnable from running against it after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (currentTask != null) {
            currentTask.onDestroy();
        }
        mVideoView.clearListeners();
        mVideoView.release();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gif_main, menu);
        return true;
    }

    /**
     * The exportPanel section is hidden each time before showing, so the popup always opens in its
     * first state.
     */
    void onExport() {
        exportBtn.setBackgroundColor(getResources().getColor(R.color.tool_button_active));
        exportPopup.getContentView().findViewById(R.id.exportPanel).setVisibility(View.GONE);
        exportPopup.showAtLocation(rootBar, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Spins the button icon from 360 to 0 degrees over one second with a bounce. It then clears
     * the barrage and loads the next page, since fileIndex is increased before loadBarrage builds
     * the URL.
     */
    void onFabClick() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(fabImg, "rotation", new float[]{360.0F, 0.0F})
                .setDuration(1000L);
        animator.setInterpolator(new BounceInterpolator());
        animator.start();
        fileIndex++;
        bv.clear();
        loadBarrage(downloadUrl);
    }

    void onLink() {
        Intent intent = new Intent();
        intent.setClass(this, OpenUrlActivity.class);
        startActivityForResult(intent, REQUEST_OPENURL);
    }

    /**
     * Allows exactly one item and only the image/gif type. The result arrives as
     * REQUEST_GIF_PICKER.
     */
    void onOpenGif() {
        AppHelper.startPhotoPicker(this, REQUEST_GIF_PICKER, false, 0, 1, new String[]{"image/gif"});
    }

    void onOpenImg() {
        Intent intent = new Intent();
        intent.setClass(this, ConvertActivity.class);
        startActivityForResult(intent, REQUEST_CONVERT);
    }

    void onOpenLocal() {
        AppHelper.startVideoPicker(this, REQUEST_VIDEO_PICKER, false, 0, 1);
    }

    /**
     * The state change is delivered by calling the handler directly, not through the event bus.
     * The icon, keep-screen-on flag and current panel update synchronously with the pause or
     * start.
     */
    void onPlayImageClick() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            onMessageEvent(new PlayStateEvent(false));
        } else {
            mVideoView.start();
            onMessageEvent(new PlayStateEvent(true));
        }
    }

    /**
     * The y offset of the bar height plus 5 px lifts the popup just above rootBar at the bottom of
     * the screen.
     */
    void onStyleClick() {
        styleBtn.setBackgroundColor(getResources().getColor(R.color.tool_button_active));
        stylePopup.showAtLocation(rootBar, Gravity.BOTTOM, 0, rootBar.getHeight() + 5);
    }

    void onToolClick() {
        toolBtn.setBackgroundColor(getResources().getColor(R.color.tool_button_active));
        toolPopup.showAtLocation(rootBar, Gravity.BOTTOM, 0, rootBar.getHeight() + 5);
    }

    /**
     * Controls are revealed only from the INVISIBLE state and are hidden again 5 seconds later by
     * hidePlayRunnable. GONE, as set by resetEditor, is left alone.
     */
    void onVideoClick() {
        if (playImage.getVisibility() == View.INVISIBLE) {
            playImage.setVisibility(View.VISIBLE);
            videoProgressBarParent.setVisibility(View.VISIBLE);
            handler.postDelayed(hidePlayRunnable, 5000L);
        }
    }

    /**
     * Rebuilt after each invalidateOptionsMenu. Undo and redo titles carry the label of the entry
     * that would be affected, such as "Undo - " followed by the top entry's label, and they switch
     * to the disabled icon when their stack is empty.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem redoItemTop = menu.findItem(R.id.action_redo);
        if (redoStack.size() > 0) {
            redoItemTop.setIcon(R.mipmap.ic_redo_32px);
            redoItemTop.setEnabled(true);
            redoItemTop.setTitle(getString(R.string.action_redo) + " - " + redoStack.peek().label);
        } else {
            redoItemTop.setEnabled(false);
            redoItemTop.setIcon(R.mipmap.ic_redo_disable_32px);
            redoItemTop.setTitle(R.string.action_redo);
        }
        MenuItem undoItemTop = menu.findItem(R.id.action_undo);
        if (undoStack.size() > 0) {
            undoItemTop.setEnabled(true);
            undoItemTop.setIcon(R.mipmap.ic_undo_32px);
            undoItemTop.setTitle(getString(R.string.action_undo) + " - " + undoStack.peek().label);
        } else {
            undoItemTop.setEnabled(false);
            undoItemTop.setIcon(R.mipmap.ic_undo_disable_32px);
            undoItemTop.setTitle(R.string.action_undo);
        }
        // Editing actions need a loaded video and no open tool. Open and create actions show only
        // before a video is loaded.
        menu.findItem(R.id.action_code).setVisible(hasVideo && !toolActive);
        menu.findItem(R.id.action_export).setVisible(hasVideo && !toolActive);
        menu.findItem(R.id.action_newgif).setVisible(!hasVideo);
        menu.findItem(R.id.action_open).setVisible(!hasVideo);
        menu.findItem(R.id.action_link).setVisible(!hasVideo);
        // Add and cache show only on the open screen, and only when the barrage type preference is
        // 1, the same value that makes initBarrage load remote pages.
        boolean shouldShowBarrageMenu = !hasVideo && AppHelper.getPrefInt("sp_barrage_type", 0) == 1;
        menu.findItem(R.id.action_add).setVisible(shouldShowBarrageMenu);
        menu.findItem(R.id.action_cache).setVisible(shouldShowBarrageMenu);
        // Lab needs some history (undo plus redo greater than zero) and the default ImageEditor as
        // the active panel.
        menu.findItem(R.id.action_lab).setVisible(hasVideo && undoStack.size() + redoStack.size() > 0 && currentTask instanceof ImageEditor);
        undoItemTop.setVisible(hasVideo && !toolActive);
        redoItemTop.setVisible(hasVideo && !toolActive);
        // The panel runs after the activity's own visibility rules, so it can override them.
        if (currentTask != null)
            currentTask.onCreateOptionsMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The stored action runs only for this activity's picker request and only when every
     * permission was granted. The active panel receives every permission result whatever the
     * outcome.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PICKER_PERMISSION_REQUEST) {
            if (PermissionUtils.allGranted(this, grantResults)) {
                Runnable action = pendingPermissionAction;
                if (action != null) {
                    action.run();
                }
            } else {
                PermissionUtils.showErrorDialog(this, getString(R.string.permission_denied));
            }
        }
        if (currentTask != null)
            currentTask.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The activity may be brought back with a new intent while running; it goes through the same
     * permission-guarded path as the launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIncomingIntent(intent);
    }

    /**
     * The runnable is stored before it is handed to runWithStoragePermission. If a permission
     * prompt is needed, the field still holds it when the grant arrives.
     */
    private void handleIncomingIntent(Intent intent) {
        pendingPermissionAction = new IntentRunnable(this, intent);
        PermissionUtils.runWithStoragePermission(this, pendingPermissionAction);
    }

    /**
     * Only plain-text intents are handled. A local launch intent carries a file path in
     * EXTRA_TEXT. A GIF is converted to MP4 and then ShowToolDialogRunnable runs, while an MP4 is
     * loaded and a ResizeDialog is offered.
     */
    void handleSharedIntent(final Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();
        boolean local = intent.getBooleanExtra("local", false);
        if ("text/plain".equalsIgnoreCase(type)) {
            String path = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (local && Intent.ACTION_MAIN.equals(action)) {
                String mime = AppHelper.getMimeType(path);
                if ("image/gif".equalsIgnoreCase(mime)) {
                    convertImageToVideo(path, new ShowToolDialogRunnable(this, path));
                }
                if ("video/mp4".equalsIgnoreCase(mime)) {
                    loadVideo(path);
                    new ResizeDialog(this, path).show();
                }
            } else if (Intent.ACTION_SEND.equals(action)) {
                String link = NetworkUtils.extractUrl(path);
                openUrlPage(path.replace(link, ""), link);
            }
        }
    }

    /**
     * Builds one chained command: an optional watermark step from burnSubtitles, an optional
     * palette step, and the GIF step, all run by a single CommandRunner. The local videoPath holds
     * either the watermarked MP4 or, when no watermark was rendered, the original path. The field
     * is read explicitly through VideoActivity.this.
     */
    void exportGif(final boolean hq) {
        FFmpegCommand commandBuilder = FFmpegCommand.Builder.create();
        String videoPath = burnSubtitles(commandBuilder, VideoActivity.this.videoPath, getString(R.string.action_gif), mVideoView.getDuration(), "yes".equalsIgnoreCase(AppHelper.getMetadata(this.videoPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)), mVideoView.getVideoWidth());
        String path = "";
        if (hq) {
            // A palette from at most the first five seconds improves GIF colours
            path = AppHelper.buildVideoExportPath(this, videoPath, "palette", "png");
            // Duration in seconds capped at 5. A 12.4 s video gives 5, and a 3.2 s video gives
            // 3.2, which is also passed to -t.
            float duration = mVideoView.getDuration() / 1000f > 5f ? 5f : (mVideoView.getDuration() / 1000f);
            FFmpegCommand.Builder paletteBuilder = new FFmpegCommand.Builder(duration);
            paletteBuilder.input(videoPath);
            paletteBuilder.option("-ss", "0");
            paletteBuilder.option("-t", "" + duration);
            paletteBuilder.option("-vf", "palettegen");
            commandBuilder.append(paletteBuilder.output(path, getString(R.string.action_palette)));
        }
        // In high-quality mode the palette PNG is the second input, and paletteuse maps the video
        // through it at 15 fps. Speed mode converts straight from the single input.
        FFmpegCommand.Builder gifBuilder = new FFmpegCommand.Builder(mVideoView.getDuration() / 1000f);
        gifBuilder.input(videoPath);
        if (hq) {
            gifBuilder.input(path);
            gifBuilder.option("-r", "15");
            gifBuilder.option("-lavfi", "paletteuse");
        }
        // The millisecond timestamp in the name keeps repeated exports of the same video from
        // overwriting each other.
        String outPath = AppHelper.buildVideoExportPath(this, videoPath, "export_" + System.currentTimeMillis(), "gif");
        commandBuilder.append(gifBuilder.output(outPath, getResources().getString(R.string.action_gif)));
        CommandRunner commandRunner = new CommandRunner(this, new VideoSnackbarCallback(this, outPath));
        commandRunner.run(commandBuilder, outPath, R.string.action_gif);
        // Analytics event recording whether the quality or speed variant was chosen.
        Map<String, Object> params = new HashMap<>();
        params.put("type", hq ? "quality" : "speed");
        MobclickAgent.onEventObject(FFApp.getInstance(), "outgif", params);
    }

    /**
     * Renders a logo subtitle file covering the whole duration. If rendering fails, the input path
     * is returned unchanged and nothing is appended, so callers just continue from the original
     * file. Otherwise a step is appended that burns the subtitles into a new MP4, and its path is
     * returned.
     */
    private String burnSubtitles(FFmpegCommand commandBuilder, String path, String desc, int duration, boolean hasAudio, int outWidth) {
        String output = AppHelper.buildVideoExportPath(this, path, "1", "mp4");
        String logoVideoPath = AppHelper.buildVideoExportPath(this, path, "_logo", "ass");
        if (!AppHelper.renderLogoAss(this, logoVideoPath, 0L, duration, "18"))
            return path;
        String command = String.format(Locale.getDefault(), "ass=%s", logoVideoPath);
        Map<String, String> environmentVariables = new HashMap<>();
        // The ass filter gets FONTCONFIG_FILE, pointing at fonts.conf in the app's fonts
        // directory, as an environment variable for this step only.
        environmentVariables.put("FONTCONFIG_FILE", AppUtils.getFilesDirectoryPath(this, "fonts") + File.separator + "fonts.conf");
        FFmpegCommand.Builder commandBuilderWatermark = new FFmpegCommand.Builder(mVideoView.getDuration() / 1000f);
        commandBuilderWatermark.input(path);
        commandBuilderWatermark.option("-vf", command);
        commandBuilderWatermark.option("-preset", "ultrafast");
        commandBuilderWatermark.keyframes(this.outWidth, this.outHeight);
        // The audio stream is copied unchanged when the source reports audio, so only the video is
        // re-encoded for the overlay.
        if (hasAudio)
            commandBuilderWatermark.option("-c:a", "copy");
        commandBuilder.appendWithOptions(environmentVariables, commandBuilderWatermark.output(output, desc));
        return output;
    }

    /**
     * Runs a single step from the working video to an "out" MP4 with no extra options.
     * VideoDurationToastCallback receives the output path.
     */
    final void exportMp4() {
        FFmpegCommand.Builder commandBuilder = new FFmpegCommand.Builder(mVideoView.getDuration() / 1000f);
        commandBuilder.input(videoPath);
        String outPath = AppHelper.buildVideoExportPath(this, videoPath, "out", "mp4");
        new CommandRunner(this, new VideoDurationToastCallback(this, outPath)).run(commandBuilder.output(outPath, getString(R.string.mp4_export)), outPath, R.string.mp4_export);
    }

    /**
     * An MP4 is copied to the camera folder and handed to the live wallpaper directly. Any other
     * type is first converted to MP4 with the wallpaper metadata tag, and WallpaperCallback
     * continues with the converted file.
     */
    final void setAsWallpaper() {
        if ("video/mp4".equalsIgnoreCase(AppHelper.getMimeType(videoPath))) {
            VideoLiveWallpaper.setVideo(this, AppHelper.saveVideoToCamera(this, videoPath, mVideoView.getDuration()));
        } else {
            String outPath = AppHelper.buildVideoExportPath(this, videoPath, "out", "mp4");
            FFmpegCommand.Builder commandBuilder = new FFmpegCommand.Builder(mVideoView.getDuration() / 1000f);
            commandBuilder.input(videoPath);
            commandBuilder.option("-metadata", getString(R.string.wallpaper_metadata));
            new CommandRunner(this, new WallpaperCallback(this, outPath))
                    .run(commandBuilder.output(outPath, getResources().getString(R.string.mp4_export)), outPath, R.string.mp4_export);
        }
    }

    /**
     * Full screen width and 320 dp high. It is not focusable, and it has a background drawable so
     * touches outside can dismiss it.
     */
    private void createExportPopup() {
        int width = DimensionUtils.getScreenWidth(this);
        int height = DimensionUtils.dpToPx(getResources(), 320);
        View exportView = createExportView();
        exportPopup = new PopupWindow(exportView, width, height, false);
        exportPopup.setOutsideTouchable(true);
        exportPopup.setTouchable(true);
        exportPopup.setBackgroundDrawable(new ColorDrawable());
        exportPopup.setAnimationStyle(R.style.PopMenuAnimation);
    }

    /**
     * Each export button gets its own listener class bound to this activity; the listeners decide
     * which export or action runs.
     */
    private View createExportView() {
        View exportView = LayoutInflater.from(this).inflate(R.layout.view_gif_export, null, false);
        View jbuttApng = exportView.findViewById(R.id.jbuttApng);
        View openLocal = exportView.findViewById(R.id.openLocal);
        View exportHqGif = exportView.findViewById(R.id.exportHqGif);
        View exportSpeedGif = exportView.findViewById(R.id.exportSpeedGif);
        View videoClick = exportView.findViewById(R.id.videoClick);
        View showTip = exportView.findViewById(R.id.showTip);
        View hideTip = exportView.findViewById(R.id.hideTip);
        jbuttApng.setOnClickListener(new VideoFileOpenClickListener(this));
        openLocal.setOnClickListener(new VideoMp4CheckClickListener(this));
        exportHqGif.setOnClickListener(new OpenDialogClickListener(this));
        exportSpeedGif.setOnClickListener(new ToggleOverlayClickListener(this));
        showTip.setOnClickListener(new ShowPanelClickListener(this));
        hideTip.setOnClickListener(new HidePanelClickListener(this));
        videoClick.setOnClickListener(new VideoClickListener(this));
        return exportView;
    }

    /**
     * Cleared first so that rebuilding the popup does not duplicate entries. The two ids are what
     * VideoRemoteToolItemClickListener receives.
     */
    private void initSpeedItems() {
        speedItems.clear();
        speedItems.add(new TimedItem(30, R.mipmap.ic_custom_tool_48px, R.string.tool_custom));
        speedItems.add(new TimedItem(Integer.MAX_VALUE, R.mipmap.ic_cloud_tool_48px, R.string.tool_cloud));
    }

    /**
     * Same setup as the export popup but 170 dp high, leaving room for the frame-rate bar and the
     * style strip.
     */
    private void createStylePopup() {
        int width = DimensionUtils.getScreenWidth(this);
        int height = DimensionUtils.dpToPx(getResources(), 170);
        View styleView = createStyleView();
        stylePopup = new PopupWindow(styleView, width, height, false);
        stylePopup.setOutsideTouchable(true);
        stylePopup.setTouchable(true);
        stylePopup.setBackgroundDrawable(new ColorDrawable());
        stylePopup.setAnimationStyle(R.style.PopMenuAnimation);
    }

    /**
     * The frame-rate bar runs 0 to 30 and starts at 15, matching the fps field's default. The
     * style adapter is a local variable, so the ToolsChanged handler refreshes only the tool grid,
     * never this strip.
     */
    private View createStyleView() {
        View styleView = LayoutInflater.from(this).inflate(R.layout.pop_edit_style, null, false);
        RecyclerView tools = (RecyclerView) styleView.findViewById(R.id.tools);
        TextView frameText = (TextView) styleView.findViewById(R.id.frameText);
        SeekBar framerate = (SeekBar) styleView.findViewById(R.id.framerate);
        framerate.setMax(30);
        framerate.setProgress(15);
        frameText.setText(String.format(getString(R.string.fps), 15));
        framerate.setOnSeekBarChangeListener(new VideoRateSeekBarListener(this, frameText));
        tools.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tools.setLayoutManager(mLayoutManager);
        initStyleItems();
        ToolAdapter toolAdapter = new ToolAdapter(this, styleItems, R.layout.item_tool);
        tools.setAdapter(toolAdapter);
        toolAdapter.setItemClickListener(new VideoFilterItemClickListener(this));
        return styleView;
    }

    /**
     * Each EffectItem is later turned into a filter by FilterFactory.createFilter in applyStyle;
     * the list order is the order shown in the strip.
     */
    private void initStyleItems() {
        styleItems.clear();
        styleItems.add(new EffectItem(2, R.mipmap.style_sepiatone, 2, R.string.style_sepia));
        styleItems.add(new EffectItem(3, R.mipmap.style_meansbinary, 3, R.string.style_binary));
        styleItems.add(new EffectItem(0, R.mipmap.style_color_0, 0, R.string.style_colour0));
        styleItems.add(new EffectItem(0, R.mipmap.style_color_1, 1, R.string.style_colour1));
        styleItems.add(new EffectItem(0, R.mipmap.style_color_2, 2, R.string.style_colour2));
        styleItems.add(new EffectItem(0, R.mipmap.style_color_3, 3, R.string.style_colour3));
        styleItems.add(new EffectItem(0, R.mipmap.style_color_4, 4, R.string.style_colour4));
        styleItems.add(new EffectItem(0, R.mipmap.style_color_5, 5, R.string.style_colour5));
        styleItems.add(new EffectItem(0, R.mipmap.style_color_6, 6, R.string.style_colour6));
        styleItems.add(new EffectItem(0, R.mipmap.style_color_7, 7, R.string.style_colour7));
        styleItems.add(new EffectItem(0, R.mipmap.style_color_8, 8, R.string.style_colour8));
        styleItems.add(new EffectItem(0, R.mipmap.style_color_9, 9, R.string.style_colour9));
        styleItems.add(new EffectItem(0, R.mipmap.style_color_10, 10, R.string.style_colour10));
        styleItems.add(new EffectItem(0, R.mipmap.style_color_11, 11, R.string.style_colour11));
        styleItems.add(new EffectItem(1, R.mipmap.style_nature_1, 1, R.string.style_nature1));
        styleItems.add(new EffectItem(1, R.mipmap.style_nature_2, 2, R.string.style_nature2));
        styleItems.add(new EffectItem(1, R.mipmap.style_nature_3, 3, R.string.style_nature3));
        styleItems.add(new EffectItem(1, R.mipmap.style_nature_4, 4, R.string.style_nature4));
        styleItems.add(new EffectItem(1, R.mipmap.style_nature_5, 5, R.string.style_nature5));
        styleItems.add(new EffectItem(1, R.mipmap.style_nature_6, 6, R.string.style_nature6));
    }

    /**
     * Screen width by three quarters of the screen height, truncated to int. A 1920 px tall screen
     * gives a 1440 px popup.
     */
    private void createToolPopup() {
        int width = DimensionUtils.getScreenWidth(this);
        double height = DimensionUtils.getScreenHeight(this) * 0.75;
        View toolView = createToolView();
        toolPopup = new PopupWindow(toolView, width, (int) height, false);
        toolPopup.setOutsideTouchable(true);
        toolPopup.setTouchable(true);
        toolPopup.setBackgroundDrawable(new ColorDrawable());
        toolPopup.setAnimationStyle(R.style.PopMenuAnimation);
        toolPopup.setOnDismissListener(new VideoPopupDismissListener(this));
    }

    /**
     * Built-in and custom tools go in a four-column grid. The two extra entries from
     * initSpeedItems sit in a horizontal row below it, with separate click listeners.
     */
    private View createToolView() {
        View toolView = LayoutInflater.from(this).inflate(R.layout.pop_edit_tool, null, false);
        RecyclerView tools = (RecyclerView) toolView.findViewById(R.id.tools);
        RecyclerView speed = (RecyclerView) toolView.findViewById(R.id.speed);
        tools.setLayoutManager(new GridLayoutManager(this, 4));
        initToolItems();
        toolAdapter = new ToolAdapter(this, toolItems, R.layout.item_text_tool);
        tools.setAdapter(toolAdapter);
        toolAdapter.setItemClickListener(new VideoToolItemClickListener(this));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        speed.setLayoutManager(mLayoutManager);
        initSpeedItems();
        fpsAdapter = new ToolAdapter(this, speedItems, R.layout.item_text_tool);
        speed.setAdapter(fpsAdapter);
        fpsAdapter.setItemClickListener(new VideoRemoteToolItemClickListener(this));
        return toolView;
    }

    /**
     * Writes to a work path numbered by getIndex, so each applied step gets a file distinct from
     * earlier ones. Audio is copied only when the metadata says the source has it.
     * VideoSetPathCallback takes the output path and title once the command finishes.
     */
    void applyFilter(String filter, int title) {
        FFmpegCommand.Builder commandBuilder = new FFmpegCommand.Builder(mVideoView.getDuration() / 1000f);
        commandBuilder.input(videoPath);
        commandBuilder.option("-vf", filter);
        commandBuilder.option("-pix_fmt", "yuv420p");
        if ("yes".equalsIgnoreCase(AppHelper.getMetadata(videoPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO))) {
            commandBuilder.option("-codec:a", "copy");
        }
        String path = AppHelper.getVideoWorkPath(this, videoPath, getIndex());
        CommandRunner commandRunner = new CommandRunner(this, new VideoSetPathCallback(this, path, title));
        commandRunner.run(commandBuilder.output(path, getResources().getString(title)), path, title);
    }

    /**
     * Re-encodes the numbered style frames (style00001.png, style00002.png and so on from
     * image_caches) at the chosen fps. Without audio, that single step writes straight to the work
     * path. With audio, a second step combines the frames video with the source audio.
     */
    final void exportStyledVideo() {
        String hasAudio = AppHelper.getMetadata(videoPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        String outPath = AppHelper.getVideoWorkPath(this, videoPath, getIndex());
        String framesPath = AppHelper.buildVideoExportPath(this, videoPath, "img2v", null);
        // Without audio the styled frames are encoded straight to the final output
        if (!"yes".equalsIgnoreCase(hasAudio)) {
            framesPath = outPath;
        }
        FFmpegCommand.Builder commandBuilder = new FFmpegCommand.Builder(mVideoView.getDuration() / 1000f);
        commandBuilder.option("-r", "" + fps);
        commandBuilder.input(AppUtils.getFilesDirectoryPath(this, "image_caches") + "/style%05d.png");
        commandBuilder.option("-b", "1000k");
        commandBuilder.option("-pix_fmt", "yuv420p");
        FFmpegCommand command = commandBuilder.output(framesPath, getString(R.string.style_title) + getString(R.string.style_step_frames));
        if ("yes".equalsIgnoreCase(hasAudio)) {
            // Take the video from the styled frames and the audio from the source
            FFmpegCommand.Builder mergeBuilder = new FFmpegCommand.Builder(mVideoView.getDuration() / 1000f);
            mergeBuilder.input(framesPath);
            mergeBuilder.input(videoPath);
            // Stream 0's video and stream 1's audio are mapped, so the styled picture is paired
            // with the original soundtrack.
            mergeBuilder.option("-map", "0:v");
            mergeBuilder.option("-map", "1:a");
            command.append(mergeBuilder.output(outPath, getString(R.string.style_title) + getString(R.string.style_step_audio)));
        }
        new CommandRunner(this, new VideoLoadCallback(this, outPath)).run(command, outPath, R.string.style_title);
    }

    /**
     * Switches from the open screen to the editor. ImageEditor becomes the default panel on the
     * new path, hasVideo enables the editing menu, and the file is registered under the MediaStore
     * video collection.
     */
    void loadVideo(final String path) {
        openArea.setVisibility(View.GONE);
        bv.setVisibility(View.GONE);
        fab.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);
        videoPath = path;
        lastPath = videoPath;
        currentTask = new ImageEditor(this, mVideoView, lastPath);
        actBar.setVisibility(View.VISIBLE);
        hasVideo = true;
        AppHelper.updateMediaPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path);
        invalidateOptionsMenu();
    }

    /**
     * Destroys the active panel and shows both bars again; the reverse of the hiding in
     * closeCurrentEditor.
     */
    final void closeEditor() {
        if (currentTask != null) {
            currentTask.onDestroy();
            currentTask = null;
        }
        actBar.setVisibility(View.VISIBLE);
        rootBar.setVisibility(View.VISIBLE);
    }

    /**
     * Returns to the open screen. durationText is set to "00:00" so seekProgress recomputes it for
     * the next video. Both stacks are emptied, which makes getIndex start again at 0.
     * CacheCleanTask is run, and the barrage page is reset to 1.
     */
    final void resetEditor() {
        videoPath = null;
        lastPath = null;
        durationText = "00:00";
        mVideoView.pause();
        mVideoView.stop();
        undoStack.clear();
        redoStack.clear();
        new CacheCleanTask(1).execute();
        playImage.setVisibility(View.GONE);
        hasVideo = false;
        actBar.setVisibility(View.GONE);
        invalidateOptionsMenu();
        mVideoView.setVisibility(View.GONE);
        getSupportActionBar().setTitle(R.string.app_name);
        videoProgressBarParent.setVisibility(View.GONE);
        openArea.setVisibility(View.VISIBLE);
        bv.setVisibility(View.VISIBLE);
        fileIndex = 1;
        updateBarrageVisibility();
        invalidateOptionsMenu();
    }

    /**
     * The first argument is the id that getToolTitle compares against getStart. Built-in tools are
     * listed in fixed order, followed by the custom tools from the database.
     */
    private void initToolItems() {
        toolItems.clear();
        toolItems.add(new TimedItem(18, R.mipmap.ic_keyframe_48px, R.string.tool_keyframe));
        toolItems.add(new TimedItem(0, R.drawable.tool_trim_icon, R.string.tool_trim));
        toolItems.add(new TimedItem(1, R.mipmap.ic_cutsize_24px, R.string.tool_crop));
        toolItems.add(new TimedItem(2, R.mipmap.ic_resolution_48px, R.string.tool_resolution));
        toolItems.add(new TimedItem(3, R.mipmap.ic_reverse_24px, R.string.tool_reverse));
        toolItems.add(new TimedItem(4, R.mipmap.ic_speed_24px, R.string.tool_speed));
        toolItems.add(new TimedItem(7, R.mipmap.ic_freestyle_24px, R.string.tool_doodle));
        toolItems.add(new TimedItem(9, R.mipmap.ic_text_48px, R.string.tool_text));
        toolItems.add(new TimedItem(12, R.mipmap.ic_audio_48px, R.string.tool_audio));
        toolItems.add(new TimedItem(6, R.mipmap.ic_pip_24px, R.string.tool_pip));
        toolItems.add(new TimedItem(5, R.mipmap.ic_subtitle_48px, R.string.tool_subtitle));
        toolItems.add(new TimedItem(8, R.mipmap.ic_joint_24px, R.string.tool_join));
        toolItems.add(new TimedItem(10, R.mipmap.ic_split_48px, R.string.tool_split));
        toolItems.add(new TimedItem(11, R.mipmap.ic_delogo_48px, R.string.tool_delogo));
        toolItems.add(new TimedItem(13, R.mipmap.ic_flip_48px, R.string.tool_flip_video));
        toolItems.add(new TimedItem(19, R.mipmap.ic_rotate_48px, R.string.tool_rotate));
        toolItems.add(new TimedItem(14, R.mipmap.ic_contrast_48px, R.string.tool_contrast));
        toolItems.add(new TimedItem(20, R.mipmap.ic_sketch_128px, R.string.tool_sketch));
        toolItems.add(new TimedItem(23, R.mipmap.ic_zifu_48px, R.string.tool_ascii));
        toolItems.add(new TimedItem(24, R.mipmap.ic_polygon_48px, R.string.tool_polygon));
        toolItems.add(new TimedItem(25, R.mipmap.ic_spotlight_48px, R.string.tool_spotlight));
        toolItems.add(new TimedItem(26, R.mipmap.ic_sapnoise_48px, R.string.tool_noise));
        toolItems.add(new TimedItem(27, R.mipmap.ic_mosaic_48px, R.string.tool_mosaic));

        // Custom tools get ids above 30 so they can be told apart from the built-in ones
        for (CustomToolModel toolModel : new Select().from(CustomToolModel.class).orderBy("update_at asc").execute()) {
            toolItems.add(new TimedItem(toolModel.getId().intValue() + 30, R.mipmap.ic_custom_tool_48px, toolModel.toolName, true));
        }
    }

    /**
     * The page is appended after a path separator: page 2 requests the base address followed by
     * "/2". The reply goes to BarrageListCallback.
     */
    private void loadBarrage(String url) {
        NetworkUtils.fetchString(this, url + File.separator + fileIndex, new BarrageListCallback(this));
    }

    void openUrlPage(String title, String link) {
        Intent intent = new Intent();
        intent.putExtra("path", link);
        intent.putExtra("title", title);
        intent.setClass(this, OpenUrlActivity.class);
        startActivityForResult(intent, REQUEST_OPENURL);
    }

    /**
     * A Marker with the default ImageEditor active leads to the exit confirmation. With a tool
     * panel active, the panel is closed and a fresh ImageEditor is created on the current
     * videoPath. Listeners are cleared before that, so callbacks the old panel attached to the
     * shared video view do not reach the new one.
     */
    @Subscribe
    public void onMessageEvent(Marker marker) {
        if (currentTask != null) {
            if (currentTask instanceof ImageEditor) {
                confirmExit();
            } else {
                closeEditor();
                mVideoView.clearListeners();
                currentTask = new ImageEditor(this, mVideoView, videoPath);
                toolActive = false;
            }
            invalidateOptionsMenu();
        }
    }

    /**
     * Reads the duration in milliseconds into the seek bar maximum, so seek bar progress and
     * playback position share one unit. A 65,400 ms video gives max 65400 and the text "01:05.40"
     * or similar, depending on formatDurationMillis.
     */
    @Subscribe
    public void onMessageEvent(Blank blank) {
        durationText = AppUtils.formatDurationMillis(mVideoView.getDuration());
        videoSeekbar.setMax(mVideoView.getDuration());
        videoSeekbar.setProgress(0);
        videoSeekbar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
    }

    /**
     * The barrage is always cleared, and it is refilled only when the event has enabled set.
     */
    @Subscribe
    public void onMessageEvent(BoolParam spare) {
        bv.clear();
        if (spare.enabled) {
            initBarrage();
        }
    }

    /**
     * Preference type 0 fills the barrage from the local string array and hides the refresh
     * button. Any other value shows the button and fetches page 1 remotely.
     */
    private void initBarrage() {
        fileIndex = 1;
        if (AppHelper.getPrefInt("sp_barrage_type", 0) == 0) {
            for (String item : FFApp.getInstance().getResources().getStringArray(R.array.barrage)) {
                bv.addItem(new BarrageView.BarrageItem2(item));
            }
            fab.setVisibility(View.GONE);
        } else {
            fab.setVisibility(View.VISIBLE);
            loadBarrage("http://api.example:10080/ffeditor/down/list");
        }
    }

    /**
     * Rebuilds the tool list from the database into the same list instance the adapter holds, then
     * asks the grid to redraw.
     */
    @Subscribe
    public void onMessageEvent(ToolsChanged toolsChanged) {
        initToolItems();
        toolAdapter.notifyDataSetChanged();
    }

    /**
     * Asks the FFmpeg library whether this device is supported and shows the err_network text as a
     * long toast when it is not.
     */
    private void checkNetwork() {
        if (!nl.bravobit.ffmpeg.FFmpeg.getInstance(this).isSupported()) {
            Toast.makeText(this, getString(R.string.err_network), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only barrage type 1 shows the refresh button and loads a page; any other type hides it.
     */
    final void updateBarrageVisibility() {
        if (AppHelper.getPrefInt("sp_barrage_type", 0) == 1) {
            fab.setVisibility(View.VISIBLE);
            loadBarrage(downloadUrl);
        } else
            fab.setVisibility(View.GONE);
    }

    /**
     * All open*Editor methods follow this order: destroy the old panel and hide rootBar, create
     * the panel on the current videoPath, set this activity as its clip source so results reach
     * the undo stack, set toolActive, and refresh the menu.
     */
    void openSpeedEditor() {
        closeCurrentEditor();
        currentTask = new VideoTrimController(this, childbar, mVideoView, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openVolumeEditor() {
        closeCurrentEditor();
        currentTask = new VolumePanel(this, childbar, mVideoView, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    /**
     * Seek events from other components update the labels, seek bar and panel through the same
     * path as local progress.
     */
    @Subscribe
    public void onMessageEvent(SeekEvent seekEvent) {
        seekProgress(seekEvent.getPosition());
    }

    /**
     * The panel is informed before the activity's own handling. When playing, progress polling
     * starts, the pause icon shows, the controls hide after 5 seconds, and the screen is kept on.
     * When paused, the pending hide is cancelled so the controls stay visible, and the screen may
     * turn off again.
     */
    @Subscribe
    public void onMessageEvent(PlayStateEvent event) {
        if (currentTask != null)
            currentTask.onPlayStateEvent(event);
        if (event.playing) {
            handler.post(progressUpdater);
            playImage.setImageResource(R.mipmap.ic_main_pause_48px);
            handler.postDelayed(hidePlayRunnable, 5000L);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            handler.removeCallbacks(hidePlayRunnable);
            playImage.setImageResource(R.mipmap.ic_main_play_48px);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    void openBeautyEditor() {
        closeCurrentEditor();
        currentTask = new BeautifyEffect(this, childbar, mVideoView, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    /**
     * Besides the seek-bar area, this panel also receives videoContainer, the view that holds the
     * video.
     */
    void openMaskEditor() {
        closeCurrentEditor();
        currentTask = new DelogoPanel(this, mVideoView, childbar, videoContainer, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openRotateEditor() {
        closeCurrentEditor();
        currentTask = new RotatePanel(this, childbar, mVideoView, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openMirrorEditor() {
        closeCurrentEditor();
        currentTask = new FlipPanel(this, childbar, mVideoView, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openStrengthEditor() {
        closeCurrentEditor();
        currentTask = new StrengthEffect(this, childbar, mVideoView, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openTrimEditor() {
        closeCurrentEditor();
        currentTask = new TrimPanel(this, childbar, mVideoView, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openZoomEditor() {
        closeCurrentEditor();
        currentTask = new ScaleVideoPanel(this, childbar, mVideoView, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openPercentEditor() {
        closeCurrentEditor();
        currentTask = new PercentEffect(this, childbar, mVideoView, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    /**
     * Overlay, text and doodle panels take the video view first and also receive videoContainer.
     */
    void openOverlayEditor() {
        closeCurrentEditor();
        currentTask = new OverlayEditor(this, mVideoView, childbar, videoContainer, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openTextEditor() {
        closeCurrentEditor();
        currentTask = new TextOverlayPanel(this, mVideoView, childbar, videoContainer, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openTuyaEditor() {
        closeCurrentEditor();
        currentTask = new TuyaPanel(this, mVideoView, childbar, videoContainer, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openColorEditor() {
        closeCurrentEditor();
        currentTask = new EqualizerPanel(this, childbar, mVideoView, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openBlurEditor() {
        closeCurrentEditor();
        currentTask = new CollagePanel(this, childbar, mVideoView, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openCropEditor() {
        closeCurrentEditor();
        currentTask = new CropPanel(this, childbar, videoContainer, mVideoView, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openGlitchEditor() {
        closeCurrentEditor();
        currentTask = new EqualizerPanel(this, childbar, mVideoView, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openAudioEditor() {
        closeCurrentEditor();
        currentTask = new AudioPanel(this, childbar, mVideoView, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openStickerEditor() {
        closeCurrentEditor();
        currentTask = new CommandPanel(this, childbar, mVideoView, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openFadeEditor() {
        closeCurrentEditor();
        currentTask = new CustomCmdPanel(this, childbar, mVideoView, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openLevelsEditor() {
        closeCurrentEditor();
        currentTask = new InvertedLevelEffect(this, childbar, mVideoView, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openFrameEditor() {
        closeCurrentEditor();
        currentTask = new FpsVideoPanel(this, childbar, mVideoView, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openReverseEditor() {
        closeCurrentEditor();
        currentTask = new ReversePanel(this, childbar, mVideoView, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openWatermarkEditor() {
        closeCurrentEditor();
        currentTask = new CropPanel(this, childbar, videoContainer, mVideoView, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openCommandEditor() {
        closeCurrentEditor();
        currentTask = new CommandPanel(this, childbar, mVideoView, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openMergeEditor() {
        closeCurrentEditor();
        currentTask = new VideoConcatPanel(this, childbar, mVideoView, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openSplitEditor() {
        closeCurrentEditor();
        currentTask = new CollagePanel(this, childbar, mVideoView, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openEdgeEditor() {
        closeCurrentEditor();
        currentTask = new EdgeDetectController(this, childbar, mVideoView, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openAsciiEditor() {
        closeCurrentEditor();
        currentTask = new ImageToVideoPanel(this, childbar, mVideoView, videoPath);
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    /**
     * An empty or null assPath opens a blank subtitle editor. Otherwise the given subtitle file is
     * loaded into it. With autoPlay set, playback starts once the panel is in place.
     */
    void openCaptionEditor(String assPath, boolean autoPlay) {
        closeCurrentEditor();
        if (TextUtils.isEmpty(assPath)) {
            currentTask = new SubtitleEditor(this, childbar, videoContainer, mVideoView, videoPath);
        } else {
            currentTask = new SubtitleEditor(this, childbar, videoContainer, mVideoView, videoPath, assPath);
        }
        currentTask.setSource(this);
        toolActive = true;
        invalidateOptionsMenu();
        if (autoPlay) {
            currentTask.startPlayback();
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Unlike closeEditor, this hides rootBar, because a tool panel is about to take over the
     * bottom area.
     */
    void closeCurrentEditor() {
        if (currentTask != null) {
            currentTask.onDestroy();
            currentTask = null;
        }
        if (rootBar.getVisibility() == View.VISIBLE) {
            rootBar.setVisibility(View.GONE);
        }
    }

    /**
     * The switch runs before the result is forwarded. A panel created inside the switch, such as
     * the caption editor from REQUEST_CONVERT, also receives this same result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_VIDEO_PICKER:
                if (resultCode == RESULT_OK) {
                    // The picker returns a list of paths; only the first is used, and an empty
                    // list does nothing.
                    ArrayList<String> result = data.getStringArrayListExtra("picker_result");
                    if (result.size() > 0) {
                        String selectedItem = result.get(0);
                        loadVideo(selectedItem);
                    }
                }
                break;
            case REQUEST_OPENURL:
                if (resultCode == RESULT_OK) {
                    String selectedItem = data.getStringExtra("path");
                    loadVideo(selectedItem);
                }
                break;
            case REQUEST_GIF_PICKER:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> result = data.getStringArrayListExtra("picker_result");
                    if (result.size() > 0) {
                        String selectedItem = result.get(0);
                        convertImageToVideo(selectedItem, null);
                    }
                }
                break;
            case REQUEST_CONVERT:
                if (resultCode == RESULT_OK) {
                    String assPath = data.getStringExtra("ass");
                    String selectedItem = data.getStringExtra("path");
                    loadVideo(selectedItem);
                    // The conversion page may return a subtitle file along with the video. The
                    // caption editor then opens on the newly loaded video, starting playback if
                    // assauto is true.
                    if (!TextUtils.isEmpty(assPath)) {
                        openCaptionEditor(assPath, data.getBooleanExtra("assauto", false));
                    }
                }
                break;
            case REQUEST_SET_WALLPAPER:
                // A done toast appears only when AppHelper reports this app's package as the
                // wallpaper package.
                if (AppHelper.isWallpaperPackage(this, getPackageName())) {
                    Toast.makeText(this, getString(R.string.done), Toast.LENGTH_LONG).show();
                }
                break;
        }
        if (currentTask != null)
            currentTask.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The panel sees the position first, then the time labels and seek bar are updated. The first
     * position seen after a reset, while durationText is still "00:00" and the duration is known,
     * triggers the Blank handler to set up the seek bar.
     */
    final void seekProgress(int progress) {
        if (currentTask != null)
            currentTask.onProgressChanged(progress);
        currTimeTv.setText(AppUtils.formatDurationMillis(progress));
        if ("00:00".equalsIgnoreCase(durationText) && mVideoView.getDuration() > 0) {
            onMessageEvent(new Blank());
        }
        totalTimeTv.setText(durationText);
        videoSeekbar.setProgress(progress);
    }

    /**
     * Counts both stacks: 2 undo entries and 1 redo entry give 3, and this number is passed to
     * getVideoWorkPath for the next output file.
     */
    @Override
    public int getIndex() {
        return undoStack.size() + redoStack.size();
    }

    @Override
    public void setOnClipChange(MediaEntry mediaEntry) {
        // The menu is invalidated so the undo title shows the new entry's label right away.
        undoStack.push(mediaEntry);
        invalidateOptionsMenu();
    }

    /**
     * Custom tool ids are item ids with 30 added, so 30 is subtracted to find the row. Each saved
     * command becomes one step whose input is the previous step's output. The last output is
     * loaded by ToolLoadCallback. A tool with no commands leaves outPath null and runs nothing.
     */
    void runCustomTool(int toolId) {
        CustomToolModel model = (CustomToolModel) new Select().from(CustomToolModel.class)
                .where("id=?", toolId - 30).executeSingle();
        List<CustomCmdBean> cmds = model.getCmds();
        FFmpegCommand command = FFmpegCommand.Builder.create();
        String inputPath = this.videoPath;
        String outPath = null;
        // Each command works on the output of the previous one
        for (CustomCmdBean bean : cmds) {
            outPath = AppHelper.buildVideoExportPath(this, inputPath, bean.getName(), null);
            FFmpegCommand.Builder commandBuilder = new FFmpegCommand.Builder(mVideoView.getDuration() / 1000f);
            commandBuilder.input(inputPath);
            // Splitting on runs of whitespace means repeated delimiters give no empty token, so
            // only real arguments take slots in the option/value pairing. For
            // example, "-vf hflip -an" gives the pair (-vf, hflip) and then "-an" on its own.
            String[] args = bean.getText().trim().split("\\s+");
            // Tokens are taken as option/value pairs; a trailing odd token is passed alone
            int index = 0;
            // Example: "-vf hflip -an" gives tokens [-vf, hflip, -an]. Index 0 pairs -vf with
            // hflip, index 2 has no partner, so -an is added alone and the loop ends at 3.
            while (index < args.length) {
                int next = index + 1;
                if (next < args.length) {
                    commandBuilder.option(args[index], args[next]);
                    index += 2;
                    continue;
                }
                commandBuilder.arg(args[index]);
                index = next;
            }
            command.append(commandBuilder.output(outPath, bean.getName()));
            inputPath = outPath;
        }
        if (outPath != null) {
            new CommandRunner(this, new ToolLoadCallback(this, outPath, model)).run(command, outPath, R.string.tool_join);
        }
    }

    /**
     * Places the progress bar under the scaled video, centred horizontally. Example with a
     * 1080×1920 px container, a 1080×608 scaled video, smallMargin 10 and largeMargin 40: left is
     * 0, top is 960+304+10=1274. If the action bar top were 1300, the limit would be
     * 1300−40−20=1240, so top is clamped to 1240.
     */
    @Subscribe
    public void onMessageEvent(TransformUpdatedEvent event) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoProgressBarParent.getLayoutParams();
        int x = (videoContainer.getWidth() - mVideoView.getScaleVideoWidth()) / 2;
        int y = videoContainer.getHeight() / 2 + mVideoView.getScaleVideoHeight() / 2;
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y + (smallMargin);
        layoutParams.width = mVideoView.getScaleVideoWidth();
        if (layoutParams.topMargin > actBar.getTop() - largeMargin - smallMargin * 2) {
            layoutParams.topMargin = actBar.getTop() - largeMargin - smallMargin * 2;
        }
        videoProgressBarParent.setLayoutParams(layoutParams);
    }

    /**
     * Linear search over the tool list by id, returning the first match's label. An id with no
     * item gives an empty string.
     */
    String getToolTitle(int key) {
        for (TimedItem item : toolItems) {
            if (item.getStart() == key) {
                return item.getLabel();
            }
        }
        return "";
    }

    /**
     * Passes the path and flag on as a broadcast that only holders of the resize permission
     * receive, then closes this screen.
     */
    @Subscribe
    public void onMessageEvent(PathParam pathParam) {
        Intent intent = new Intent();
        intent.putExtra("data", pathParam.path);
        intent.putExtra("dataType", pathParam.flag);
        intent.setAction("mobi.ixvaren.app.ffeditor.permissions.resize_broadcast");
        sendBroadcast(intent, "mobi.ixvaren.app.ffeditor.permissions.RESIZE_BROADCAST");
        finish();
    }

    /**
     * The image is registered under MediaStore images, then converted to an MP4 with faststart and
     * yuv420p. Its width and height are rounded down to even numbers, since yuv420p needs even
     * sizes: 301×201 becomes 300×200. target may be null, as for the GIF picker result.
     */
    private void convertImageToVideo(final String path, final Runnable target) {
        AppHelper.updateMediaPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path);
        FFmpegCommand.Builder commandBuilder = new FFmpegCommand.Builder(mVideoView.getDuration() / 1000f);
        commandBuilder.input(path);
        commandBuilder.option("-movflags", "faststart");
        commandBuilder.option("-pix_fmt", "yuv420p");
        commandBuilder.option("-vf", "scale=trunc(iw/2)*2:trunc(ih/2)*2");
        String outPath = AppHelper.getSessionPath(this, path, "v", "mp4");
        CommandRunner commandRunner = new CommandRunner(this, new VideoCompleteCallback(this, outPath, target));
        commandRunner.run(commandBuilder.output(outPath, getResources().getString(R.string.image_to_video)), outPath, R.string.image_to_video);
    }

    /**
     * A wake lock is acquired before StyleFrameTask starts, so the device stays awake while frames
     * are filtered. The progress dialog cannot be dismissed by back or outside touch. Its cancel
     * button goes to ConfirmDialogListener, which holds the running task.
     */
    void applyStyle(EffectItem item) {
        WakeLockUtils.acquire(this);
        com.cv4j.core.filters.CommonFilter filter = FilterFactory.createFilter(item);
        StyleFrameTask task = new StyleFrameTask(this, videoPath, fps, filter, new VideoDownloadListener(this));
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setCancelable(false);
        progressDialog.setCancelText(getString(R.string.style_cancel));
        progressDialog.setTitleText(getString(R.string.style_title) + "-" + item.getLabel());
        progressDialog.setCancelClickListener(new ConfirmDialogListener(this, task));
        progressDialog.show();
        task.start();
    }
}
