/*
 * List item whose id and name are fixed at creation and whose selected flag can change. The
 * two-argument constructor leaves it unselected, while the three-argument one sets the flag
 * directly.
 */
package mobi.ixvaren.app.ffeditor.ui.model;

public class SelectableItem {

    private int id;
    private String name;

    private boolean selected;

    public SelectableItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public SelectableItem(int id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }
}
