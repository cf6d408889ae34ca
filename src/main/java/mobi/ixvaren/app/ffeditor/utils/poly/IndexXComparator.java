/*
 * Compares indices into a list of {x, y} int arrays by their x values, so sorting an index array
 * leaves the points untouched.
 */
package mobi.ixvaren.app.ffeditor.utils.poly;

import java.util.Comparator;
import java.util.List;

// orders point indices by descending x
final class IndexXComparator implements Comparator<Integer> {
    final List points;

    IndexXComparator(List points) {
        this.points = points;
    }

    public int compare(Integer first, Integer second) {
        return ((int[]) points.get(second))[0] - ((int[]) points.get(first))[0];
    }
}
