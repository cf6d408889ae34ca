// Stand-in for the unserved noop subtitle library (fr.noop.subtitle.util.SubtitleTimeCode): a time
// code in milliseconds.
package fr.noop.subtitle.util;

import java.time.LocalTime;

public class SubtitleTimeCode {
    private final long time;

    public SubtitleTimeCode(long time) {
        this.time = time;
    }

    /** From a time of day (as submerge gives it), to the millisecond. */
    public SubtitleTimeCode(LocalTime time) {
        this(time.toNanoOfDay() / 1000000L);
    }

    /** Milliseconds. */
    public long getTime() {
        return time;
    }
}
