/*
 * Runs a subtitle-authoring panel over a video. It inflates its controls into a container,
 * overlays a preview TextView on the video, and keeps an SRT cue document that the user fills by
 * marking start and end positions and typing text, or by loading an ASS file. Playback position
 * updates drive the seek bar, the time label and which cue the preview shows. Colour, alignment
 * and font options live in popups and fields that exportVideo reads to write an ASS file and burn
 * it in with an ffmpeg ass filter. Views must be bound before listeners and adapters are set up,
 * and both must exist before an ASS file is loaded.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dnbn.submerge.api.parser.ASSParser;
import com.github.dnbn.submerge.api.parser.exception.InvalidFileException;
import com.github.dnbn.submerge.api.subtitle.ass.ASSSub;
import com.github.dnbn.submerge.api.subtitle.ass.ASSTime;
import com.github.dnbn.submerge.api.subtitle.ass.Events;
import com.github.dnbn.submerge.api.subtitle.ass.V4Style;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.ui.adapter.TextItemAdapter;
import mobi.ixvaren.app.ffeditor.ui.adapter.ItemPicker;
import mobi.ixvaren.app.ffeditor.ui.adapter.SubtitleAdapter;
import mobi.ixvaren.app.ffeditor.ui.model.SelectableItem;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.ffeditor.utils.Palette;
import mobi.ixvaren.app.ffeditor.views.FontSizePopup;
import mobi.ixvaren.app.ffeditor.views.VideoSplitter;
import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.DimensionUtils;
import mobi.ixvaren.app.lib.event.PlayStateEvent;
import mobi.ixvaren.app.lib.file.FileInfo;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class SubtitleEditor extends BaseVideoController {
    /**
     * Position in alignmentOptions, not an ASS alignment id. Index 7 holds id 2, the entry built
     * as selected.
     */
    int alignmentIndex = 7;
    PopupWindow alignPopup;
    private GridView alignGrid;
    /**
     * Base bottom margin of the preview text in pixels, multiplied by scale when the preview is
     * laid out.
     */
    int bottomMarginPx;
    View colorButton;
    /**
     * Starts empty and is filled from Palette.iconIds by initColorPalette.
     */
    int[] colorPalette = {};
    PopupWindow colorPopup;
    ViewGroup container;
    int keyframeInterval = 25;
    private TextView decreaseSizeText;
    private View deleteButton;
    /**
     * Index of the cue being edited, or -1 when no edit is in progress. applyEdit checks it
     * against the cue count.
     */
    int editIndex = -1;
    boolean editing;
    TextView endTimeText;
    private View clearButton;
    private TextView durationText;
    /**
     * Multiplies bottomMarginPx for the preview text. At 1.0 the margin equals the dimension
     * resource.
     */
    float scale = 1.0F;
    private View playButton;
    EditText subtitleText;
    private TextView increaseSizeText;
    int outlineColor = 0xFF000000;
    /**
     * Holds every cue the user adds, edits or loads. It is shared with SubtitleAdapter and written
     * out by exportVideo.
     */
    fr.noop.subtitle.srt.SrtObject subtitleDocument = new fr.noop.subtitle.srt.SrtObject();
    private ViewGroup subtitleLayout;
    /**
     * Overlay added to subtitleLayout that shows the cue covering the current playback position.
     */
    TextView previewText;

    TextView startTimeText;
    TextView saveButton;
    private SeekBar progressBar;
    private ImageView nextButton;
    private ImageView playPauseButton;
    private TextView currentTimeText;
    private ImageView prevButton;
    private ImageView zoomOutButton;
    private ImageView zoomInButton;
    SubtitleAdapter subtitleRecyclerAdapter;
    private RecyclerView subtitleList;

    /**
     * A negative value makes addLine append, and any other value inserts at that position.
     */
    int pendingIndex = -1;
    /**
     * Step in milliseconds for seeking. onPlayStateEvent shrinks it for clips shorter than five
     * seconds.
     */
    int seekStep = 500;
    private View styleButton;
    FontSizePopup styleOptions;
    int primaryColor = 0xFFFFFFFF;
    private TextView outlineColorView;
    VideoSplitter trimPanel;
    /**
     * Target of the export, recomputed in setSource.
     */
    String outputPath;
    private TextView primaryColorView;
    /**
     * Nine alignment choices shown in the align popup. Each item id is the ASS alignment value
     * that is exported.
     */
    List<SelectableItem> alignmentOptions = new ArrayList<>();

    /**
     * Loads the ASS file only after the other constructor returns, because loading needs the
     * adapter and the alignment list built in setupViews.
     */
    public SubtitleEditor(VideoActivity ctx, ViewGroup layout, ViewGroup subtitleLayout, CustVideoView ppVideoPlayer, String videoPath, String subtitleDocument) {
        this(ctx, layout, subtitleLayout, ppVideoPlayer, videoPath);
        loadAssFile(subtitleDocument);
    }

    /**
     * Closes all three popups and hides the panel. The preview overlay is removed from the shared
     * subtitleLayout so it does not stay over the video.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        colorPopup.dismiss();
        alignPopup.dismiss();
        styleOptions.dismiss();
        container.setVisibility(View.GONE);
        if (previewText != null) {
            subtitleLayout.removeView(previewText);
        }
    }

    /**
     * Resolves one colour per entry of Palette.iconIds, so colorPalette has exactly that many
     * colours. It must run before ItemPicker is built.
     */
    private void initColorPalette() {
        List<Integer> grayscale = new ArrayList<>();
        for (int i = 0; i < 255; i += 60) {
            grayscale.add(Color.rgb(i, i, i));
        }
        Resources resources = activity.getResources();
        colorPalette = new int[Palette.iconIds.length];
        for (int i = 0; i < colorPalette.length; i++) {
            colorPalette[i] = resources.getColor(Palette.iconIds[i]);
        }
    }


    /**
     * The splitter is given the length in whole seconds, so 12500 ms becomes 12. It needs the
     * duration, so it is built once the video is prepared.
     */
    private void initTrimPanel() {
        trimPanel = new VideoSplitter(activity, videoPath, videoView.getDuration() / 1000);
        trimPanel.setListener(new ResolutionChangeListener(SubtitleEditor.this));
        trimPanel.cutVideo();
    }

    /**
     * Relies on bindViews having already found clearButton, playButton, colorButton, progressBar
     * and subtitleList, and on bottomMarginPx being set.
     */
    private void setupViews() {
        styleOptions = new FontSizePopup(activity);
        styleOptions.setSizeListener(new TextSizeListener(this));

        previewText = new TextView(activity);
        RelativeLayout.LayoutParams vp = new RelativeLayout.LayoutParams(videoView.getLayoutParams());
        vp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        vp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Pins the overlay to the bottom edge of the video view and spans the full width, with the
        // margin scaled, for example 48 px at scale 1.0.
        vp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.video_view);
        vp.bottomMargin = (int) (bottomMarginPx * scale);
        previewText.setLayoutParams(vp);

        previewText.setGravity(Gravity.CENTER);
        subtitleLayout.addView(previewText);
        // The preview starts with the popup's current font size in dp and the current primary
        // colour.
        previewText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, styleOptions.getFontSize());
        previewText.setTextColor(primaryColor);
        videoView.setOnScaleChangedListener(new ScaleChangeListener(this));
        initColorPopup();
        colorButton.setOnClickListener(new ToggleCClickListener(this));
        initAlignPopup();
        clearButton.setOnClickListener(new ShowPopupClickListener2(this));
        playButton.setOnClickListener(new ShowScaleClickListener(this));
        // The bar's range is the video duration in milliseconds, matching the positions passed to
        // onWindowFocusChanged.
        progressBar.setMax(videoView.getDuration());
        progressBar.setProgress(0);
        progressBar.setOnSeekBarChangeListener(new ProgressSeekBarListener(this));

        // The adapter is built over subtitleDocument itself, so document changes only need a
        // notify call to show.
        subtitleRecyclerAdapter = new SubtitleAdapter(activity, subtitleDocument);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        subtitleList.setLayoutManager(layoutManager);
        subtitleList.setAdapter(subtitleRecyclerAdapter);
        subtitleRecyclerAdapter.setItemClickListener(new SubtitleSelectedListener(this));
        subtitleRecyclerAdapter.setCheckListener(new SubtitleTimeSelectedListener(this));
        subtitleRecyclerAdapter.setRemoveListener(new DeleteSubtitleDialogCallback(this));
        subtitleRecyclerAdapter.setChangeListener(new AdapterListener(this));
    }

    /**
     * Clearing the tags matters because addLine and applyEdit read the times from the tags, not
     * from the displayed text.
     */
    void clearInputs() {
        AppHelper.toggleKeyboard(subtitleText, false);
        startTimeText.setText("");
        startTimeText.setTag(null);
        endTimeText.setTag(null);
        endTimeText.setText("");
        subtitleText.setText("");
    }

    /**
     * Pausing first keeps the captured position fixed. The tag stores the raw milliseconds as a
     * Long, and the text stores only the formatted form.
     */
    void setEndTime() {
        videoView.pause();
        long current = videoView.getCurrentPosition();
        endTimeText.setText(AppUtils.formatDurationMillis((int) current));
        endTimeText.setTag(current);
        updateSaveButton();
    }

    void setStartTime() {
        videoView.pause();
        long startTime = videoView.getCurrentPosition();
        startTimeText.setText(AppUtils.formatDurationMillis((int) startTime));
        startTimeText.setTag(startTime);
        updateSaveButton();
    }

    public SubtitleEditor(VideoActivity context, ViewGroup videoConfigLayout, ViewGroup subtitleLayout, CustVideoView videoView, String videoPath) {
        super(context, videoView, videoPath, false);
        this.container = videoConfigLayout;
        this.title = context.getString(R.string.add_subtitle);
        this.subtitleLayout = subtitleLayout;
        bottomMarginPx = (int) context.getResources().getDimension(R.dimen.bottom_margin);
        bindViews();
        setupViews();
        loadVideo(videoPath);
        applyTitle();
        EventBus.getDefault().post(new PlayStateEvent(false));
    }

    /**
     * Builds a cue from the form and adds it to the document. An end time and non-blank text are
     * required, and each failure shows a toast and adds nothing.
     */
    void addLine(final int pendingIndex) {
        String text = subtitleText.getText().toString();
        if (endTimeText.getTag() == null) {
            Toast.makeText(activity, activity.getString(R.string.subtitle_end_time_required), Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(text.trim())) {
            Toast.makeText(activity, activity.getString(R.string.subtitle_required), Toast.LENGTH_LONG).show();
            subtitleText.requestFocus();
            return;
        }

        fr.noop.subtitle.base.BaseSubtitleCue subtitle = new fr.noop.subtitle.srt.SrtCue();
        subtitle.setStartTime(new fr.noop.subtitle.util.SubtitleTimeCode(((Long) startTimeText.getTag())));
        subtitle.setEndTime(new fr.noop.subtitle.util.SubtitleTimeCode((Long) endTimeText.getTag()));

        String textValue = text;
        // Each newline-separated piece becomes its own cue line, so "Hi\nthere" gives two lines.
        // String.split drops trailing empty pieces, so "Hi\n" gives one line.
        String[] list = textValue.split("\n");
        for (int i = 0; i < list.length; i++) {
            fr.noop.subtitle.util.SubtitleTextLine line = new fr.noop.subtitle.util.SubtitleTextLine();
            line.addText(new fr.noop.subtitle.util.SubtitlePlainText(list[i]));

            subtitle.addLine(line);
        }

        if (pendingIndex < 0) {
            subtitleDocument.addCue(subtitle);
        } else {
            subtitleDocument.addCue(pendingIndex, subtitle);
        }

        // The inputs are cleared before the list refreshes, so the form is empty for the next cue.
        clearInputs();
        subtitleRecyclerAdapter.notifyDataSetChanged();
    }


    /**
     * Clears the container and inflates the panel layout into it. Every view field below is looked
     * up from the activity after that.
     */
    private void bindViews() {
        container.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.compose_subtile, container);
        container.setVisibility(View.VISIBLE);

        playButton = activity.findViewById(R.id.apply_btn);
        zoomOutButton = activity.findViewById(R.id.zoom_out_btn);
        zoomInButton = activity.findViewById(R.id.zoom_in_btn);
        playPauseButton = activity.findViewById(R.id.play_btn);
        prevButton = activity.findViewById(R.id.prev_btn);
        nextButton = activity.findViewById(R.id.next_btn);
        decreaseSizeText = activity.findViewById(R.id.decrease_size_txt);
        increaseSizeText = activity.findViewById(R.id.increase_size_txt);
        styleButton = activity.findViewById(R.id.style_btn);
        deleteButton = activity.findViewById(R.id.delete_btn);
        colorButton = activity.findViewById(R.id.color_btn);
        saveButton = activity.findViewById(R.id.adjust_btn);
        clearButton = activity.findViewById(R.id.clear_btn);

        progressBar = activity.findViewById(R.id.seekbar);
        startTimeText = activity.findViewById(R.id.start_time);
        endTimeText = activity.findViewById(R.id.end_time);
        currentTimeText = activity.findViewById(R.id.current_time);
        durationText = activity.findViewById(R.id.duration);

        primaryColorView = activity.findViewById(R.id.color);
        outlineColorView = activity.findViewById(R.id.outline_color);
        // Applying the initial colours here needs the two colour views found just above.
        setPrimaryColor(primaryColor);
        setOutlineColor(outlineColor);

        // The start-time field and the decrease control share the HideClickListener type, and the
        // end-time field and the increase control share ActionClickListener.
        startTimeText.setOnClickListener(new HideClickListener(this));
        endTimeText.setOnClickListener(new ActionClickListener(this));
        subtitleText = activity.findViewById(R.id.subtitle_text);
        subtitleList = activity.findViewById(R.id.subtitle_list);

        styleButton.setOnClickListener(new ReloadClickListener(this));
        deleteButton.setOnClickListener(new ReapplyClickListener(this));

        saveButton.setOnClickListener(new ToggleClickListener(this));
        zoomInButton.setOnClickListener(new SeekBackClickListener(this));
        zoomOutButton.setOnClickListener(new RewindClickListener(this));
        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        prevButton.setOnClickListener(new ForwardClickListener(this));
        nextButton.setOnClickListener(new DurationClickListener(this));
        decreaseSizeText.setOnClickListener(new HideClickListener(this));
        increaseSizeText.setOnClickListener(new ActionClickListener(this));
        subtitleText.addTextChangedListener(new SearchTextWatcher(this));
        activity.findViewById(R.id.return_btn).setOnClickListener(new ToggleClickListener2(this));

    }

    /**
     * Stores the colour read by exportVideo and tints its indicator.
     */
    void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
        outlineColorView.setTextColor(outlineColor);
    }

    void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
        primaryColorView.setTextColor(primaryColor);
    }


    /**
     * Rebuilds the list in place, so the adapter and alignmentIndex keep referring to the same
     * list. Ids follow the numeric-keypad layout used by ASS alignment: 7 to 9 top, 4 to 6 middle,
     * 1 to 3 bottom.
     */
    private List<SelectableItem> buildAlignmentOptions() {
        alignmentOptions.clear();
        alignmentOptions.add(new SelectableItem(7, "上左"));
        alignmentOptions.add(new SelectableItem(8, "上中"));
        alignmentOptions.add(new SelectableItem(9, "上右"));
        alignmentOptions.add(new SelectableItem(4, "中左"));
        alignmentOptions.add(new SelectableItem(5, "居中"));
        alignmentOptions.add(new SelectableItem(6, "中右"));
        alignmentOptions.add(new SelectableItem(1, "下左"));
        alignmentOptions.add(new SelectableItem(2, "下中", true));
        alignmentOptions.add(new SelectableItem(3, "下右"));
        return alignmentOptions;
    }

    private void initAlignPopup() {
        View layout = activity.getLayoutInflater().inflate(R.layout.compose_align, null, false);
        alignGrid = layout.findViewById(R.id.alignGrid);
        TextItemAdapter adapter = new TextItemAdapter(activity, buildAlignmentOptions());
        this.alignGrid.setAdapter(adapter);
        this.alignGrid.setOnItemClickListener(new ToolItemClickListener(this, adapter));
        int screenWidth = DimensionUtils.getScreenWidth(activity);
        int screenHeight = DimensionUtils.dpToPx(activity.getResources(), 280);
        // Create a popup window with a layout and size
        this.alignPopup = new PopupWindow(layout, screenWidth, screenHeight, false);
        this.alignPopup.setOutsideTouchable(true);
        this.alignPopup.setTouchable(true);
        // A background drawable is set together with outside-touchable, so taps outside the popup
        // can close it.
        this.alignPopup.setBackgroundDrawable(new ColorDrawable());
        this.alignPopup.setAnimationStyle(R.style.PopupAnimation);
    }


    /**
     * Builds the palette first, because ItemPicker takes the filled colorPalette array.
     */
    private void initColorPopup() {
        initColorPalette();
        View layout = activity.getLayoutInflater().inflate(R.layout.compose_slidepanel, null, false);
        RecyclerView recyclerView = layout.findViewById(R.id.recycler);
        ItemPicker adapter = new ItemPicker(activity, colorPalette);
        adapter.setListener(new OptionSelectListener(this));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        int screenWidth = DimensionUtils.getScreenWidth(activity);
        int screenHeight = DimensionUtils.dpToPx(activity.getResources(), 50);
        // Create a popup window with a layout and size
        this.colorPopup = new PopupWindow(layout, screenWidth, screenHeight, false);
        this.colorPopup.setOutsideTouchable(true);
        this.colorPopup.setTouchable(true);
        this.colorPopup.setBackgroundDrawable(new ColorDrawable());
        this.colorPopup.setAnimationStyle(R.style.PopupAnimation);
    }

    void showSubtitleFileMenu(View v) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(activity, R.style.MyPopupMenu);
        PopupMenu popup = new PopupMenu(wrapper, v);
        popup.getMenuInflater().inflate(R.menu.subtitle_style, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new SubtitleMenuListener(this));
    }

    /**
     * Save is enabled only when the start, end and subtitle text are all non-empty. Otherwise it
     * is disabled and greyed.
     */
    void updateSaveButton() {
        boolean enable = startTimeText.getText() != null
                && startTimeText.getText().length() > 0
                && endTimeText.getText() != null
                && endTimeText.getText().length() > 0
                && subtitleText.getText() != null
                && subtitleText.getText().length() > 0;
        if (enable) {
            saveButton.setEnabled(true);
            saveButton.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        } else {
            saveButton.setEnabled(false);
            saveButton.setTextColor(activity.getResources().getColor(R.color.colorGrayTrans));
        }
    }

    /**
     * Writes the document and style as an ASS file, then burns it into the video with ffmpeg.
     * Nothing runs if the ASS file cannot be written.
     */
    void exportVideo() {
        FileInfo toProcess = new FileInfo(videoPath);
        String assPath = AppHelper.exportSubtitle(subtitleDocument, "video_works", toProcess.getName(),
                primaryColor, outlineColor, styleOptions.getFontSize(), styleOptions.isBold(), styleOptions.isItalic(), styleOptions.isUnderline(),
                alignmentOptions.get(alignmentIndex).getId());
        if (assPath == null) {
            Toast.makeText(activity, activity.getString(R.string.encode_failure), Toast.LENGTH_LONG).show();
            return;
        }
        String audioTrack = AppHelper.getMetadata(videoPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        String vfOption = String.format(Locale.getDefault(), "ass=%s", assPath);
        // The builder takes the duration in seconds, so 12500 ms becomes 12.5.
        FFmpegCommand.Builder builder = new FFmpegCommand.Builder(videoView.getDuration() / 1000.0f);
        builder.input(videoPath);
        builder.option("-vf", vfOption);
        builder.option("-preset", "ultrafast");
        builder.keyframes(activity.outWidth, activity.outHeight);
        // Audio is stream-copied only when the metadata reports "yes". Otherwise no audio codec
        // option is added.
        if ("yes".equalsIgnoreCase(audioTrack)) {
            builder.option("-c:a", "copy");
        }
        FFmpegCommand cmd = builder.output(outputPath, title);
        Map<String, String> envMaps = new androidx.collection.ArrayMap<>();
        String fontPath = AppUtils.getFilesDirectoryPath(activity, "fonts");
        String fontConfigfile = fontPath + File.separator + "fonts.conf";
        // FONTCONFIG_FILE points the subtitle renderer in ffmpeg at the fonts.conf in the app's
        // fonts directory, so it can find fonts.
        envMaps.put("FONTCONFIG_FILE", fontConfigfile);
        new CommandRunner(activity, new ClipSelectedCallback(this)).runWith(envMaps, cmd, outputPath, R.string.add_subtitle);
    }

    @Override
    public void onResume() {
        // Every call here starts a complete export run.
        exportVideo();
    }

    @Override
    public void setSource(ClipSource clipSource) {
        super.setSource(clipSource);
        // The output path is recomputed after the base class has handled the new source.
        outputPath = resolvePath(videoPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 9 with RESULT_OK loads the first picked path. Its cues are appended to the
        // current document, not swapped in.
        if (requestCode == 9) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> selectedPaths = data.getStringArrayListExtra("picker_result");
                this.loadAssFile(selectedPaths.get(0));
            }
        }
    }

    /**
     * The int is used as the playback position in milliseconds for the seek bar, the time label
     * and the preview.
     */
    @Override
    public void onWindowFocusChanged(int timestamp) {
        super.onWindowFocusChanged(timestamp);
        progressBar.setProgress(timestamp);
        currentTimeText.setText(AppUtils.formatDurationMillis(timestamp));
        boolean end = true;
        for (subtitle.model.SubtitleItem line : subtitleDocument.getItems()) {
            // Both bounds are inclusive, and the first matching cue wins. A cue from 1000 to 3000
            // shows at both 1000 and 3000.
            if (timestamp >= line.getStart().getTime() && timestamp <= line.getEnd().getTime()) {
                previewText.setText(line.getText());
                end = false;
                break;
            }
        }
        if (end) {
            previewText.setText("");
        }
    }

    void showColorMenu(View v) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(activity, R.style.MyPopupMenu);
        PopupMenu popup = new PopupMenu(wrapper, v);
        popup.getMenuInflater().inflate(R.menu.subtitle_edit, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new RotateMenuListener(this));
    }

    /**
     * Rebuilds the cue only when the stored editIndex points at an existing cue. Either way
     * editing ends, editIndex returns to -1, the inputs clear and the button text goes back to
     * save.
     */
    void applyEdit(final int editIndex) {
        if (this.editIndex >= 0 && this.editIndex < subtitleDocument.getItems().size()) {
            String text = subtitleText.getText().toString();
            fr.noop.subtitle.base.BaseSubtitleCue subtitle = new fr.noop.subtitle.srt.SrtCue();
            subtitle.setStartTime(new fr.noop.subtitle.util.SubtitleTimeCode(((Long) startTimeText.getTag())));
            subtitle.setEndTime(new fr.noop.subtitle.util.SubtitleTimeCode((Long) endTimeText.getTag()));

            String textValue = text;
            String[] list = textValue.split("\n");
            for (int i = 0; i < list.length; i++) {
                fr.noop.subtitle.util.SubtitleTextLine line = new fr.noop.subtitle.util.SubtitleTextLine();
                line.addText(new fr.noop.subtitle.util.SubtitlePlainText(list[i]));
                subtitle.addLine(line);
            }

            // Replaces the cue at the given index in place, so the count and order of cues stay
            // the same.
            subtitleDocument.getItems().set(editIndex, subtitle);
            subtitleRecyclerAdapter.clearSelection();
            subtitleRecyclerAdapter.notifyItemChanged(this.editIndex);
        }
        editing = false;
        this.editIndex = -1;
        clearInputs();
        saveButton.setText(R.string.save);
    }

    @Override
    public void onVideoPrepared(MediaPlayer mp) {
        super.onVideoPrepared(mp);
        durationText.setText(AppUtils.formatDurationMillis(videoView.getDuration()));
        // The trim panel is built here because it needs the prepared video's duration.
        initTrimPanel();
    }

    @Override
    public void onPlayStateEvent(PlayStateEvent event) {
        super.onPlayStateEvent(event);
        if (event.playing) {
            zoomOutButton.setEnabled(false);
            zoomOutButton.setImageResource(R.drawable.ic_back_disabled);
            playPauseButton.setImageResource(R.drawable.ic_pause);
            zoomInButton.setEnabled(false);
            zoomInButton.setImageResource(R.drawable.ic_forward_disabled);
            prevButton.setEnabled(false);
            prevButton.setImageResource(R.drawable.ic_prev_disabled);
            nextButton.setEnabled(false);
            nextButton.setImageResource(R.drawable.ic_next_disabled);
            decreaseSizeText.setEnabled(false);
            decreaseSizeText.setTextColor(activity.getResources().getColor(R.color.colorGrayTrans));
            increaseSizeText.setEnabled(false);
            increaseSizeText.setTextColor(activity.getResources().getColor(R.color.colorGrayTrans));
            saveButton.setEnabled(false);
            saveButton.setTextColor(activity.getResources().getColor(R.color.colorGrayTrans));
            // While playing, the seek step becomes a tenth of clips under 5000 ms, so 3000 gives
            // 300. Longer clips use 500.
            seekStep = videoView.getDuration() < 5000 ? videoView.getDuration() / 10 : 500;
        } else {
            playPauseButton.setImageResource(R.drawable.ic_play1);
            zoomOutButton.setEnabled(true);
            zoomOutButton.setImageResource(R.drawable.ic_back);
            zoomInButton.setEnabled(true);
            zoomInButton.setImageResource(R.drawable.ic_forward);
            prevButton.setEnabled(true);
            prevButton.setImageResource(R.drawable.ic_prev);
            nextButton.setEnabled(true);
            nextButton.setImageResource(R.drawable.ic_next);
            decreaseSizeText.setEnabled(true);
            decreaseSizeText.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            increaseSizeText.setEnabled(true);
            increaseSizeText.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            // On pause, save is re-evaluated from the inputs rather than simply enabled.
            updateSaveButton();
        }
    }

    /**
     * Reads an ASS file into the editor. The first style sets the colours, alignment and font
     * options, and every event is appended as a cue. An invalid file shows a toast and leaves the
     * document unchanged.
     */
    private void loadAssFile(String path) {
        try {
            File assFile = new File(path);
            ASSSub subs = new ASSParser().parse(assFile);
            V4Style style = (V4Style) subs.getStyle().get(0);
            setPrimaryColor(style.getPrimaryColour());
            setOutlineColor(style.getOutlineColour());

            int alignment = style.getAlignment();
            // The old selection is cleared before the match is marked, so only one option stays
            // selected. If no id matches, the current alignment is kept.
            for (int i = 0; i < alignmentOptions.size(); i++) {
                if (alignmentOptions.get(i).getId() == alignment) {
                    alignmentOptions.get(alignmentIndex).setSelected(false);
                    alignmentIndex = i;
                    alignmentOptions.get(i).setSelected(true);
                    break;
                }
            }

            styleOptions.setFontSize(style.getFontsize());
            styleOptions.setBold(style.isBold());
            styleOptions.setItalic(style.isItalic());
            styleOptions.setUnderline(style.isUnderline());

            for (Events lineObj : subs.getEvents()) {

                List<String> lines = lineObj.getTextLines();
                fr.noop.subtitle.base.BaseSubtitleCue subtitle = new fr.noop.subtitle.srt.SrtCue();
                subtitle.setStartTime(new fr.noop.subtitle.util.SubtitleTimeCode(((ASSTime) lineObj.getTime()).getStart()));
                subtitle.setEndTime(new fr.noop.subtitle.util.SubtitleTimeCode(((ASSTime) lineObj.getTime()).getEnd()));

                for (int i = 0; i < lines.size(); i++) {
                    fr.noop.subtitle.util.SubtitleTextLine line = new fr.noop.subtitle.util.SubtitleTextLine();
                    line.addText(new fr.noop.subtitle.util.SubtitlePlainText(lines.get(i)));
                    subtitle.addLine(line);
                }
                subtitleDocument.addCue(subtitle);
            }

            // One refresh after all events are added updates the list once.
            subtitleRecyclerAdapter.notifyDataSetChanged();
        } catch (InvalidFileException e) {
            Toast.makeText(activity, activity.getString(R.string.error_read_ass), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Moves the playback position by the given milliseconds, held within 0 and the duration. At
     * 200 ms, a step of -500 lands on 0.
     */
    void seekBy(int quantity) {
        int pos = videoView.getCurrentPosition() + quantity;
        if (pos < 0) {
            pos = 0;
        }
        if (pos > videoView.getDuration()) {
            pos = videoView.getDuration();
        }
        videoView.seekTo(pos);
    }
}
