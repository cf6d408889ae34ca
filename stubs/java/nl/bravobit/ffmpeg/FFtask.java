// Stand-in for the unserved bravobit android-ffmpeg library (nl.bravobit.ffmpeg.FFtask): one running
// ffmpeg process.
package nl.bravobit.ffmpeg;

public interface FFtask {
}
