package mobi.ixvaren.app.lib.file;

import android.graphics.Bitmap;

/**
 * An image path with the compress format its extension names: PNG for .png, WEBP for .webp, JPEG
 * otherwise.
 */
public class ImageFile extends FileInfo {
    private String path;

    public ImageFile(String path) {
        super(path);
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bitmap.CompressFormat getFormat() {
        String ext = getExtension();
        if ("png".equalsIgnoreCase(ext)) {
            return Bitmap.CompressFormat.PNG;
        }
        if ("webp".equalsIgnoreCase(ext)) {
            return Bitmap.CompressFormat.WEBP;
        }
        return Bitmap.CompressFormat.JPEG;
    }
}
