// Stand-in for the unserved noop subtitle library (fr.noop.subtitle.util.SubtitlePlainText): a run of
// plain text in a line.
package fr.noop.subtitle.util;

public class SubtitlePlainText {
    private final String text;

    public SubtitlePlainText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
