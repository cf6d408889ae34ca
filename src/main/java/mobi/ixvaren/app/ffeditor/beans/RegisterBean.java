/*
 * Holds one int t, readable only through getT; it defaults to 0.
 */
package mobi.ixvaren.app.ffeditor.beans;

public class RegisterBean {
    private int t;

    public int getT() {
        return t;
    }
}
