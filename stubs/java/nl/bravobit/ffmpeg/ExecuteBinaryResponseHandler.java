// Stand-in for the unserved bravobit android-ffmpeg library (nl.bravobit.ffmpeg
// ExecuteBinaryResponseHandler). All calls arrive on the main thread.
package nl.bravobit.ffmpeg;

public class ExecuteBinaryResponseHandler {
    /** ffmpeg exited with a non-zero code (or could not start); the whole output. */
    public void onFailure(String output) {
    }

    /** One line printed by ffmpeg. */
    public void onProgress(String line) {
    }

    /** ffmpeg exited with code 0; the whole output. */
    public void onSuccess(String output) {
    }

    /** The run is over (after onFailure or onSuccess). */
    public void onFinish() {
    }

    /** The run starts. */
    public void onStart() {
    }
}
