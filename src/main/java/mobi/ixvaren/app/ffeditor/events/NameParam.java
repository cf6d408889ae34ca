/*
 * Immutable holder of one name string, fixed at construction.
 */
package mobi.ixvaren.app.ffeditor.events;

public class NameParam {
    public final String name;

    public NameParam(String name) {
        this.name = name;
    }
}
