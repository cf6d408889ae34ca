// Stand-in for the unserved bravobit android-ffmpeg library (nl.bravobit.ffmpeg
// ExecuteBinaryResponseHandler), under the obfuscated names the project uses. All calls arrive on
// the main thread.
package f.a.a;

public class d_2 {
    /** ffmpeg exited with a non-zero code (or could not start); the whole output. */
    public void a(String output) {
    }

    /** One line printed by ffmpeg. */
    public void b(String line) {
    }

    /** ffmpeg exited with code 0; the whole output. */
    public void c(String output) {
    }

    /** The run is over (after a(String) or c(String)). */
    public void a() {
    }

    /** The run starts. */
    public void b() {
    }
}
