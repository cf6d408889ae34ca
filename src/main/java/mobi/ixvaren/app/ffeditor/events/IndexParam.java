/*
 * Immutable holder of one int index, fixed at construction.
 */
package mobi.ixvaren.app.ffeditor.events;

public class IndexParam {
    public final int index;

    public IndexParam(int index) {
        this.index = index;
    }
}
