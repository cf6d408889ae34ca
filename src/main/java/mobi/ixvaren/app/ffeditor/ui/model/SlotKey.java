/*
 * A key whose equality and hash depend only on index and label, never on the key string.
 * setIndexFromString can fill the index from a path.
 */
package mobi.ixvaren.app.ffeditor.ui.model;

public class SlotKey {
    private String key;
    private int index;
    private String label;

    public SlotKey(String key) {
        this.key = key;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null) {
            SlotKey k = (SlotKey) obj;
            // Both labels must be set for this to work, and obj must be a SlotKey or the cast
            // throws.
            return k.getIndex() == this.index && k.getLabel().equals(this.label);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: index 2 with a null label hashes to 62.
        return 31 * index + (label == null ? 0 : label.hashCode());
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setIndexFromString(String path) {
        String[] elements = path.split("/");
        if (elements.length == 2) {
            // "a/7" sets index 7, while "a/b/7" or "7" leave it unchanged. A non-numeric second
            // part throws NumberFormatException.
            this.index = Integer.parseInt(elements[1]);
        }
    }
}
