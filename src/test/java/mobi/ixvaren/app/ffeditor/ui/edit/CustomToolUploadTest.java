/*
 * Saves a custom tool from the custom command panel and checks that it reaches the server. The
 * test opens the tool popup and taps the first row of the speed list. It fills the panel's save
 * dialog with a unique name and a command, then saves. It then checks three things: the local row
 * starts with toolId 0, it gets a positive id within 20 s, and the server's list for that name
 * returns that same id, command text and description.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ServerCalls;
import mobi.ixvaren.app.ffeditor.TestMedia;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;

/** A tool written in the custom command panel goes to the server too; the id the server gives it is kept. */
public class CustomToolUploadTest extends EditorTestBase {
    @Test
    public void savedCustomToolIsUploadedAndKeepsItsServerId() throws Exception {
        TestMedia.server();
        open(TestMedia.video(tmp.getRoot(), "clip.mp4", 1, 160, 120, false));
        activity.findViewById(R.id.toolBtn).performClick();
        PopupWindow popup = ReflectionHelpers.getField(activity, "toolPopup");
        RecyclerView speed = popup.getContentView().findViewById(R.id.speed);
        // Robolectric lays out no window, so the list needs a size before it creates the view
        // holder used on the next line.
        layout(speed, 1080, 300);
        speed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rowBox).performClick();
        // The condition never holds, so this simply spends the full 200 ms wait before the panel
        // is read.
        TestMedia.waitFor(() -> false, 200);
        CustomCmdPanel panel = task();
        click(R.id.save_action);
        Dialog dialog = panel.confirmDialog;
        // The nanoTime suffix keeps the name unique across runs, which is what lets the server
        // lookup below expect exactly one match.
        String name = "Mirror " + System.nanoTime();
        ((EditText) dialog.findViewById(R.id.name_edit)).setText(name);
        ((EditText) dialog.findViewById(R.id.cmd_edit)).setText("-vf hflip");
        dialog.findViewById(R.id.save_action).performClick();

        // Saved at once without a server id; the server's answer gives it one.
        assertEquals(0, ((CustomToolModel) new Select().from(CustomToolModel.class).executeSingle()).toolId);
        assertTrue(TestMedia.waitFor(() -> ((CustomToolModel) new Select().from(CustomToolModel.class).executeSingle()).toolId > 0, 20000));
        CustomToolModel saved = new Select().from(CustomToolModel.class).executeSingle();
        // URLEncoder turns spaces into "+", but this is a path segment, so each "+" is replaced
        // with %20: "Mirror 123" is sent as "Mirror%20123".
        JsonArray listed = ServerCalls.get("/ffeditor/custom/list/1/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20")).getAsJsonArray();
        assertEquals(1, listed.size());
        JsonObject tool = listed.get(0).getAsJsonObject();
        assertEquals(saved.toolId, tool.get("id").getAsInt());
        assertEquals(saved.commandText, tool.get("cmd_text").getAsString());
        assertEquals(saved.toolDesc, tool.get("cmd_desc").getAsString());
        // The stored command text must also contain the name typed into the dialog.
        assertTrue(saved.commandText.contains(name));
    }
}
