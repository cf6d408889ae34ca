/*
 * Holds one int id, readable only through its getter; it defaults to 0.
 */
package mobi.ixvaren.app.ffeditor.beans;

public class CustomBean {
    private int id;

    public int getId() {
        return id;
    }
}
