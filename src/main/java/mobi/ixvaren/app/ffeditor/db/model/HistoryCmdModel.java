/*
 * Maps a row of the custom_cmds table, which holds a command's text in an indexed column and its
 * creation time.
 */
package mobi.ixvaren.app.ffeditor.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "custom_cmds")
public class HistoryCmdModel extends Model {
    @Column(name = "cmd_text", index = true)
    public String cmdText;
    @Column(name = "create_at")
    public long createAt;
}
