/*
 * Editor panel for user-defined FFmpeg commands. The constructor inflates the panel into the
 * shared container, wires its buttons, builds a horizontal popup that lists saved custom tools
 * read from the database, and prepares a name-and-command input dialog whose save action goes
 * through CustomToolSaveListener. runCustomCommands chains command beans into one FFmpegCommand,
 * with each step reading the previous step's output. It hands the result to a CommandRunner whose
 * callbacks either swap the player to the result or show the failing command. The helper listeners
 * reach back into this panel's fields, which is why several are package-visible.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.beans.CustomCmdBean;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.ui.adapter.ToolAdapter;
import mobi.ixvaren.app.ffeditor.ui.model.TimedItem;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.lib.DimensionUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class CustomCmdPanel extends BaseVideoController {

    /**
     * Popup with a horizontal strip of saved tools, built once in the constructor.
     */
    private PopupWindow toolPopup;
    private ViewGroup container;
    private View backButton, forwardButton;
    private ToolAdapter toolAdapter;
    private String outputFile;
    /**
     * Items for the tool strip, refilled from the database by loadCustomTools and handed to
     * ToolAdapter.
     */
    private List<TimedItem> customTools = new ArrayList<>();
    private List<TimedItem> unusedTools = new ArrayList<>();
    /**
     * Hidden text view; ExportErrorCallback fills it with the failing command and makes it
     * visible.
     */
    EditText nameEdit;
    TextWatcher nameWatcher = new LengthLimitWatcher(this);
    /**
     * Holds the name_edit and cmd_edit fields that validateInput and CustomToolSaveListener both
     * read.
     */
    AlertDialog confirmDialog;

    /**
     * The title is set before applyTitle, which runs last, once views, popup and dialog exist.
     */
    public CustomCmdPanel(VideoActivity activity, ViewGroup container, CustVideoView videoView, String videoPath) {
        super(activity, videoView, videoPath);
        this.container = container;
        this.title = activity.getString(R.string.tool_edit);
        bindViews();
        initAnimation();
        initToolPopup();
        initConfirmDialog();
        loadVideo(videoPath);
        applyTitle();
    }

    private void initConfirmDialog() {
        // AppHelper.createDialog gets the dialog_input layout, the save_action id and the listener
        // that stores the tool.
        confirmDialog = AppHelper.createDialog(activity, R.layout.dialog_input, R.id.save_action, new CustomToolSaveListener(this));
    }

    private void loadCustomTools() {
        // Clearing first keeps a reload from duplicating entries.
        customTools.clear();
        // Oldest update first, so the most recently updated tool ends up at the end of the strip.
        List<CustomToolModel> models = new Select().from(CustomToolModel.class).orderBy("update_at asc").execute();
        for (CustomToolModel tool : models) {
            // Item ids are the database id offset by 30: a tool with row id 2 becomes item 32.
            customTools.add(new TimedItem(tool.getId().intValue() + 30, R.mipmap.ic_cmd, tool.toolName, true));
        }
    }

    private void initToolPopup() {
        View contentView = activity.getLayoutInflater().inflate(R.layout.popup_panel_tool, null, false);
        // The popup spans the full screen width and is an 80 dp tall strip.
        int width = DimensionUtils.getScreenWidth(activity);
        int height = DimensionUtils.dpToPx(activity.getResources(), 80);
        RecyclerView rv = (RecyclerView) contentView.findViewById(R.id.tools);
        // Tools are loaded before the adapter is built, so the adapter starts with a filled list.
        loadCustomTools();
        toolAdapter = new ToolAdapter(activity, customTools, R.layout.item_grid_tool);
        toolAdapter.setItemClickListener(new ItemClickForwarder(this));
        // Adapter changes can't change the strip's size, so RecyclerView can skip re-measuring on
        // item updates.
        rv.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(toolAdapter);
        // Not focusable, so the popup doesn't take input focus from the activity.
        toolPopup = new PopupWindow(contentView, width, height, false);
        toolPopup.setOutsideTouchable(true);
        toolPopup.setTouchable(true);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        toolPopup.setBackgroundDrawable(new ColorDrawable());
        toolPopup.setAnimationStyle(R.style.AnimationPreview);
    }

    private void initAnimation() {
        Animation enterAnimation = AnimationUtils.loadAnimation(activity, R.anim.bottom_enter);
        LayoutAnimationController controller = new LayoutAnimationController(enterAnimation);
        // Each child starts its enter animation a tenth of the animation's duration after the
        // previous one, in child order.
        controller.setDelay(0.1f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        container.setLayoutAnimation(controller);
    }

    /**
     * Both fields are trimmed, so whitespace-only input counts as empty. The name is checked
     * first, so when both are blank only the name hint shows. The method returns false right after
     * the toast and true only when both have text.
     */
    final boolean validateInput() {
        EditText et = (EditText) confirmDialog.findViewById(R.id.name_edit);
        String name = et.getText().toString().trim();
        et = (EditText) confirmDialog.findViewById(R.id.cmd_edit);
        String code = et.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(activity, activity.getString(R.string.hint_name), Toast.LENGTH_LONG).show();
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(activity, activity.getString(R.string.hint_cmd), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the container that bindViews filled and made visible.
        container.setVisibility(View.GONE);
    }

    private void bindViews() {
        // Views from the previous panel are removed first because every panel inflates into this
        // same container.
        container.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.player_panel_custom, container);
        container.setVisibility(View.VISIBLE);
        // Lookups go through the activity, so these ids must be unique across the activity's
        // views.
        backButton = activity.findViewById(R.id.back_btn);
        forwardButton = activity.findViewById(R.id.forward);
        nameEdit = (EditText) activity.findViewById(R.id.name_view);
        backButton.setOnClickListener(new PostEventClickListener2(this));
        forwardButton.setOnClickListener(new ExportClickListener2(this));
        activity.findViewById(R.id.save_action).setOnClickListener(new CommandCheckClickListener(this));
    }

    /**
     * Starting from videoPath, each bean becomes one ffmpeg step whose input is the previous
     * step's output file. All steps are appended into allCmds and run as a single job.
     */
    final void runCustomCommands() {
        List<CustomCmdBean> cmdList = new ArrayList<>();
        FFmpegCommand allCmds = FFmpegCommand.Builder.create();
        String lastFile = this.videoPath;
        String outputFile = null;
        for (CustomCmdBean bean : cmdList) {
            // The step's output name is derived from its input file and the bean's name.
            outputFile = AppHelper.buildVideoExportPath(activity, lastFile, bean.getName(), null);
            // The player duration is in milliseconds and is passed in seconds.
            FFmpegCommand.Builder builder = new FFmpegCommand.Builder(videoView.getDuration() / 1000f);
            builder.input(lastFile);
            String code = bean.getText();
            // Splits at runs of spaces, tabs, CRs or LFs, so no empty tokens are produced.
            String[] paramArray = code.trim().split("\\s+");
            int idx = 0;
            // Pairing is purely positional: tokens are read as option and value, and an odd
            // trailing token is added as a bare argument, which ends the loop. For "-vf hflip -an"
            // this gives the pair (-vf, hflip) and then the bare -an.
            while (idx < paramArray.length) {
                String option = paramArray[idx++];
                if (idx < paramArray.length) {
                    String value = paramArray[idx++];
                    builder.option(option, value);
                } else {
                    builder.arg(option);
                    break;
                }
            }
            allCmds.append(builder.output(outputFile, bean.getName()));
            // The next step reads this step's output.
            lastFile = outputFile;
        }
        // Nothing runs unless at least one step set an output path.
        if (outputFile != null) {
            CommandRunner runner = new CommandRunner(activity, new ExportCallback(this, outputFile), null, new ExportErrorCallback(this));
            // Runs every step as one job under the custom-command label, with the last step's file
            // as the result.
            runner.run(allCmds, outputFile, R.string.tool_custom_cmd);
        }
    }

    @Override
    public void setSource(ClipSource src) {
        super.setSource(src);
        // The export target follows the new source path.
        outputFile = resolvePath(videoPath);
    }
}
