// Stand-in for the unserved noop subtitle library (fr.noop.subtitle.model.SubtitleCue), under the name
// the project uses (subtitle.model.SubtitleItem): one cue with its start and end time codes and text.
package subtitle.model;

import fr.noop.subtitle.util.SubtitleTimeCode;

public interface SubtitleItem {
    SubtitleTimeCode getStart();

    SubtitleTimeCode getEnd();

    /** The cue's lines, joined with "\n". */
    String getText();
}
