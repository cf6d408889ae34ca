package mobi.ixvaren.app.ffeditor.playback;

/**
 * the player control for media player
 */
public class PlaybackControl{

    public void seekTo(int i) {
        throw null;
    }

    public boolean isPlaying() {
        throw null;
    }

    public boolean open(String media) {
        throw null;
    }
}
