// Stand-in for the unserved noop subtitle library (fr.noop.subtitle.srt.SrtObject), under the
// obfuscated name the project uses (d.a.a.a.c.b_2): an SRT subtitle, its cues in order.
package d.a.a.a.c;

import java.util.ArrayList;
import java.util.List;

import subtitle.model.SubtitleItem;

public class b_2 {
    private final List<SubtitleItem> items = new ArrayList<>();

    /** The cues (the live list). */
    public List<SubtitleItem> getItems() {
        return items;
    }

    /** Adds a cue at the end. */
    public void a(SubtitleItem item) {
        items.add(item);
    }

    /** Inserts a cue at the index. */
    public void a(int index, SubtitleItem item) {
        items.add(index, item);
    }
}
