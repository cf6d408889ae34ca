/*
 * Builds a cv4j filter for an effect and picks the class from the item's start value, which holds
 * its type. Types 1 and 0 also pass the item's param to the filter.
 */
package mobi.ixvaren.app.ffeditor.ui.model;

public class FilterFactory {

    public static com.cv4j.core.filters.CommonFilter createFilter(EffectItem effectItem) {
        com.cv4j.core.filters.CommonFilter filter = null;
        switch (effectItem.getStart()) {
            case 3:
                filter = new com.cv4j.core.filters.MeansBinaryFilter();
                break;
            case 2:
                filter = new com.cv4j.core.filters.SepiaToneFilter();
                break;
            case 1:
                filter = new com.cv4j.core.filters.NatureFilter(effectItem.getParam());
                break;
            case 0:
                com.cv4j.core.filters.ColorFilter cater = new com.cv4j.core.filters.ColorFilter();
                cater.setStyle(effectItem.getParam());
                filter = cater;
                break;
        }
        // Any type other than 0 to 3 leaves filter null, so callers must handle a null result.
        return filter;
    }
}
