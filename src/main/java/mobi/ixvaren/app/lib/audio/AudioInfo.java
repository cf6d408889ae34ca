package mobi.ixvaren.app.lib.audio;

import java.io.File;

/**
 * Names an audio file for messages: its file name without the extension.
 */
public class AudioInfo {
    private final String path;

    public AudioInfo(String path) {
        this.path = path;
    }

    public String getDisplayName() {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
