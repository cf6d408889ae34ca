/*
 * Holds one feed entry as a mutable pair of a long timestamp and a content string. The constructor
 * sets both, and the setters can change each one later.
 */
package mobi.ixvaren.app.ffeditor.beans;

public class FeedBean {
    private long   feedTime;
    private String content;

    public FeedBean(long feedTime, String content) {
        this.feedTime = feedTime;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public long getFeedTime() {
        return feedTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFeedTime(long feedTime) {
        this.feedTime = feedTime;
    }
}
