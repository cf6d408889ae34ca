// Stand-in for the unserved noop subtitle library (fr.noop.subtitle.srt.SrtCue), under the obfuscated
// name the project uses (d.a.a.a.c.a_2): a cue of an SRT subtitle.
package d.a.a.a.c;

public class a_2 extends d.a.a.a.a.a_2 {
}
