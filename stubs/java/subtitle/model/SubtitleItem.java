// Stand-in for the unserved noop subtitle library (fr.noop.subtitle.model.SubtitleCue), under the name
// the project uses (subtitle.model.SubtitleItem): one cue with its start and end time codes and text.
package subtitle.model;

import d.a.a.a.d.c_2;

public interface SubtitleItem {
    c_2 getStart();

    c_2 getEnd();

    /** The cue's lines, joined with "\n". */
    String getText();
}
