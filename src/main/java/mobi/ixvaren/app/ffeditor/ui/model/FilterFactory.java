package mobi.ixvaren.app.ffeditor.ui.model;

public class FilterFactory {

    public static com.cv4j.a.c.c_2 createFilter(EffectItem effectItem) {
        com.cv4j.a.c.c_2 filter = null;
        // Picks the filter by start, which holds the effect type. Any type outside 0 to 3 returns
        // null.
        switch (effectItem.getStart()) {
            case 3:
                filter = new com.cv4j.a.c.f_2();
                break;
            case 2:
                filter = new com.cv4j.a.c.i();
                break;
            case 1:
                filter = new com.cv4j.a.c.h(effectItem.getParam());
                break;
            case 0:
                com.cv4j.a.c.b_2 cater = new com.cv4j.a.c.b_2();
                cater.a(effectItem.getParam());
                filter = cater;
                break;
        }
        return filter;
    }
}
