/*
 * Accepts file names that end in .trace, matched case-sensitively, for directory listings; the
 * held CrashHandler is not consulted.
 */
package mobi.ixvaren.app.ffeditor.utils;

import java.io.File;
import java.io.FilenameFilter;

class TraceFileFilter implements FilenameFilter {
    final CrashHandler crashHandler;

    TraceFileFilter(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith(".trace");
    }
}
