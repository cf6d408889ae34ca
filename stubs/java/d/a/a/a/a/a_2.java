// Stand-in for the unserved noop subtitle library (fr.noop.subtitle.base.BaseSubtitleCue), under the
// obfuscated names the project uses (d.a.a.a.a.a_2: b = set start, a(time) = set end, a(line) = add
// line).
package d.a.a.a.a;

import d.a.a.a.d.b_2;
import d.a.a.a.d.c_2;

import java.util.ArrayList;
import java.util.List;

import subtitle.model.SubtitleItem;

public class a_2 implements SubtitleItem {
    private c_2 start;
    private c_2 end;
    private final List<b_2> lines = new ArrayList<>();

    public void b(c_2 start) {
        this.start = start;
    }

    public void a(c_2 end) {
        this.end = end;
    }

    public void a(b_2 line) {
        lines.add(line);
    }

    @Override
    public c_2 getStart() {
        return start;
    }

    @Override
    public c_2 getEnd() {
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
