/*
 * Lets the user type a raw FFmpeg argument string, run it on the current video and keep it in a
 * persistent command history. The constructor inflates panel_command into the shared container,
 * wires its buttons, loads HistoryCmdModel rows newest first into a popup list and builds a dialog
 * for exporting the command as a custom tool. runCommand pairs the typed tokens into an
 * FFmpegCommand and hands it to CommandRunner. saveHistory stores new commands and refreshes the
 * list the popup shows. Small listener classes in this package act on the package-private fields
 * such as commandInput, history, historyPopup and customDialog.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.annotation.SuppressLint;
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
import mobi.ixvaren.app.ffeditor.db.model.HistoryCmdModel;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.ui.adapter.HistoryAdapter;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.lib.DimensionUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class CommandPanel extends BaseVideoController {

    EditText nameInput;
    private View cmdTextLabel;
    private View confirmButton;
    private View backButton;
    EditText commandInput;
    String outputPath;
    PopupWindow historyPopup;
    /**
     * setupHistoryPopup replaces this list with the query result before handing it to
     * HistoryAdapter; saveHistory then refills that same object in place.
     */
    List<HistoryCmdModel> history = new ArrayList<>();
    private HistoryAdapter historyAdapter;
    boolean historyPicked = false;
    boolean saved = false;
    TextWatcher inputWatcher = new SubtitleTextWatcher(this);
    AlertDialog customDialog;

    private ViewGroup container;

    /**
     * title is set before applyTitle and before runCommand passes it to the output.
     * setupHistoryPopup must run before any saveHistory call, because it creates historyAdapter.
     */
    public CommandPanel(VideoActivity activity, ViewGroup container, CustVideoView videoView, String videoPath) {
        super(activity, videoView, videoPath);
        this.container = container;
        this.title = activity.getString(R.string.str_filters);
        setupViews();
        setupAnimation();
        setupHistoryPopup();
        setupCustomDialog();
        loadVideo(videoPath);
        applyTitle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        container.setVisibility(View.GONE);
    }

    /**
     * Stores cmd only when no row has exactly the same cmd_text, so re-running a command adds
     * nothing and leaves it where it was in the list. A new row is stamped with the current time
     * in milliseconds. The whole table is then reloaded newest first into history in place, and
     * the adapter is notified. Any exception is caught and dropped, so a database failure shows
     * nothing to the user.
     */
    final void saveHistory(String cmd) {
        try {
            long count = new Select().from(HistoryCmdModel.class).where("cmd_text = ? ", cmd).count();
            if (count == 0) {
                count = new Select().from(HistoryCmdModel.class).count();
                // keep at most 100 entries, dropping the oldest one
                if (count >= 100) {
                    // Example: with 100 rows, the row with the smallest create_at is deleted and
                    // the new one is added, leaving 100. Only one row is deleted per call.
                    HistoryCmdModel last = new Select().from(HistoryCmdModel.class).orderBy("create_at asc").limit(1).executeSingle();
                    if (last != null) {
                        last.delete();
                    }
                }
                HistoryCmdModel cmdModel = new HistoryCmdModel();
                cmdModel.cmdText = cmd;
                cmdModel.createAt = System.currentTimeMillis();
                cmdModel.save();

                // Newest first, the same order setupHistoryPopup uses.
                List<HistoryCmdModel> list = new Select().from(HistoryCmdModel.class).orderBy("create_at desc").execute();

                history.clear();
                history.addAll(list);

                historyAdapter.notifyDataSetChanged();
            }

        } catch (Exception ignore) {

        }
    }

    /**
     * Clears whatever the shared container held and inflates panel_command into it. The widgets
     * are looked up through the activity, not the container, so their ids must resolve in the
     * activity's view tree.
     */
    private void setupViews() {
        container.removeAllViews();

        activity.getLayoutInflater().inflate(R.layout.panel_command,container);

        container.setVisibility(View.VISIBLE);

        cmdTextLabel = activity.findViewById(R.id.back);
        confirmButton = activity.findViewById(R.id.confirm);
        backButton = activity.findViewById(R.id.font_btn);
        commandInput = activity.findViewById(R.id.cmd_text);

        nameInput = activity.findViewById(R.id.subtitle_text);

        commandInput.addTextChangedListener(new CommandInputWatcher(this));

        cmdTextLabel.setOnClickListener(new EventClickListener4(this));

        confirmButton.setOnClickListener(new ApplyClickListener2(this));

        backButton.setOnClickListener(new FiltersDocClickListener(this));

        activity.findViewById(R.id.go_back).setOnClickListener(new ShowPopupClickListener3(this));

        activity.findViewById(R.id.share).setOnClickListener(new CustomToolClickListener(this));
    }

    /**
     * Empty or blank input only shows a toast. Otherwise the text is split on runs of spaces, tabs
     * and line breaks, so no empty tokens take part in pairing.
     * Example: "-vf hflip -an" gives option(-vf, hflip) then arg(-an).
     */
    final void runCommand() {

        nameInput.setVisibility(View.GONE);
        // The duration is divided by 1000 into seconds as a float, e.g. 90500 becomes 90.5.
        FFmpegCommand.Builder builder = new FFmpegCommand.Builder(videoView.getDuration() / 1000f);
        builder.input(videoPath);
        String rawCmd = commandInput.getText().toString().trim();
        if (TextUtils.isEmpty(rawCmd)) {
            Toast.makeText(activity, activity.getString(R.string.str_no_command), Toast.LENGTH_SHORT).show();
            return;
        }
        // Pairing is purely by position: "-an -vf hflip" gives option(-an, -vf) then arg(hflip).
        String[] args = rawCmd.split("\\s+");

        // tokens are taken as option/value pairs; a trailing single token is added on its own
        for (int i = 0; i < args.length; ) {
            int j = i + 1;
            if (j < args.length) {
                builder.option(args[i], args[j]);
                i += 2;
            } else {
                builder.arg(args[i]);
                i++;
            }
        }

        FFmpegCommand command = builder.output(outputPath, title);

        // The trimmed text, not the split tokens, goes to SubtitlePreparedCallback; errors go to
        // SubtitleErrorCallback.
        CommandRunner runner = new CommandRunner(activity,
                new SubtitlePreparedCallback(this,rawCmd),
                null,
                new SubtitleErrorCallback(this));

        runner.run(command,outputPath,R.string.str_run_command);
    }

    private void setupHistoryPopup() {
        // The popup spans the screen width and is 250 dp tall; the false argument makes it not
        // focusable.
        @SuppressLint("InflateParams") View historyPopupView = activity.getLayoutInflater().inflate(R.layout.cmd_history_popup, null, false);
        int width = DimensionUtils.getScreenWidth(activity);
        int height = DimensionUtils.dpToPx(activity.getResources(), 250);
        RecyclerView recyclerView = historyPopupView.findViewById(R.id.history);

        history = new Select().from(HistoryCmdModel.class).orderBy("create_at desc").execute();

        historyAdapter = new HistoryAdapter(activity, history);
        historyAdapter.setListener(new CmdHistoryClickListener(this));

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(historyAdapter);

        //创建PopuWindow
        historyPopup = new PopupWindow(historyPopupView, width, height, false);
        historyPopup.setOutsideTouchable(true);
        historyPopup.setTouchable(true);
        // The background drawable is set together with setOutsideTouchable so that touches outside
        // the popup can dismiss it.
        historyPopup.setBackgroundDrawable(new ColorDrawable());
        historyPopup.setAnimationStyle(R.style.window_anim_style);
    }

    private void setupCustomDialog() {
        customDialog = AppHelper.createDialog(activity, R.layout.custom_tool_dialog, R.id.share, new CustomCmdDialogClickListener(this));
    }

    private void setupAnimation() {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.list_anim_leftin);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        // A delay of 0.1 starts each child of container one tenth of the animation's duration
        // after the previous one, in normal order.
        controller.setDelay(0.1f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        container.setLayoutAnimation(controller);
    }

    /**
     * Reads name and author from the dialog, trimmed. Name is checked first, and the first empty
     * field shows its own long toast and returns false.
     */
    final boolean validateInput() {
        String name = ((EditText) customDialog.findViewById(R.id.name)).getText().toString().trim();
        String author = ((EditText) customDialog.findViewById(R.id.author)).getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            Toast.makeText(activity, activity.getString(R.string.str_name_empty), Toast.LENGTH_LONG).show();
            return false;
        }

        if (TextUtils.isEmpty(author)) {
            Toast.makeText(activity, activity.getString(R.string.str_author_empty), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void setSource(ClipSource videoPath) {
        // super.setSource runs first, so this.videoPath already names the new source when
        // outputPath is derived from it.
        super.setSource(videoPath);
        outputPath = resolvePath(this.videoPath);
    }


}
