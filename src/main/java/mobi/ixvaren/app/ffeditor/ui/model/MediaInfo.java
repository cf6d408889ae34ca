/*
 * Holds descriptive text for a media source. The source is fixed at construction, while title,
 * author and description are set later. Each of those three returns null until its setter is
 * called.
 */
package mobi.ixvaren.app.ffeditor.ui.model;

public class MediaInfo {

    private String description;
    private String title;
    private String author;
    private String source;

    public MediaInfo(String source) {
        this.source = source;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getSource() {
        return source;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

}
