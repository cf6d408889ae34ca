/*
 * Builds a slideshow video from photos the user picks. The JPEG or PNG images appear in a
 * horizontal strip that can be reordered by dragging. The user swipes through them in an
 * ImageSwitcher and can rotate or flip the selected image, which rewrites its file on disk. The
 * images list is shared by the strip adapter, the drag callback and the builders that run on
 * confirm, while frameDuration sets both the caption timing and the FFmpeg rate and length. onOk
 * first writes an SRT caption file from the images' titles when any exist, then conversion runs an
 * export task, and generateVideo runs FFmpeg into the timestamped outputPath.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.florent37.viewtooltip.ViewTooltip;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mobi.ixvaren.app.ffeditor.BaseActivity;
import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.ui.adapter.DragCallback;
import mobi.ixvaren.app.ffeditor.ui.adapter.ImagePickerAdapter;
import mobi.ixvaren.app.ffeditor.ui.model.MediaInfo;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.BitmapSaver;
import mobi.ixvaren.app.lib.DimensionUtils;
import mobi.ixvaren.app.lib.ImageLoader;
import mobi.ixvaren.app.lib.file.ImageFile;

/**
 * Acts as the ImageSwitcher's view factory, so makeView supplies the views the switcher flips
 * between.
 */
public class ConvertActivity
extends BaseActivity
implements ViewSwitcher.ViewFactory {
    /**
     * actionBar, addBtn, currImage, editBtn, imgActBar, imgList, img_second_bar, subtitleEdit,
     * subtitleOkBtn, leftBtn and rightBtn are assigned by ConvertActivity_ViewBinding during
     * ButterKnife.bind in onCreate.
     */
    View actionBar;
    View addBtn;
    ImagePickerAdapter imageAdapter;
    ImageSwitcher currImage;
    View editBtn;
    ImageView headerIcon;
    private PopupWindow speedPopup;
    private ImageView sideIcon;
    PopupWindow menuPopup;
    View imgActBar;
    RecyclerView imgList;
    View img_second_bar;
    EditText subtitleEdit;
    ImageView subtitleOkBtn;
    View leftBtn;
    View rightBtn;
    SweetAlertDialog progressDialog;
    GestureDetector gestureDetector;
    /**
     * One list shared by the strip adapter, the drag callback and the caption and video builders;
     * the adapter's selected index is used to index into it.
     */
    List<MediaInfo> images = new ArrayList<>();
    /**
     * Written only by computeOrientation, with 1 or 0.
     */
    int currentIndex = -1;
    /**
     * Seconds each image stays on screen; read by buildSubtitleFile for cue times and by
     * generateVideo for the input rate and total length.
     */
    float frameDuration = 1.0f;
    /**
     * Set once in onCreate; buildSubtitleFile also takes the caption file's base name from it.
     */
    String outputPath;
    String subtitlePath;
    boolean editing = false;
    /**
     * Minimum horizontal travel in pixels for a fling to change image; with flingVelocity at 0,
     * any nonzero horizontal speed passes.
     */
    private int flingDistance = 20;
    private int flingVelocity = 0;
    /**
     * Static, so the strip tooltip shows at most once per process, across activity instances.
     */
    private static boolean tooltipShown;

    /**
     * Builds the full-width, 80dp tall popup with the two mode buttons that onOrient shows; it is
     * not focusable, and the empty ColorDrawable background lets outside touches dismiss it.
     */
    private void setupMenuPopup() {
        View content = this.getLayoutInflater().inflate(R.layout.popup_convert_menu, null, false);
        int width = DimensionUtils.getScreenWidth(this);
        int height = DimensionUtils.dpToPx(this.getResources(), 80);
        content.findViewById(R.id.modeOne).setOnClickListener(new ConvertModeOneListener(this));
        content.findViewById(R.id.modeZero).setOnClickListener(new ConvertModeZeroListener(this));
        this.menuPopup = new PopupWindow(content, width, height, false);
        this.menuPopup.setOutsideTouchable(true);
        this.menuPopup.setTouchable(true);
        this.menuPopup.setBackgroundDrawable(new ColorDrawable());
        this.menuPopup.setAnimationStyle(R.style.popupWindowAnimation);
    }

    /**
     * onOk calls this directly when no image has a title; otherwise the dialog's listeners take
     * over.
     */
    final void startConversion() {
        new ImageExportTask(this).execute();
    }

    @Override
    public View makeView() {
        ImageView iView = new ImageView(this);
        iView.setBackgroundColor(Color.BLACK);
        iView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return iView;
    }

    // 1 when most images are portrait, else 0
    private void computeOrientation() {
        // Counts images by the size read from each source file, and a square image counts as
        // landscape. Example: three landscape and two portrait give 0, and a tie or an empty list
        // also gives 0.
        int landscape = 0;
        int portrait = 0;
        for (MediaInfo info : this.images) {
            int[] size = BitmapSaver.getImageSize(info.getSource());
            if (size[0] >= size[1]) {
                landscape++;
                continue;
            }
            portrait++;
        }
        this.currentIndex = landscape < portrait ? 1 : 0;
    }

    /**
     * buildSubtitleFile runs before any choice is offered, so the caption file already exists
     * whenever the dialog appears; the save and discard listeners decide what follows.
     */
    void onOk() {
        String out = this.outputPath;
        this.subtitlePath = this.buildSubtitleFile(out);
        if (TextUtils.isEmpty(this.subtitlePath)) {
            this.startConversion();
        } else {
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
            dialog.setCancelable(false);
            dialog.setTitleText(this.getString(R.string.convert_ok_title));
            dialog.setContentText(this.getString(R.string.convert_ok_content));
            dialog.setConfirmText(this.getString(R.string.convert_ok_confirm));
            dialog.setConfirmClickListener(new ConvertSaveListener(this, dialog));
            dialog.setCancelText(this.getString(R.string.convert_ok_cancel));
            dialog.setCancelClickListener(new ConvertDiscardListener(this, dialog));
            dialog.show();
        }
    }

    public void onOrient() {
        // The y offset of the anchor's measured height lifts the popup above that view.
        this.menuPopup.showAtLocation((View)this.findViewById(R.id.anchorView), Gravity.BOTTOM, 0, this.findViewById(R.id.anchorView).getMeasuredHeight());
    }

    /**
     * Places the duration popup the same way onOrient places the mode popup, lifted by the
     * anchor's measured height.
     */
    public void onTime() {
        this.speedPopup.showAtLocation((View)this.findViewById(R.id.anchorView), Gravity.BOTTOM, 0, this.findViewById(R.id.anchorView).getMeasuredHeight());
    }

    /**
     * Shows the subtitle bar and moves focus into the subtitle field.
     */
    void onEdit() {
        this.img_second_bar.setVisibility(View.VISIBLE);
        this.subtitleEdit.requestFocus();
    }

    void add() {
        // Request code 2 is the one onActivityResult checks, and only JPEG and PNG types are
        // offered.
        AppHelper.startPhotoPicker(this, 2, false, 1, 10, new String[]{"image/jpeg", "image/png"});
    }

    /**
     * rotateImage picks its out-animation from the sign, so +90 here uses the right rotation and
     * -90 in onLeft uses the left one.
     */
    void onRight() {
        this.rotateImage(90);
    }

    void onLeft() {
        this.rotateImage(-90);
    }

    /**
     * Works like rotateImage, overwriting the selected file with a bitmap decoded at the
     * switcher's size, but it clears both animations and does not call computeOrientation.
     */
    void onflip() {
        this.currImage.setInAnimation(null);
        this.currImage.setOutAnimation(null);
        MediaInfo info = this.images.get(this.imageAdapter.getSelectedIndex());
        Bitmap bitmap = BitmapSaver.decodeScaled(info.getSource(), this.currImage.getWidth(), this.currImage.getHeight());
        bitmap = BitmapSaver.flipBitmap(bitmap);
        this.currImage.setImageDrawable(new BitmapDrawable(bitmap));
        ImageLoader.getInstance().remove(info.getSource());
        ImageFile source = new ImageFile(info.getSource());
        BitmapSaver.saveBitmap(bitmap, source.getPath(), source.getFormat());
        this.imageAdapter.notifyItemChanged(this.imageAdapter.getSelectedIndex());
    }

    /**
     * Moves focus from the subtitle field to the bar and hides the confirm button.
     */
    void onSubtitleOk() {
        this.img_second_bar.requestFocus();
        this.subtitleOkBtn.setVisibility(View.GONE);
    }

    /**
     * Makes one SRT cue per titled image and returns the exported file's path, or null when no
     * image has a title.
     */
    private String buildSubtitleFile(String videoFile) {
        ImageFile source = new ImageFile(videoFile);
        fr.noop.subtitle.srt.SrtObject subtitle = new fr.noop.subtitle.srt.SrtObject();
        boolean hasContent = false;
        for (int i = 0; i < this.images.size(); ++i) {
            MediaInfo info = this.images.get(i);
            if (TextUtils.isEmpty(info.getTitle())) continue;
            fr.noop.subtitle.base.BaseSubtitleCue caption = new fr.noop.subtitle.srt.SrtCue();
            // Slots follow list position, so untitled images still take up their time. Example:
            // frameDuration 1.5 with i = 2 gives a cue from 3000 to 4500 ms, and the casts drop
            // any fraction of a millisecond.
            long startMS = (long)(this.frameDuration * 1000.0f * (float)i);
            caption.setStartTime(new fr.noop.subtitle.util.SubtitleTimeCode(startMS));
            long endMS = (long)(this.frameDuration * 1000.0f) + startMS;
            caption.setEndTime(new fr.noop.subtitle.util.SubtitleTimeCode(endMS));
            // Each newline-separated part of a title becomes its own caption line within the same
            // cue.
            String[] texts = info.getTitle().split("\n");
            for (int j = 0; j < texts.length; ++j) {
                fr.noop.subtitle.util.SubtitleTextLine line = new fr.noop.subtitle.util.SubtitleTextLine();
                line.addText(new fr.noop.subtitle.util.SubtitlePlainText(texts[j]));
                caption.addLine(line);
            }
            subtitle.addCue(caption);
            hasContent = true;
        }
        if (hasContent) {
            // Both caption colours come from resources; the remaining arguments go unchanged to
            // AppHelper.exportSubtitle.
            int selectedColor = this.getResources().getColor(R.color.caption_primary);
            int unselectedColor = this.getResources().getColor(R.color.caption_outline);
            return AppHelper.exportSubtitle(subtitle, "tmp", source.getBaseName(), selectedColor, unselectedColor, 18, false, false, false, 2);
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Handles only picker results with request code 2 that carry data; an empty path list
        // changes nothing.
        if (requestCode == 2 && resultData != null) {
            ArrayList<String> paths = resultData.getStringArrayListExtra("picker_result");
            if (paths.size() > 0) {
                // New items go before the selected one, or right after it when the adapter's pick
                // mode is 2. Example: selected index 3 in mode 2 inserts at 4. The items are built
                // from the paths copyAllToTemp returns.
                int insert = this.imageAdapter.getSelectedIndex();
                if (this.imageAdapter.getPickMode() == 2) {
                    ++insert;
                }
                this.images.addAll(insert, AppHelper.toItemList(AppHelper.copyAllToTemp(paths), false));
                this.imageAdapter.notifyDataSetChanged();
                this.findViewById(R.id.addBtn).setVisibility(View.GONE);
                this.actionBar.setVisibility(View.VISIBLE);
                // Selection jumps to the first item whatever the insert position was.
                this.imageAdapter.selectItem(0);
                this.imgActBar.setVisibility(View.VISIBLE);
                this.imgList.setVisibility(View.VISIBLE);
                // The media store is updated with the picked paths as returned, not the paths the
                // items were built from.
                for (String path : paths) {
                    AppHelper.updateMediaPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path);
                }
                // New images change the portrait and landscape counts, so the flag is recomputed.
                this.computeOrientation();
                if (!(tooltipShown)) {
                    ViewTooltip tip = ViewTooltip.on(this, this.imgList);
                    tip.align(ViewTooltip.ALIGN.START);
                    tip.autoHide(true, 5000);
                    tip.color(this.getResources().getColor(R.color.tooltip_bg));
                    tip.position(ViewTooltip.Position.TOP);
                    tip.text(this.getString(R.string.convert_tooltip));
                    tip.textColor(-1);
                    tip.corner(15);
                    tip.arrowWidth(30);
                    tip.arrowHeight(30);
                    tip.distanceWithView(0);
                    tip.textSize(2, 20.0f);
                    tip.show();
                    tooltipShown = true;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before setFactory and every later use of currImage or imgList, since
        // the binding is what assigns those fields.
        this.setContentView(R.layout.activity_convert);
        ButterKnife.bind(this);
        this.currImage.setFactory(this);
        String folder = AppUtils.getFilesDirectoryPath(this, "sessions");
        // The output name is the start time to the second, in year-month-day-hour-minute-second
        // order, with the .mp4 extension.
        this.outputPath = folder + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".mp4";
        // The adapter and the drag callback below hold this same images list, so reordering and
        // removal act on the data that the builders read.
        this.imageAdapter = new ImagePickerAdapter(this, this.images, 2);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.imgList.setLayoutManager(lm);
        this.imgList.setAdapter(this.imageAdapter);
        this.imageAdapter.setRemoveListener(new ConvertRemoveHandler(this));
        this.imageAdapter.setSelectionListener(new ConvertPageListener(this));
        this.imageAdapter.setItemClickListener(new ConvertItemClickListener(this));
        this.progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        this.headerIcon = (ImageView)this.findViewById(R.id.headerIcon);
        this.sideIcon = (ImageView)this.findViewById(R.id.sideIcon);
        this.setupMenuPopup();
        this.setupSpeedPopup();
        this.bindSubtitleListeners();
        // Flings are interpreted by FlingGestureListener, while touches on currImage go to
        // ConvertTouchListener.
        this.gestureDetector = new GestureDetector(new FlingGestureListener());
        this.currImage.setOnTouchListener(new ConvertTouchListener(this));
        androidx.recyclerview.widget.ItemTouchHelper helper = new androidx.recyclerview.widget.ItemTouchHelper(new DragCallback(this.imageAdapter, this.images));
        helper.attachToRecyclerView(this.imgList);
    }

    /**
     * Rotates the selected image by degree and saves it over its own file. Negative degrees pick
     * the left rotate-out animation and all others pick the right one, and the new image comes in
     * without animation.
     */
    private void rotateImage(int degree) {
        this.currImage.setInAnimation(null);
        this.currImage.setOutAnimation(AnimationUtils.loadAnimation(this.getApplication(), degree < 0 ? R.attr.anim_rotate_left_out : R.attr.anim_rotate_right_out));
        MediaInfo info = this.images.get(this.imageAdapter.getSelectedIndex());
        // Decoded at the switcher's current size, so the file written below holds this scaled
        // bitmap rather than the full-size source.
        Bitmap bitmap = BitmapSaver.decodeScaled(info.getSource(), this.currImage.getWidth(), this.currImage.getHeight());
        bitmap = BitmapSaver.rotateBitmap(degree, bitmap);
        this.currImage.setImageDrawable(new BitmapDrawable(bitmap));
        // The loader's entry for this source is dropped before the file is rewritten and the
        // thumbnail row is refreshed.
        ImageLoader.getInstance().remove(info.getSource());
        ImageFile source = new ImageFile(info.getSource());
        BitmapSaver.saveBitmap(bitmap, source.getPath(), source.getFormat());
        this.imageAdapter.notifyItemChanged(this.imageAdapter.getSelectedIndex());
        // A 90-degree turn can swap width and height, so the portrait and landscape count is
        // redone.
        this.computeOrientation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            for (MediaInfo item : this.images) {
                ImageLoader.getInstance().remove(item.getSource());
            }
        }
        catch (Throwable th) {
        }
    }

    private void bindSubtitleListeners() {
        this.subtitleEdit.addTextChangedListener(new ConvertSubtitleWatcher(this));
        this.subtitleEdit.setOnFocusChangeListener(new ConvertFocusListener(this));
    }

    void close() {
        this.finish();
    }

    /**
     * Builds the duration popup at the same size as the mode popup. The seek range is 0 to 100 and
     * starts at 10, and the label starts at 1.0 to match frameDuration's first value.
     * ConvertSeekListener gets the label so it can update it.
     */
    private void setupSpeedPopup() {
        View content = this.getLayoutInflater().inflate(R.layout.popup_convert_duration, null, false);
        ((TextView)content.findViewById(R.id.durationTitle)).setText(R.string.duration_popup_title);
        int width = DimensionUtils.getScreenWidth(this);
        int height = DimensionUtils.dpToPx(this.getResources(), 80);
        TextView duration = (TextView)content.findViewById(R.id.durationValue);
        SeekBar seeker = (SeekBar)content.findViewById(R.id.durationSeek);
        seeker.setMax(100);
        seeker.setProgress(10);
        duration.setText("1.0\u79d2");
        seeker.setOnSeekBarChangeListener(new ConvertSeekListener(this, duration));
        this.speedPopup = new PopupWindow(content, width, height, false);
        this.speedPopup.setOutsideTouchable(true);
        this.speedPopup.setTouchable(true);
        this.speedPopup.setBackgroundDrawable(new ColorDrawable());
        this.speedPopup.setAnimationStyle(R.style.popupWindowAnimation);
    }

    /**
     * Static forwarder to generateVideo for code that holds only an activity reference.
     */
    static void access$2200(ConvertActivity activity, String imagePath) {
        activity.generateVideo(imagePath);
    }

    /**
     * Loops the single image at imagePath as image2 input and encodes it with libx264 into
     * outputPath.
     */
    void generateVideo(String imagePath) {
        // Length is (images + 1) × frameDuration. Example: 4 images at 1.5 s give 7.5 s, and the
        // same product is passed as -t.
        FFmpegCommand.Builder fb = new FFmpegCommand.Builder((float)(this.images.size() + 1) * this.frameDuration);
        fb.option("-f", "image2");
        // The input rate is one frame per frameDuration; 1.5 s gives the string 0.6666667.
        fb.option("-r", "" + 1.0f / this.frameDuration);
        fb.option("-loop", "1");
        fb.input(imagePath);
        fb.option("-vcodec", "libx264");
        fb.option("-t", "" + (this.images.size() + 1) * this.frameDuration);
        // The framerate filter resamples the output to 25 fps, with interpolation governed by its
        // interp and scene settings.
        fb.option("-vf", "framerate=fps=25:interp_start=15:interp_end=90:scene=100");
        CommandRunner runner = new CommandRunner(this, new ConvertFinishListener(this));
        // The label string goes to the command builder, and its resource id goes to the runner
        // along with ConvertFinishListener.
        runner.run(fb.output(this.outputPath, this.getResources().getString(R.string.images_to_video_label)), this.outputPath, R.string.images_to_video_label);
    }

    /**
     * Turns horizontal flings on the switcher into selection changes in the strip.
     */
    class FlingGestureListener
    extends GestureDetector.SimpleOnGestureListener {
        FlingGestureListener() {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            int currIdx = ConvertActivity.this.imageAdapter.getSelectedIndex();
            // A leftward fling, for example from x 300 to 250, travels 50 px, which is over 20, so
            // it moves to the next image unless the current one is already last.
            if (e1.getX() - e2.getX() > (float)ConvertActivity.this.flingDistance && Math.abs(velocityX) > (float)ConvertActivity.this.flingVelocity) {
                if (currIdx < ConvertActivity.this.images.size() - 1) {
                    ConvertActivity.this.imageAdapter.selectItem(currIdx + 1);
                    // Both the old and new rows are notified so each rebinds with the new
                    // selection.
                    ConvertActivity.this.imageAdapter.notifyItemChanged(currIdx);
                    ConvertActivity.this.imageAdapter.notifyItemChanged(currIdx + 1);
                    // The push-left animations are set after the selection changes, and the
                    // switcher uses them on its next image change.
                    ConvertActivity.this.currImage.setInAnimation(AnimationUtils.loadAnimation(ConvertActivity.this.getApplication(), R.attr.anim_push_left_in));
                    ConvertActivity.this.currImage.setOutAnimation(AnimationUtils.loadAnimation(ConvertActivity.this.getApplication(), R.attr.anim_push_left_out));
                }
            } else if (e2.getX() - e1.getX() > (float)ConvertActivity.this.flingDistance && Math.abs(velocityX) > (float)ConvertActivity.this.flingVelocity && currIdx > 0) {
                ConvertActivity.this.imageAdapter.selectItem(currIdx - 1);
                ConvertActivity.this.imageAdapter.notifyItemChanged(currIdx);
                ConvertActivity.this.imageAdapter.notifyItemChanged(currIdx - 1);
                ConvertActivity.this.currImage.setInAnimation(AnimationUtils.loadAnimation(ConvertActivity.this.getApplication(), R.attr.anim_push_right_in));
                ConvertActivity.this.currImage.setOutAnimation(AnimationUtils.loadAnimation(ConvertActivity.this.getApplication(), R.attr.anim_push_right_out));
            }
            // Returns false whether or not the selection changed.
            return false;
        }
    }

}
