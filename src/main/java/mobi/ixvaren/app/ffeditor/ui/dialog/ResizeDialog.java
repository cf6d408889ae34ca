/*
 * Bottom dialog that walks the user through three pager pages (trim, scale, confirm) and then
 * builds and runs an FFmpeg command for the chosen range and size. Small listener classes in this
 * package write the shared package-private fields (trimRatio, trimStart, trimEnd, sizeRatio), and
 * updateControls and updateSizeLabel turn them into an estimated output size. The last forward
 * click dismisses the dialog and calls startConversion, which sets the seek, duration, scale and
 * bitrate options and hands the command to CommandRunner with ConvertCallback.
 */
package mobi.ixvaren.app.ffeditor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.ui.adapter.ViewPagerAdapter;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.ffeditor.utils.MediaInfo;
import mobi.ixvaren.app.ffeditor.views.NoScrollViewPager;
import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.view.DoubleSeekBar;

public class ResizeDialog extends Dialog {
    private View controls;
    /**
     * Size in bytes of the file used for estimates; it stays 0 when that file does not exist.
     */
    int fileSize;
    boolean gifMode;
    MediaInfo mediaInfo;
    NoScrollViewPager pager;
    private TextView prevButton;
    private TextView nextButton;
    private String sourcePath;
    private TextView sizeLabel;
    /**
     * Fraction of the source duration that is kept, from 0 to 1; 1 means no trimming.
     */
    float trimRatio = 1.0f;
    /**
     * Linear scale factor for width and height, held between 0.1 and 1.0 by ScaleSeekBarListener.
     */
    float sizeRatio = 1.0f;
    /**
     * Trim bounds in ms of the source; trimEnd starts at the full duration.
     */
    int trimStart = 0;
    int trimEnd = 0;
    /**
     * Picks how ConvertCallback reports the result: EventBus event when true, toast when false.
     */
    boolean notifyViaBus;

    /**
     * Reads metadata and file size up front, so every page and estimate works from this one
     * snapshot.
     */
    public ResizeDialog(Context context,String videoPath, boolean notifyBus) {
        super(context,R.style.ResizeDialogTheme);
        this.mediaInfo = new MediaInfo(videoPath);
        this.sourcePath = videoPath;
        this.notifyViaBus = notifyBus;
        this.trimEnd = this.mediaInfo.getDuration();
        File file = new File(videoPath);
        if (file.exists()) {
            this.fileSize = (int) file.length();
        }
    }

    public ResizeDialog(Context context,String videoPath) {
        this(context,videoPath, true);
    }

