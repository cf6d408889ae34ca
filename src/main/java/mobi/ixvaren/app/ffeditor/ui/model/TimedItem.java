/*
 * Item with a start and end value, a display label and two flags. The resource constructor looks
 * up the label through FFApp and leaves enabled false. The other constructor takes the label and
 * the enabled state directly. highlighted starts false and is the only field with a setter.
 */
package mobi.ixvaren.app.ffeditor.ui.model;

import mobi.ixvaren.app.ffeditor.FFApp;

public class TimedItem {
    private int start;
    private int end;
    private boolean enabled;

    private boolean highlighted;
    private String label;

    public TimedItem(int start, int end, int labelId) {
        this.start = start;
        this.end = end;
        this.label = FFApp.getInstance().getResources().getString(labelId);
    }

    public int getEnd() {
        return end;
    }

    public String getLabel() {
        return label;
    }

    public int getStart() {
        return start;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setHighlighted(boolean bool) {
        this.highlighted = bool;
    }

    public TimedItem(int start, int end, String label, boolean initialized) {
        this.start = start;
        this.end = end;
        this.label = label;
        this.enabled = initialized;
    }
}
