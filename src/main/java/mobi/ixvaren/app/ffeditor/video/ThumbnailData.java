package mobi.ixvaren.app.ffeditor.video;

/**
 * One extracted frame of the trim strip: the saved image path (null when no frame decoded) and its
 * time in milliseconds.
 */
public class ThumbnailData {
    public String path;
    public long time;
}