    /**
     * GIF variant: the estimate base becomes the GIF file's size when that file exists, and stays
     * the video's size otherwise.
     */
    public ResizeDialog(Context context,String videoPath,String gifPath) {
        this(context,videoPath, true);
        this.gifMode = true;
        File file = new File(gifPath);
        if (file.exists()) {
            this.fileSize = (int) file.length();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(R.style.DialogSlideAnimation);
        // sizeLabel is looked up before the adapter is built, because setProgress(100) in
        // createPagerAdapter fires ScaleSeekBarListener, which calls updateSizeLabel on this
        // field.
        setContentView(R.layout.dialog_resize);
        this.sizeLabel = (TextView) findViewById(R.id.sizeLabel);
        this.pager = (NoScrollViewPager) findViewById(R.id.pager);
        this.pager.setAdapter(createPagerAdapter());
        this.pager.setAllowScroll(false);
        updateSizeLabel(this.fileSize);
        this.prevButton = (TextView) findViewById(R.id.previous_btn);
        this.nextButton = (TextView) findViewById(R.id.next_btn);
        this.controls = findViewById(R.id.controls);
        this.prevButton.setOnClickListener(new PreviousClickListener(this));
        this.nextButton.setOnClickListener(new NextClickListener(this));
        // The buttons and controls must be found before this call, since it changes their
        // visibility.
        updateControls();
        this.pager.addOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * Sets which buttons show and what estimate appears on the current page; the confirm page
     * (index 2) keeps whatever the size page last set.
     */
    final void updateControls() {
        switch (this.pager.getCurrentItem()) {
            case 0:
                this.prevButton.setVisibility(View.GONE);
                this.controls.setVisibility(View.GONE);
                updateSizeLabel((int) (((float) this.fileSize) * this.trimRatio));
                return;
            case 1:
                this.prevButton.setVisibility(View.VISIBLE);
                this.controls.setVisibility(View.VISIBLE);
                // Area scales with the square of the linear factor: 10 MB × trim 0.5 × 0.5 × 0.5
                // gives 1.25 MB.
                updateSizeLabel((int) (((((float) this.fileSize) * this.trimRatio) * this.sizeRatio) * this.sizeRatio));
                return;
            default:
                return;
        }
    }

    /**
     * Page order is trim, size, confirm, matching the 0 to 2 indices the button handlers assume.
     */
    private PagerAdapter createPagerAdapter() {
        final List<View> views = new ArrayList();
        View trimPage = LayoutInflater.from(getContext()).inflate(R.layout.dialog_resize_trim, null);
        DoubleSeekBar rangeSeekbar = (DoubleSeekBar) trimPage.findViewById(R.id.rangeSeekbar);
        TextView rangeLabel = (TextView) trimPage.findViewById(R.id.rangeLabel);
        rangeLabel.setText(String.format(getContext().getString(R.string.trim_range), AppUtils.formatDurationMillis(this.mediaInfo.getDuration())));
        views.add(trimPage);
        rangeSeekbar.setOnSeekBarChangeListener(new RangeChangeListener(this, rangeLabel));
        rangeSeekbar.setOnCustLabelListener(new RangeLabelFormatter(this));
        View sizePage = LayoutInflater.from(getContext()).inflate(R.layout.dialog_resize_size, null);
        SeekBar seekBar = (SeekBar) sizePage.findViewById(R.id.resizeSeekbar);
        // This local shadows the field; it is the size page's dimension label, not the dialog's
        // estimate label.
        TextView sizeLabel = (TextView) sizePage.findViewById(R.id.rangeLabel);
        views.add(sizePage);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new ScaleSeekBarListener(this, seekBar, sizeLabel));
        // Setting progress after the listener is attached runs it once, so sizeRatio and both
        // labels start from 100%.
        seekBar.setProgress(100);
        sizeLabel.setText(String.format(getContext().getString(R.string.size_range), ((int) (((float) this.mediaInfo.getWidth()) * this.sizeRatio)) + "x" + ((int) (((float) this.mediaInfo.getHeight()) * this.sizeRatio))));
        views.add(LayoutInflater.from(getContext()).inflate(R.layout.dialog_resize_confirm, null));
        return new ViewPagerAdapter(views);
    }

    final void startConversion() {
        // target video bitrate in kbit/s from the estimated output size and the kept duration
        float bitrate = ((((((float) this.fileSize) * this.trimRatio) * this.sizeRatio) * this.sizeRatio) * 8.0f) / 1024.0f;
        // Divides by the kept seconds; for example 10485760 bytes at scale 0.5 gives 20480 kbit,
        // over 60 s about 341 kbit/s. A zero duration makes this float division give Infinity or
        // NaN, which the int cast turns into Integer.MAX_VALUE or 0.
        bitrate /= ((float) this.mediaInfo.getDuration()) * this.trimRatio / 1000.0f;
        Log.w("aaa", ((int) bitrate)+"");
        // The builder receives the full source duration in seconds, even when a trim is applied
        // below.
        FFmpegCommand.Builder commandBuilder = new FFmpegCommand.Builder(((float) this.mediaInfo.getDuration()) / 1000.0f);
        commandBuilder.input(this.sourcePath);
        // Seek and duration options are added only when part of the clip was cut; trimStart 15000
        // becomes a 15.0 s seek.
        if (this.trimRatio < 1.0f) {
            commandBuilder.seekSeconds(((float) this.trimStart) / 1000.0f);
            commandBuilder.duration((this.trimRatio * ((float) this.mediaInfo.getDuration())) / 1000.0f);
        }
        if (this.sizeRatio < 1.0f) {
            // round odd dimensions up to the next even value
            int height = (int) (((float) this.mediaInfo.getHeight()) * this.sizeRatio);
            if (height % 2 == 1) {
                height++;
            }
            // For example a width of 633 becomes 634.
            int width = (int) (((float) this.mediaInfo.getWidth()) * this.sizeRatio);
            if (width % 2 == 1) {
                width++;
            }
            // Locale.US keeps the numbers in ASCII digits whatever the device locale; width comes
            // before height.
            commandBuilder.option("-s", String.format(Locale.US, "%d*%d", width, height));
        }
        // Bitrates that truncate to 0 add no -b:v option.
        if (((int) bitrate) > 0) {
            commandBuilder.option("-b:v", ((int) bitrate) + "k");
        }
        // The time in milliseconds makes each output file name distinct.
        String prefix = "resize_" + System.currentTimeMillis();
        // The extension argument is "gif" in GIF mode and null otherwise.
        String outputPath = AppHelper.buildVideoExportPath(getContext(), this.sourcePath, prefix, this.gifMode ? "gif" : null);
        FFmpegCommand command = commandBuilder.output(outputPath, getContext().getString(this.gifMode ? R.string.converting_to_gif : R.string.converting_to_mp4_h265_mp3));
        new CommandRunner(getContext(), new ConvertCallback(this, outputPath)).run(command, outputPath, this.gifMode ? R.string.converting_to_gif : R.string.converting_to_mp4_h265_mp3);
    }

    /**
     * size is in bytes and is formatted as megabytes into the estimate string.
     */
    final void updateSizeLabel(int size) {
        this.sizeLabel.setText(String.format(getContext().getString(R.string.estimate_file_size), AppUtils.formatMegabytes(size)));
    }
}
