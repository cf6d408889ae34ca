/*
 * Deletes the held file only on code 1; any other code, or a null file, leaves it in place.
 */
package mobi.ixvaren.app.ffeditor.utils;

import java.io.File;

final class FileDeleteCallback implements ResultCallback {
    final File file;

    FileDeleteCallback(File file) {
        this.file = file;
    }

    @Override
    public void onResult(int what, String message) {
        if (what == 1) {
         if (file != null) file.delete();
        }
    }
}
