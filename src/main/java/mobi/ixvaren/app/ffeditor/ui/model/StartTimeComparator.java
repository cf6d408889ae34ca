/*
 * Orders sound clips by ascending start value. Equal starts return 0, so a stable sort keeps tied
 * clips in their order.
 */
package mobi.ixvaren.app.ffeditor.ui.model;

import java.util.Comparator;

public class StartTimeComparator implements Comparator<SoundClip>{
    @Override
    public int compare(SoundClip o1, SoundClip o2) {
        if (o1.getStart() < o2.getStart()) {
            return -1;
        } else if (o1.getStart() > o2.getStart()) {
            return 1;
        }
        return 0;
    }
}
