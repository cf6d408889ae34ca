// Stand-in for the unserved noop subtitle library (fr.noop.subtitle.util.SubtitlePlainText), under
// the obfuscated name the project uses (d.a.a.a.d.a_2): a run of plain text in a line.
package d.a.a.a.d;

public class a_2 {
    private final String text;

    public a_2(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
