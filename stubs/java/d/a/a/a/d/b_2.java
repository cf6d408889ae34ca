// Stand-in for the unserved noop subtitle library (fr.noop.subtitle.util.SubtitleTextLine), under the
// obfuscated names the project uses (d.a.a.a.d.b_2, a(text) = add text): one text line of a cue.
package d.a.a.a.d;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private final List<a_2> texts = new ArrayList<>();

    public void a(a_2 text) {
        texts.add(text);
    }

    @Override
    public String toString() {
        StringBuilder line = new StringBuilder();
        for (a_2 text : texts) {
            line.append(text);
        }
        return line.toString();
    }
}
