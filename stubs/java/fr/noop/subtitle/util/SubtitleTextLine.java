// Stand-in for the unserved noop subtitle library (fr.noop.subtitle.util.SubtitleTextLine): one text
// line of a cue.
package fr.noop.subtitle.util;

import java.util.ArrayList;
import java.util.List;

public class SubtitleTextLine {
    private final List<SubtitlePlainText> texts = new ArrayList<>();

    public void addText(SubtitlePlainText text) {
        texts.add(text);
    }

    @Override
    public String toString() {
        StringBuilder line = new StringBuilder();
        for (SubtitlePlainText text : texts) {
            line.append(text);
        }
        return line.toString();
    }
}
