/*
 * An event object carrying whether playback is on, fixed at construction.
 */
package mobi.ixvaren.app.lib.event;

public class PlayStateEvent {
    public final boolean playing;

    public PlayStateEvent(boolean playing) {
        this.playing = playing;
    }
}
