/*
 * Corner callback that adds each corner with strength above 40 to the shared list as an {x, y}
 * array.
 */
package mobi.ixvaren.app.ffeditor.utils.poly;

import java.util.ArrayList;

final class PointCollector implements CornerDetector.CornerCallback {
    final ArrayList points;

    PointCollector(ArrayList points) {
        this.points = points;
    }

    @Override
    public void onCorner(int strength, int x, int y) {
        if (strength > 40) {
            points.add(new int[]{x, y});
        }
    }
}
