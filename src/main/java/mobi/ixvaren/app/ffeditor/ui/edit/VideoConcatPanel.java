/*
 * Joins several video clips into one with FFmpeg. clips starts with the opening video and grows
 * when request code 4 returns paths; the new clips go at or after the selected item, depending on
 * the adapter's pick mode. The adapter and a drag helper work on the same list. On export each
 * clip is padded to a common frame shape into its own file, the pieces are joined with the concat:
 * protocol and stream copy, and the result is re-encoded to outputPath. selectedIndex picks the
 * frame shape and transitionMode adds a fade to each clip after the first.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.viewtooltip.ViewTooltip;

import java.util.ArrayList;
import java.util.List;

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

public class VideoConcatPanel extends BaseVideoController {
    /**
     * Static, so the drag tooltip appears at most once per process rather than once per panel.
     */
    private static boolean tooltipShown;
    private View backButton;
    private View doneButton;
    private RecyclerView clipList;
    private ViewGroup container;
    List<MediaInfo> clips = new ArrayList<>();
    ImagePickerAdapter clipAdapter;
    PopupWindow editPopup;
    ImageView muteIcon;
    /**
     * In exportConcatenated, 1 pads to a 16:9 frame and any other value, including this starting
     * -1, pads to 9:16.
     */
    int selectedIndex = -1;
    /**
     * When 1, the default, every clip after the first gets a fade-in.
     */
    int transitionMode = 1;
    PopupWindow audioPopup;
    String outputPath;
    private float aspectRatio;

    public VideoConcatPanel(VideoActivity activity, ViewGroup container, CustVideoView videoView, String startPath) {
        super(activity, videoView, startPath);
        this.container = container;
        title = activity.getString(R.string.concat_name);//"视频拼接";
        // The opening video becomes the first clip, with its details filled in by AppHelper before
        // the adapter is built around clips.
        MediaInfo startClip = new MediaInfo(startPath);
        AppHelper.fillItemInfo(startClip);
        clips.add(startClip);
        initViews();
        initClipList();
        initEditPopup();
        initAudioPopup();
        loadVideo(startPath);
        applyTitle();
        // Selecting the first item gives getSelectedIndex a starting value for later inserts.
        clipAdapter.selectItem(0);
        // Width over height of the opening video; e.g. 1920x1080 gives about 1.78.
        aspectRatio = videoView.getVideoWidth() * 1.0f / videoView.getVideoHeight();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        editPopup.dismiss();
        audioPopup.dismiss();
        container.setVisibility(View.GONE);
    }

    /**
     * 初始化片段列表。
     */
    private void initClipList() {
        // Items animate in from the bottom, each starting a tenth of the animation's length after
        // the previous one.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.list_anim_from_bottom);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        controller.setDelay(0.1f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        clipList.setLayoutAnimation(controller);
        // The adapter and DragCallback hold the same clips list that exportConcatenated walks, so
        // their changes decide what gets exported and in what order.
        clipAdapter = new ImagePickerAdapter(activity, clips);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        clipList.setLayoutManager(layoutManager);
        clipList.setAdapter(clipAdapter);
        clipAdapter.setRemoveListener(new RemoveSubtitleCallback(this));
        clipAdapter.setSelectionListener(new SubtitleItemSelectedCallback(this));
        clipAdapter.setItemClickListener(new SubtitleClickCallback(this));
        // 拖拽排序
        ItemTouchHelper.Callback callback = new DragCallback(clipAdapter, clips);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(clipList);
    }

    /**
     * 初始化菜单控制视图。
     */
    private void initViews() {
        // Replaces whatever the shared container held with the concat toolbar and makes it
        // visible.
        container.removeAllViews();
        LayoutInflater inflater = activity.getLayoutInflater();
        inflater.inflate(R.layout.img_concat_toolbar, container);
        container.setVisibility(View.VISIBLE);
        backButton = activity.findViewById(R.id.btn_cancel);
        doneButton = activity.findViewById(R.id.btn_confirm);
        clipList = (RecyclerView) activity.findViewById(R.id.clip_list);
        backButton.setOnClickListener(new PostEventClickListenerB(this));
        doneButton.setOnClickListener(new ResetRecordClickListenerB(this));
        muteIcon = (ImageView) activity.findViewById(R.id.icon_mute);
        activity.findViewById(R.id.btn_mute).setOnClickListener(new ShowQualityClickListener(this));
        activity.findViewById(R.id.btn_caption).setOnClickListener(new ShowSpeedPopupClickListener(this));
    }

    /**
     * 导出拼接后的视频。
     */
    final void exportConcatenated() {
        // The steps are appended to one command: a padded file per clip, then a join of those
        // files, then a final re-encode to outputPath.
        String concatPrefix = "concat:";
        StringBuilder concatFiles = new StringBuilder(concatPrefix);
        FFmpegCommand.Builder mpegBulder;
        FFmpegCommand command = FFmpegCommand.Builder.create();
        // totalTime sums the clip durations; e.g. 12500 and 8000 give 20500, and totalTime / 1000
        // later becomes 20 because of integer division.
        int totalTime = 0;
        int index = 0;
        for (MediaInfo clip : clips) {
            mobi.ixvaren.app.ffeditor.utils.MediaInfo info = new mobi.ixvaren.app.ffeditor.utils.MediaInfo(clip.getSource());
            String filePath = clip.getSource();
            totalTime += info.getDuration();
            String output = AppHelper.buildVideoExportPath(activity, filePath, "ts", "ts");
            // 本地设备旋转视频
            if (info.getRotation() != 0) {
                String rotateFilter = "rotate=-" + info.getRotation() + ",";
            }
            String blackPadFilter;
            // Height over width decides which pad applies; e.g. 1920x1080 gives 0.5625, so in 16:9
            // mode the frame stays 1920x1080, while in 9:16 mode the height grows to 1920*16/9
            // with the picture centred vertically.
            double ratio = info.getHeight() * 1.0 / info.getWidth();
            if (this.selectedIndex == 1) {
                blackPadFilter = ratio < 9.0 / 16 ?
                        "pad=iw:iw*9/16:0:(oh-ih)/2" : "pad=ih*16/9:ih:(ow-iw)/2:0";
            } else {
                blackPadFilter = ratio < 16.0 / 9 ?
                        "pad=iw:iw*16/9:0:(oh-ih)/2" : "pad=ih*9/16:ih:(ow-iw)/2:0";
            }
            // fade=in:0:30 fades in frames 0 to 29; index counts clips already written, so the
            // first clip never fades.
            if (transitionMode == 1 && index > 0) {
                blackPadFilter = blackPadFilter + ",fade=in:0:30";
            }

            mpegBulder = new FFmpegCommand.Builder(info.getDuration() / 1000f);
            mpegBulder.input(filePath);
            mpegBulder.option("-vf", blackPadFilter);
            // Audio is stream-copied only when the clip has audio; video is always re-encoded
            // because -vf is set.
            if (info.hasAudio()) {
                mpegBulder.option("-acodec", "copy");
            }
            // ++index numbers the step labels from 1 and also drives the separator check below.
            command.append(mpegBulder.output(output, activity.getString(R.string.clip_label) + (++index)));
            concatFiles.append(output);
            // The pipe goes between names but not after the last; e.g. three clips give
            // concat:a.ts|b.ts|c.ts.
            if (index < clips.size()) {
                concatFiles.append("|");
            }
        }

        String totalFile = AppHelper.buildVideoExportPath(activity, videoPath, "total", "ts");

        mpegBulder = new FFmpegCommand.Builder(totalTime / 1000);
        mpegBulder.input(concatFiles.toString());
        // The concat: protocol reads the pieces as one byte stream, and -c copy writes it out
        // without re-encoding.
        mpegBulder.option("-c", "copy");
        command.append(mpegBulder.output(totalFile, title));

        mpegBulder = new FFmpegCommand.Builder(totalTime / 1000);
        mpegBulder.input(totalFile);
        // The final pass re-encodes video with libx264, copies audio, and +faststart moves the
        // index to the start of the file so playback can begin before the whole file has loaded.
        mpegBulder.option("-c:v", "libx264");
        mpegBulder.option("-c:a", "copy");
        mpegBulder.option("-preset", "ultrafast");
        mpegBulder.arg("-movflags");
        mpegBulder.arg("+faststart");
        command.append(mpegBulder.output(outputPath, title));

        CommandRunner runner = new CommandRunner(activity, new ExportDoneCallbackB(this));

        runner.run(command, outputPath, R.string.concat_name);
    }

    /**
     * 初始化音频调节面板布局。
     */
    private void initAudioPopup() {
        View contentView = activity.getLayoutInflater().inflate(R.layout.voice_action_popup, null, false);
        int width = DimensionUtils.getScreenWidth(activity);
        int height = DimensionUtils.dpToPx(activity.getResources(), 60);
        contentView.findViewById(R.id.btn_delete_clip).setOnClickListener(new ChoiceNoneClickListener(this, contentView));
        contentView.findViewById(R.id.btn_insert_clip).setOnClickListener(new ChoiceOneClickListener(this, contentView));
        audioPopup = new PopupWindow(contentView, width, height, false);
        audioPopup.setOutsideTouchable(true);
        audioPopup.setTouchable(true);
        audioPopup.setBackgroundDrawable(new ColorDrawable());
        audioPopup.setAnimationStyle(R.style.PopupAnimation);
    }


    /**
     * 初始化画面调节面板布局。
     */
    private void initEditPopup() {
        View contentView = activity.getLayoutInflater().inflate(R.layout.concat_popup_mode, null, false);
        int width = DimensionUtils.getScreenWidth(activity);
        int height = DimensionUtils.dpToPx(activity.getResources(), 80);
        contentView.findViewById(R.id.btn_center).setOnClickListener(new SetNormalOptionClickListener(this));
        contentView.findViewById(R.id.btn_reset).setOnClickListener(new ResetClickListener2(this));

        editPopup = new PopupWindow(contentView, width, height, false);
        editPopup.setOutsideTouchable(true);
        editPopup.setTouchable(true);
        editPopup.setBackgroundDrawable(new ColorDrawable());
        editPopup.setAnimationStyle(R.style.PopupAnimation);
    }

    @Override
    public void setSource(ClipSource clip) {
        super.setSource(clip);
        outputPath = resolvePath(videoPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 returns its paths in the picker_result extra; other codes are left to the
        // base class.
        if (requestCode == 4) {
            if (data != null) {
                ArrayList<String> paths = data.getStringArrayListExtra("picker_result");
                if (paths.size() > 0) {
                    int index = clipAdapter.getSelectedIndex();
                    int pickMode = clipAdapter.getPickMode();
                    // Pick mode 2 inserts after the selected clip and any other mode inserts at
                    // its position; e.g. selected index 1 in mode 2 puts the new clips at 2.
                    if (pickMode == 2) {
                        index += 1;
                    }
                    clips.addAll(index, AppHelper.toItemList(paths, true));
                    // A full refresh is used because the insert can add many items at once.
                    clipAdapter.notifyDataSetChanged();
                    for (String path : paths) {
                        AppHelper.updateMediaPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path);
                    }
                    // The drag tooltip appears only after the first successful insert, when there
                    // are at least two clips to reorder.
                    if (!tooltipShown) {
                        ViewTooltip
                                .on(activity, clipList)
                                .align(ViewTooltip.ALIGN.START)
                                .position(ViewTooltip.Position.TOP)
                                .autoHide(true, 5000)
                                .color(activity.getResources().getColor(R.color.primary))
                                .text(activity.getString(R.string.drag_to_change_seq))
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
