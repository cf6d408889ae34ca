/*
 * Read-only title and URL pair; nothing in the class assigns either field, so both start null.
 */
package mobi.ixvaren.app.ffeditor.beans;

public class BarrageItem {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
