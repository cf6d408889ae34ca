/*
 * Process-wide crash handler: on construction it puts itself in place of the previous default
 * uncaught exception handler and keeps that handler. On a crash it writes a JSON LogRecord with
 * the time, exception class and stack trace to the app's "log" directory, then reads each matching
 * trace file there and passes its text to AppHelper.uploadCrashLog. It finally hands the exception
 * to the saved handler, or kills the process if there was none.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.ixvaren.app.lib.AppUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Context context;
    private Gson gson;
    private String logDir;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context) {
        init(context);
    }

    private void init(Context context) {
        // The previous handler is read before this one replaces it, so crashes can still reach it
        // afterwards.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // The application context is kept for building the log directory path.
        this.context = context.getApplicationContext();
        this.gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        this.logDir = AppUtils.getFilesDirectoryPath(this.context, "log");
    }

    public void uncaughtException(Thread thread, Throwable exception) {
        try {
            if (false) {
                throw new IOException();
            }
            // Writing comes before sending, so the new trace file is part of the upload pass.
            dumpCrash(exception);
            sendCrashReports();
        } catch (IOException e) {
            e.printStackTrace();
        }
        exception.printStackTrace();
        // Delegating lets the earlier handler finish its own crash handling; the process kill runs
        // only when no handler was set.
        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, exception);
        } else {
            Process.killProcess(Process.myPid());
        }
    }

    private void dumpCrash(Throwable e) {
        // Nothing is written unless external storage reports the "mounted" state.
        if (Environment.getExternalStorageState().equals("mounted")) {
            LogRecord logRecord = new LogRecord();
            long curTS = System.currentTimeMillis();
            String day = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(curTS));
            logRecord.setTime(day);
            // The name holds the time to the second, so two crashes in the same second write to
            // the same file, and FileWriter replaces the earlier content.
            File file = new File(this.logDir + File.separator + "crash" + day + ".trace");
            try {
                PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
                logRecord.setExceptionName(e.getClass().getName());
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                logRecord.setStackTrace(sw.toString());
                pw.write(this.gson.toJson(logRecord));
                pw.close();
                return;
            } catch (Exception e2) {
                Log.e("CrashHandler", "dump crash info failed");
                return;
            }
        }
        Log.w("CrashHandler", "sdcard unmounted,skip dump exception");
    }

    public void sendCrashReports() {
        File dir = new File(this.logDir);
        if (dir.exists()) {
            // Only files accepted by TraceFileFilter are read.
            File[] files = dir.listFiles(new TraceFileFilter(this));
            try {
                // One IOException ends the loop, so any files after it are not sent in this pass.
                for (File file : files) {
                    StringWriter basicsb = new StringWriter();
                    BufferedReader br = new BufferedReader(new FileReader(file));
                    try {
                        while (true) {
                            String tmp = br.readLine();
                            if (tmp == null) {
                                break;
                            }
                            // Lines are re-joined with "\n", so each one ends with a newline.
                            basicsb.write(tmp + "\n");
                        }
                    } finally {
                        // The reader is closed even when reading fails, before the exception
                        // leaves the loop.
                        br.close();
                    }
                    AppHelper.uploadCrashLog(basicsb.toString(), file);
                }
            } catch (IOException ignored) {}
        }
    }
}
