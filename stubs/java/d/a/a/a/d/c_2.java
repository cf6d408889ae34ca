// Stand-in for the unserved noop subtitle library (fr.noop.subtitle.util.SubtitleTimeCode), under the
// obfuscated name the project uses (d.a.a.a.d.c_2): a time code in milliseconds.
package d.a.a.a.d;

import java.time.LocalTime;

public class c_2 {
    private final long time;

    public c_2(long time) {
        this.time = time;
    }

    /** From a time of day (as submerge gives it), to the millisecond. */
    public c_2(LocalTime time) {
        this(time.toNanoOfDay() / 1000000L);
    }

    /** Milliseconds. */
    public long getTime() {
        return time;
    }
}
