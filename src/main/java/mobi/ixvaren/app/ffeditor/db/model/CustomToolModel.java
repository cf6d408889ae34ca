/*
 * Maps a row of the custom_tools ActiveAndroid table. Each row stores a tool's id, name,
 * description, update time, remote flag, favorite flag and its command list as JSON text, and
 * getCmds decodes that text each time it is called.
 */
package mobi.ixvaren.app.ffeditor.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;

import mobi.ixvaren.app.ffeditor.beans.CustomCmdBean;

@Table(name = "custom_tools")
public class CustomToolModel extends Model{
    @Column(name = "tool_id", index = true)
    public int toolId;
    @Column(name = "tool_name")
    public String toolName;
    @Column(name = "tool_desc")
    public String toolDesc;
    @Column(name = "command_text", index = true)
    public String commandText;
    @Column(name = "update_at")
    public long updateAt;
    @Column(name = "remote")
    public int  remote;
    @Column(name = "favorite")
    public boolean favorite;

    public List<CustomCmdBean> getCmds() {
        Gson gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .create();
        // Nothing is cached here, so each call builds a new Gson and always reflects the current
        // commandText.
        List<CustomCmdBean> cmds = gson.fromJson(commandText, new TypeToken<List<CustomCmdBean>>(){}.getType());
        // Null or empty commandText gives an immutable empty list, so callers must not add to the
        // result.
        if (cmds==null) {
            cmds = Collections.emptyList();
        }
        return cmds;
    }
}
