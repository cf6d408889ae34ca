/*
 * Carries a remote command entry with its id, favorite count, name, description and raw command
 * text. The command text is parsed as a JSON list of CustomCmdBean on the first request, and the
 * list is then cached.
 */
package mobi.ixvaren.app.ffeditor.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;

public class RemoteCustomBean {
    private long    id;
    private int     favorites;
    private String  cmd_name;
    private String  cmd_text;
    private String  cmd_desc;
    private List<CustomCmdBean> cmds;

    public String getCmd_desc() {
        return cmd_desc;
    }

    public String getCmd_name() {
        return cmd_name;
    }

    public String getCmd_text() {
        return cmd_text;
    }

    public List<CustomCmdBean> getCmds() {
        if (cmds==null) {
            Gson gson = new GsonBuilder()
                    .enableComplexMapKeySerialization()
                    .create();
            // Parsing happens only once, so if setCmd_text changes the text after the first call,
            // the cached list is still returned and the new text is never parsed.
            cmds = gson.fromJson(cmd_text, new TypeToken<List<CustomCmdBean>>(){}.getType());
            // Gson returns null for null or empty input, so callers get an immutable empty list
            // instead of null.
            if (cmds==null) {
                cmds = Collections.emptyList();
            }
        }
        return cmds;
    }

    public int getFavorites() {
        return favorites;
    }

    public long getId() {
        return id;
    }

    public void setCmd_desc(String cmd_desc) {
        this.cmd_desc = cmd_desc;
    }

    public void setCmd_name(String cmd_name) {
        this.cmd_name = cmd_name;
    }

    public void setCmd_text(String cmd_text) {
        this.cmd_text = cmd_text;
    }

    public void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    public void setId(long id) {
        this.id = id;
    }
}
