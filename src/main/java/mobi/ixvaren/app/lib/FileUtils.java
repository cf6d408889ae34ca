package mobi.ixvaren.app.lib;

import java.io.File;

public class FileUtils {

    /**
     * The text after the last dot of the file name, without the dot; "" when there is none.
     */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot <= 0 ? "" : name.substring(dot + 1);
    }

    public static boolean isExistingFile(String path) {
        return path != null && new File(path).isFile();
    }
}
