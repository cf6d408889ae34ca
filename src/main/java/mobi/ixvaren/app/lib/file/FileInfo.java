package mobi.ixvaren.app.lib.file;

import java.io.File;

/**
 * Splits a path into parent, base name and extension (without the dot). A path is valid when it
 * has both a base name and an extension.
 */
public class FileInfo {
    private String path;
    private String parentPath;
    private String baseName;
    private String extension;

    public FileInfo(String path) {
        this.path = path;
        File file = new File(path);
        this.parentPath = file.getParent();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            this.baseName = name.substring(0, dot);
            this.extension = name.substring(dot + 1);
        } else {
            this.baseName = name;
            this.extension = "";
        }
    }

    public String getBaseName() {
        return baseName;
    }

    public String getExtension() {
        return extension;
    }

    public String getFileName() {
        return extension.length() > 0 ? baseName + "." + extension : baseName;
    }

    public String getName() {
        return new File(path).getName();
    }

    public String getParentPath() {
        return parentPath;
    }

    public boolean isValid() {
        return baseName.length() > 0 && extension.length() > 0;
    }
}
