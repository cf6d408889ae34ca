/*
 * Holds a set of slot keys; the set is stored as given, not copied.
 */
package mobi.ixvaren.app.ffeditor.events;

import java.util.Set;

import mobi.ixvaren.app.ffeditor.ui.model.SlotKey;

public class SelectionParam {
    public final Set<SlotKey> items;

    public SelectionParam(Set<SlotKey> items) {
        this.items = items;
    }
}
