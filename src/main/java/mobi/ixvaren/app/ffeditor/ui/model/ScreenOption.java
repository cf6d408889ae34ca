/*
 * Pairs a display label with a ratio value, both fixed at construction.
 */
package mobi.ixvaren.app.ffeditor.ui.model;

public class ScreenOption {
    public final String label;
    public final float ratio;

    public ScreenOption(String label, float ratio) {
        this.label = label;
        this.ratio = ratio;
    }
}
