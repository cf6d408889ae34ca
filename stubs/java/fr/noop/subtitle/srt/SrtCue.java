// Stand-in for the unserved noop subtitle library (fr.noop.subtitle.srt.SrtCue): a cue of an SRT
// subtitle.
package fr.noop.subtitle.srt;

import fr.noop.subtitle.base.BaseSubtitleCue;

public class SrtCue extends BaseSubtitleCue {
}
