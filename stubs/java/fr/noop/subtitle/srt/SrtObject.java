// Stand-in for the unserved noop subtitle library (fr.noop.subtitle.srt.SrtObject): an SRT subtitle,
// its cues in order.
package fr.noop.subtitle.srt;

import java.util.ArrayList;
import java.util.List;

import subtitle.model.SubtitleItem;

public class SrtObject {
    private final List<SubtitleItem> items = new ArrayList<>();

    /** The cues (the live list). */
    public List<SubtitleItem> getItems() {
        return items;
    }

    /** Adds a cue at the end. */
    public void addCue(SubtitleItem item) {
        items.add(item);
    }

    /** Inserts a cue at the index. */
    public void addCue(int index, SubtitleItem item) {
        items.add(index, item);
    }
}
