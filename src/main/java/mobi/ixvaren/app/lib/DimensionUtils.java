/*
 * Converts density-independent pixels to pixels with the resources' display metrics, and reads the
 * screen's pixel width and height from a context.
 */
package mobi.ixvaren.app.lib;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class DimensionUtils {

    public static int dpToPx(Resources res, int dp) {
        // The cast truncates, so 1.5 px becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
