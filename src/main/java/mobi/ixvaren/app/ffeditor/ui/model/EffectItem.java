/*
 * A TimedItem with one extra int parameter. The constructor stores type and intensity in the
 * parent's start and end fields.
 */
package mobi.ixvaren.app.ffeditor.ui.model;

public class EffectItem extends TimedItem {

    private int param;

    public EffectItem(int type, int intensity, int param, int labelId) {
        super(type, intensity, labelId);
        this.param = param;
    }

    public int getParam() {
        return param;
    }
}
