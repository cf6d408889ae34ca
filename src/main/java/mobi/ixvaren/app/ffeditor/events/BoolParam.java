/*
 * Immutable holder of one boolean, fixed at construction.
 */
package mobi.ixvaren.app.ffeditor.events;

public class BoolParam {
    public final boolean enabled;

    public BoolParam(boolean enabled) {
        this.enabled = enabled;
    }
}
