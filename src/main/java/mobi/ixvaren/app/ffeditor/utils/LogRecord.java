/*
 * Write-only holder for one log entry: its time, message content, exception name and stack trace,
 * each kept as a plain string and set on its own.
 */
package mobi.ixvaren.app.ffeditor.utils;

public class LogRecord {
    private String time;
    private String content;
    private String exceptionName;
    private String stackTrace;

    public void setTime(String time) {
        this.time = time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExceptionName(String exceptionName) {
        this.exceptionName = exceptionName;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }
}
