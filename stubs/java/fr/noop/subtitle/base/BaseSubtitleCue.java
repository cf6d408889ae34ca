// Stand-in for the unserved noop subtitle library (fr.noop.subtitle.base.BaseSubtitleCue).
package fr.noop.subtitle.base;

import fr.noop.subtitle.util.SubtitleTextLine;
import fr.noop.subtitle.util.SubtitleTimeCode;

import java.util.ArrayList;
import java.util.List;

import subtitle.model.SubtitleItem;

public class BaseSubtitleCue implements SubtitleItem {
    private SubtitleTimeCode start;
    private SubtitleTimeCode end;
    private final List<SubtitleTextLine> lines = new ArrayList<>();

    public void setStartTime(SubtitleTimeCode start) {
        this.start = start;
    }

    public void setEndTime(SubtitleTimeCode end) {
        this.end = end;
    }

    public void addLine(SubtitleTextLine line) {
        lines.add(line);
    }

    @Override
    public SubtitleTimeCode getStart() {
        return start;
    }

    @Override
    public SubtitleTimeCode getEnd() {
        return end;
    }

    @Override
    public String getText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            if (i > 0) {
                text.append('\n');
            }
            text.append(lines.get(i).toString());
        }
        return text.toString();
    }
}
