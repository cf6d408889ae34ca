/*
 * Immutable pair of a command's name and text; the constructor takes the text first, then the
 * name.
 */
package mobi.ixvaren.app.ffeditor.beans;

public class CustomCmdBean {
    private String name;
    private String text;

    public CustomCmdBean(String text, String name) {
        this.text = text;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }
}
