/*
 * Collage editor that lays clips out side by side, stacked or in a 2×2 grid and exports the result
 * with FFmpeg. One clips list backs the strip adapter, the thumbnail popup adapter and the drag
 * helper, so all three see the same order. Clip 0 is the base: every other clip is fitted to its
 * width and height. selectedIndex picks the layout that buildOverlayFilter and export read, and
 * trimMs can limit the length. export queues one pad command for each clip whose size differs from
 * clip 0, then one overlay command over the resulting files, and hands the whole list to
 * CommandRunner.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.viewtooltip.ViewTooltip;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.ui.adapter.DragCallback;
import mobi.ixvaren.app.ffeditor.ui.adapter.ImagePickerAdapter;
import mobi.ixvaren.app.ffeditor.ui.model.MediaInfo;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.lib.DimensionUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class CollagePanel extends BaseVideoController {

    /**
     * Static, so the drag-and-drop tooltip appears at most once per process, across every
     * CollagePanel instance.
     */
    private static boolean tooltipShown;
    /**
     * Index 0 is the base clip that export measures the others against. clipAdapter, thumbAdapter
     * and DragCallback are all given this same list instance, so insertions here must be followed
     * by notifying both adapters.
     */
    List<MediaInfo> clips = new ArrayList<>();
    private View addButton;
    private View effectButton;
    private View confirmButton;
    private View backButton;
    private RecyclerView clipList;
    ViewGroup container;
    /**
     * Layout index 0 to 4 read by buildOverlayFilter and export; -1 means no layout has been
     * chosen, and export refuses to run.
     */
    int selectedIndex = -1;
    ImageView selectedThumb;
    ImagePickerAdapter thumbAdapter;
    ImagePickerAdapter clipAdapter;
    PopupWindow toolbarPopup;
    PopupWindow thumbPopup;
    /**
     * Assigned only in setSource, so setSource must have been called before export writes to it.
     */
    String outputPath;
    /**
     * Trim length in milliseconds; zero or negative means the whole video length from videoView is
     * used.
     */
    int trimMs = -1;

    public CollagePanel(VideoActivity activity,
                        ViewGroup container,
                        CustVideoView videoView,
                        String videoPath) {
        super(activity, videoView, videoPath);
        this.container = container;
        this.title = activity.getString(R.string.collage);

        // The opened video becomes clip 0 before any adapter is built, so the strip starts with
        // one item and selectItem(0) at the end has something to select.
        MediaInfo cur = new MediaInfo(videoPath);
        AppHelper.fillItemInfo(cur);
        clips.add(cur);

        // Order matters: initViews finds clipList, which initClipList then configures, and
        // clipAdapter must exist before selectItem below.
        this.initViews();
        this.initClipList();
        this.loadVideo(videoPath);
        this.initToolbarPopup();
        this.initThumbPopup();
        this.applyTitle();

        clipAdapter.selectItem(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undo the VISIBLE set in initViews, since the container is shared with other panels.
        this.container.setVisibility(View.GONE);
    }

    private void initViews() {
        // Clearing first makes panel_multiplex the only content of the shared container, so the
        // findViewById lookups below resolve to its views.
        this.container.removeAllViews();
        LayoutInflater inflater = activity.getLayoutInflater();
        inflater.inflate(R.layout.panel_multiplex, this.container);
        this.container.setVisibility(View.VISIBLE);

        this.addButton = activity.findViewById(R.id.video_add);
        this.effectButton = activity.findViewById(R.id.video_effect);
        this.confirmButton = activity.findViewById(R.id.video_next);
        this.selectedThumb = activity.findViewById(R.id.selected_thumb);
        this.backButton = activity.findViewById(R.id.video_back);
        this.clipList = activity.findViewById(R.id.track_list);

        // Each button gets the listener class named here; the pairing of field to listener is what
        // decides each button's behavior.
        this.addButton.setOnClickListener(new ClosePostClickListener(this));
        this.effectButton.setOnClickListener(new PlayClickListener(this));
        this.confirmButton.setOnClickListener(new AudioPopupClick(this));
        this.backButton.setOnClickListener(new VolumePopupClick(this));
    }

    /**
     * Builds the filter_complex graph for selectedIndex. Input 0 is padded to a canvas two or
     * three times its width or height (or twice both), and each later input is overlaid at
     * multiples of the overlay width w or height h. Layouts: 0 is two side by side, 1 three side
     * by side, 2 two stacked, 3 three stacked, 4 a 2×2 grid. For a 640×360 clip 0, mode 4 gives a
     * 1280×720 canvas with inputs at (640,0), (0,360) and (640,360). Any other index returns an
     * empty string.
     */
    private String buildOverlayFilter() {
        int mode = this.selectedIndex;
        String filterComplex = "";
        switch (mode) {
            case 0:
                filterComplex = "[0:v]pad=iw*2:ih[a];[a][1:v]overlay=w:-1";
                break;
            case 1:
                filterComplex = "[0:v]pad=iw*3:ih*1[a];" +
                        "[a][1:v]overlay=w[b];[b][2:v]overlay=w*2:-1";
                break;
            case 2:
                filterComplex = "[0:v]pad=iw:ih*2[a];[a][1:v]overlay=-1:h";
                break;
            case 3:
                filterComplex = "[0:v]pad=iw*1:ih*3[a];" +
                        "[a][1:v]overlay=0:h[b];[b][2:v]overlay=-1:h*2";
                break;
            case 4:
                filterComplex = "[0:v]pad=iw*2:ih*2[a];" +
                        "[a][1:v]overlay=w[b];[b][2:v]overlay=0:h[c];[c][3:v]overlay=w:h";
                break;
        }
        return filterComplex;
    }

    final void export() {
        // With no layout chosen, a centered toast is shown and confirmButton's own listener is
        // triggered through performClick; nothing is exported.
        if (this.selectedIndex < 0) {
            Toast toast = Toast.makeText(this.activity, this.activity.getString(R.string.notice_empty_effect), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            this.confirmButton.performClick();
            return;
        }

        // inputs holds one path per clip in clips order: clip 0's source, then each later clip's
        // source or the padded file made for it.
        List<String> inputs = new ArrayList<>();
        inputs.add(clips.get(0).getSource());
        // All commands are appended here. The overlay command goes in after every pad command, so
        // in the list it follows the passes that create its inputs.
        FFmpegCommand cmds = FFmpegCommand.Builder.create();

        String base = clips.get(0).getSource();
        mobi.ixvaren.app.ffeditor.utils.MediaInfo inBase = new mobi.ixvaren.app.ffeditor.utils.MediaInfo(base);
        for (int i = 1; i < clips.size(); i++) {

            String curVideoPath = clips.get(i).getSource();
            String output = curVideoPath;
            mobi.ixvaren.app.ffeditor.utils.MediaInfo curVideo = new mobi.ixvaren.app.ffeditor.utils.MediaInfo(curVideoPath);
            // Only clips whose width or height differs from clip 0 get a pad pass. All others
            // are used as they are.
            if (curVideo.getHeight() != inBase.getHeight() || curVideo.getWidth() != inBase.getWidth()) {
                StringBuilder sb = new StringBuilder();
                int paddingx;
                int paddingy;
                // Ratios of this clip to the base; a ratio above 1 means that dimension is larger
                // than clip 0's.
                float heightScaleRate = 1f * curVideo.getHeight() / inBase.getHeight();
                float widthScaleRate = 1f * curVideo.getWidth() / inBase.getWidth();
                // If either side is larger, the clip is shrunk by the larger ratio so both sides
                // fit inside the base, then padded. Example: base 640×360 and clip 1920×720 give
                // rates 2 and 3, scale 640×240, paddingx 60 and paddingy 0, so the filter is
                // "[0]scale=640:240[scale];[scale]pad=640:360:0:60".
                if (heightScaleRate > 1 || widthScaleRate > 1) {
                    float scaleRate = Math.max(heightScaleRate, widthScaleRate);
                    int scaleWidth = AppHelper.roundDownToEven((int) (curVideo.getWidth() / scaleRate));
                    int scaleHeight = AppHelper.roundDownToEven((int) (curVideo.getHeight() / scaleRate));
                    sb.append(String.format(Locale.US, "[0]scale=%d:%d[scale]", scaleWidth, scaleHeight));
                    sb.append(";[scale]");
                    // paddingx comes from the height difference and becomes the pad y offset;
                    // paddingy comes from the width difference and becomes the x offset
                    // (pad=W:H:x:y below).
                    paddingx = Math.abs(scaleHeight - inBase.getHeight()) / 2;
                    paddingy = Math.abs(scaleWidth - inBase.getWidth()) / 2;
                } else {
                    paddingx = Math.abs(curVideo.getHeight() - inBase.getHeight()) / 2;
                    paddingy = Math.abs(curVideo.getWidth() - inBase.getWidth()) / 2;
                }

                String filterPath = AppHelper.buildVideoExportPath(activity, curVideoPath, "pad", null);
                sb.append(String.format(Locale.US, "pad=%d:%d:%d:%d", inBase.getWidth(), inBase.getHeight(), paddingy, paddingx));

                // The builder takes the clip duration in seconds, converted from milliseconds.
                float v = curVideo.getDuration() / 1000f;
                FFmpegCommand.Builder filterCmds = new FFmpegCommand.Builder(v);
                filterCmds.input(curVideoPath);
                filterCmds.option("-vf", sb.toString());
                FFmpegCommand cmd = filterCmds.output(filterPath, activity.getString(R.string.filter));
                cmds.append(cmd);
                // Later stages read the padded file in place of the original clip.
                output = filterPath;
            }

            inputs.add(output);
        }

        // Seconds passed to the overlay builder: the trim length if set, otherwise the player's
        // full duration.
        int trimLength = this.trimMs <= 0 ? videoView.getDuration() : this.trimMs;
        FFmpegCommand.Builder overlayCmds = new FFmpegCommand.Builder((float) (trimLength / 1000.0));
        // number of inputs used by the selected layout
        int cnt;
        switch (this.selectedIndex) {
            case 1:
            case 3:
                cnt = 3;
                break;
            case 4:
                cnt = 4;
                break;
            default:
                cnt = 2;
                break;
        }
        // Inputs are reused in turn when there are fewer clips than the layout needs. Example: two
        // clips with layout 4 feed inputs 0, 1, 0, 1.
        for (int i = 0; i < cnt; i++) {
            // With a trim set, -ss 0 and -t are added before each input, so every stream is cut to
            // the same length from its start.
            if (this.trimMs > 0) {
                overlayCmds.option("-ss", "0");
                overlayCmds.option("-t", "" + this.trimMs / 1000.0);
            }
            overlayCmds.input(inputs.get(i % inputs.size()));
        }
        String filter = buildOverlayFilter();
        overlayCmds.option("-filter_complex", filter);
        // Output size comes from the activity's outWidth and outHeight.
        overlayCmds.keyframes(activity.outWidth, activity.outHeight);
        FFmpegCommand overlay = overlayCmds.output(this.outputPath, this.title);
        cmds.append(overlay);

        CompressDoneListener listener = new CompressDoneListener(this);
        CommandRunner runner = new CommandRunner(activity, listener);
        // The same outputPath is the overlay command's target and is also passed to the runner,
        // whose completion goes to CompressDoneListener.
        runner.run(cmds, this.outputPath, R.string.collage);

    }


    /**
     * Layout-choice popup 80dp high across the screen width; clear, choice and three option
     * buttons each get their own listener holding this panel.
     */
    private void initToolbarPopup() {
        LayoutInflater inflater = this.activity.getLayoutInflater();
        View popupView = inflater.inflate(R.layout.popup_collage, null, false);
        int width = DimensionUtils.getScreenWidth(this.activity);
        int height = DimensionUtils.dpToPx(this.activity.getResources(), 80);
        View.OnClickListener clickListener = new ClearChoiceClickListener(this);
        popupView.findViewById(R.id.menu_clear).setOnClickListener(clickListener);

        View.OnClickListener choiceClickListener = new ChoiceClickListener(this);
        popupView.findViewById(R.id.menu_choice).setOnClickListener(choiceClickListener);

        popupView.findViewById(R.id.menu_first).setOnClickListener(new FirstOptionClickListener(this));
        popupView.findViewById(R.id.menu_second).setOnClickListener(new SecondOptionClickListener(this));
        popupView.findViewById(R.id.menu_third).setOnClickListener(new ThirdOptionClickListener(this));

        // Created not focusable and touchable outside; setting a background drawable is what lets
        // the window react to outside touches.
        this.toolbarPopup = new PopupWindow(popupView, width, height, false);
        this.toolbarPopup.setOutsideTouchable(true);
        this.toolbarPopup.setTouchable(true);
        this.toolbarPopup.setBackgroundDrawable(new ColorDrawable());
        this.toolbarPopup.setAnimationStyle(R.style.FadeInOut);
    }

    /**
     * Thumbnail popup over the same clips list as the strip, with badges hidden and a different
     * highlight; taps go to ItemSelectListener2.
     */
    private void initThumbPopup() {
        LayoutInflater inflater = this.activity.getLayoutInflater();
        View popupView = inflater.inflate(R.layout.popup_selected_thumb, null, false);
        int width = DimensionUtils.getScreenWidth(this.activity);
        int height = DimensionUtils.dpToPx(this.activity.getResources(), 150);
        RecyclerView selectedList = popupView.findViewById(R.id.selected_list);

        this.thumbAdapter = new ImagePickerAdapter(this.activity, this.clips);
        this.thumbAdapter.setShowBadges(false);
        this.thumbAdapter.setHighlightRes(R.drawable.media_item_selected2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        selectedList.setLayoutManager(layoutManager);
        selectedList.setAdapter(this.thumbAdapter);
        this.thumbAdapter.setItemClickListener(new ItemSelectListener2(this));

        this.thumbPopup = new PopupWindow(popupView, width, height, false);
        this.thumbPopup.setOutsideTouchable(true);
        this.thumbPopup.setTouchable(true);
        this.thumbPopup.setBackgroundDrawable(new ColorDrawable());
        this.thumbPopup.setAnimationStyle(R.style.FadeInOut);
    }

    /**
     * Horizontal clip strip with a right-to-left entry animation, delete, click and selection
     * listeners, and drag support through DragCallback over the shared clips list.
     */
    private void initClipList() {

        Animation anim = AnimationUtils.loadAnimation(this.activity,
                R.anim.layout_animation_from_right);
        final LayoutAnimationController controller = new LayoutAnimationController(anim);
        // Each item's animation starts one tenth of the animation length after the previous one,
        // in list order.
        controller.setDelay(0.1f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        clipList.setLayoutAnimation(controller);

        this.clipAdapter = new ImagePickerAdapter(this.activity, this.clips);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        clipList.setLayoutManager(layoutManager);
        clipList.setAdapter(this.clipAdapter);
        this.clipAdapter.setRemoveListener(new TrackDeletedListener(this));
        this.clipAdapter.setItemClickListener(new ItemClickListener(this));
        this.clipAdapter.setSelectionListener(new SelectionListener(this));

        DragCallback touchCallback = new DragCallback(this.clipAdapter, clips);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(this.clipList);

    }

    @Override
    public void setSource(ClipSource clipSource) {
        super.setSource(clipSource);
        // outputPath is derived from the current videoPath after the base class has applied the
        // new source.
        this.outputPath = this.resolvePath(this.videoPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                if (data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra("picker_result");
                    if (result.size() > 0) {
                        int selectedPosition = this.clipAdapter.getSelectedIndex();
                        // In pick mode 2 the new clips go after the selected one. Example:
                        // selected index 1 inserts at 2; any other mode inserts at 1, before it.
                        if (this.clipAdapter.getPickMode() == 2) {
                            selectedPosition++;
                        }
                        List<MediaInfo> list = AppHelper.toItemList(result, true);
                        this.clips.addAll(selectedPosition, list);
                        // Both adapters wrap the same list, so each must be told the data changed.
                        this.clipAdapter.notifyDataSetChanged();
                        this.thumbAdapter.notifyDataSetChanged();

                        if (!tooltipShown) {
                            ViewTooltip tooltip = ViewTooltip.on(this.activity, this.clipList);
                            tooltip
                                    .align(ViewTooltip.ALIGN.START)
                                    .position(ViewTooltip.Position.TOP)
                                    .autoHide(true, 5000)
                                    .color(this.activity.getResources().getColor(R.color.white))
                                    .text(this.activity.getString(R.string.tips_dragdrop))
                                    .textColor(Color.WHITE)
                                    .corner(15)
                                    .arrowWidth(30)
                                    .arrowHeight(30)
                                    .distanceWithView(0)
                                    .textSize(TypedValue.COMPLEX_UNIT_SP, 20)
                                    .show();
                            tooltipShown = true;
                        }
                    }
                }
        }
    }
}
