package mobi.ixvaren.app.ffeditor.utils;

/**
 * Colour resources offered by the subtitle, text and doodle colour pickers, in picker order.
 */
public interface Palette {
    int[] iconIds = new int[]{
            android.R.color.white,
            android.R.color.black,
            android.R.color.darker_gray,
            android.R.color.holo_red_light,
            android.R.color.holo_red_dark,
            android.R.color.holo_orange_light,
            android.R.color.holo_orange_dark,
            android.R.color.holo_green_light,
            android.R.color.holo_green_dark,
            android.R.color.holo_blue_light,
            android.R.color.holo_blue_dark,
            android.R.color.holo_purple};
}
