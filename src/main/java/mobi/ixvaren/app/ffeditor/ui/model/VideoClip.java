package mobi.ixvaren.app.ffeditor.ui.model;

/**
 * A picture-in-picture overlay: the clip's file, its place and size in video pixels, and its
 * rotation in degrees.
 */
public class VideoClip {
    public String path;
    public int x;
    public int y;
    public int width;
    public int height;
    public float rotation;

    public VideoClip(String path, int x, int y, int width, int height, float rotation) {
        this.path = path;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }
}
