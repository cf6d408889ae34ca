// Stand-in for the unserved bravobit android-ffmpeg library (nl.bravobit.ffmpeg.FFtask), under the
// obfuscated name the project uses (f.a.a.k): one running ffmpeg process.
package f.a.a;

public interface k {
}
