/*
 * An event object carrying one seek position, fixed at construction.
 */
package mobi.ixvaren.app.lib.event;

public class SeekEvent {
    private final int position;

    public SeekEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
